/*
 * Acts as an invisible relay: it takes the text passed in the launching intent's EXTRA_TEXT,
 * forwards it as the "data" extra to translate_baidu_service through startService, and closes
 * itself in onResume. Each lifecycle step prints its name to standard output. onDestroy stops the
 * service using the same stored intent.
 */
package com.renredex.translater;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class translate extends Activity {

    private Intent intent;
    private String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the launching intent has no EXTRA_TEXT, this is null and a null "data" extra is sent.
        data=getIntent().getStringExtra(Intent.EXTRA_TEXT);
        intent=new Intent(this,translate_baidu_service.class);
        intent.putExtra("data",data);
        startService(intent);
        System.out.println("translate oncreate");
        onDestroy();
    }

    @Override
    protected void onStart() {
        System.out.println("translate onstart");
        super.onStart();
    }

    @Override
    protected void onResume() {
        System.out.println("translate onresume");
        // Finishing as soon as the activity resumes means no screen is left showing.
        finish();
        super.onResume();
    }

    @Override
    protected void onStop() {
        System.out.println("translate onstop");
        super.onStop();
    }

    @Override
    protected void onRestart() {
        System.out.println("translate onrestart");
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        System.out.println("translate ondestroy");
        stopService(intent);
        super.onDestroy();
    }
}
