/*
 * Groups three launchers for sharing the app, sending feedback by email and opening the store
 * page, each taking the calling Context and starting another app through an implicit intent. Share
 * and feedback go through a system chooser; feedback and rating catch ActivityNotFoundException
 * and tell the user with a dialog or a toast instead of crashing.
 */
package com.belnelio.learnCSharp;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class commonMethods {
    public static int intCountforAd = 0;
    public static boolean Showfullad = true;

    /**
     * Sends a plain text ACTION_SEND whose body ends with a store link built from this app's
     * package name, so it stays correct under any application id.
     */
    public void SharethisApp(Context context) {
        String shareBody = "Try Learn VB.NET android App and learn VB.NET and also to prepare your self for VB.NET Interview , use the following link to install \n\n https://play.google.com/store/apps/details?id=" + context.getPackageName();
        Intent sharingIntent = new Intent(
                android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                "Learn VB.NET Android App");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    public void SendFeedBack(Context context) {
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email addresses.
        Uri u = Uri.parse("mailto:feedback@mail.example");
        Intent i = new Intent(Intent.ACTION_SENDTO, u);
        i.putExtra(Intent.EXTRA_SUBJECT,
                "Feedback/Report Issues for Learn VB.NET");
        try {
            context.startActivity(Intent.createChooser(i, "Send with"));
        } catch (android.content.ActivityNotFoundException ex) {
            new AlertDialog.Builder(context).setPositiveButton("OK", null)
                    .setTitle(
                            "Sorry")
                    .setMessage(
                            "Sorry it seems like you don't have an App to send FeedBack , you may find one from play - store ")
                    .setCancelable(false).show();
        }
    }

    public void RateUs(Context context) {
        // The market scheme asks a store app to open this package's page; with no app to handle
        // it, only a short toast is shown.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goTomarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goTomarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context,
                    "Couldn't launch the market", Toast.LENGTH_SHORT).show();
        }
    }
}
