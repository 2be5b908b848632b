package com.belnelio.learnCSharp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

/**
 * Shows one tutorial page from the app's assets; SelectedMenu passes the page's file name in
 * "filename" and the topic's title in "tutorial".
 */
public class webview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra("tutorial"));

        WebView web = (WebView) findViewById(R.id.webView);
        web.loadUrl("file:///android_asset/" + getIntent().getStringExtra("filename"));
    }
}
