/*
 * Registers for Firebase instance-ID token refreshes; the refresh callback and the token-sending
 * helper have empty bodies.
 */
package com.belnelio.learnCSharp;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseIDService extends FirebaseInstanceIdService {
    private static final String TAG= "FirebaseIDService";
    @Override
    public void onTokenRefresh(){
    }

    private void sendRegistrationToServer(String token) {
    }
}
