package com.belnelio.learnCSharp.Accounts;

/**
 * A device's push token as kept under Tokens/<uid>.
 */
public class Tokens {
    public String Token;

    public Tokens() {
    }
}
