package com.selvinor.skechart.Nathaniel.Nicholas;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.selvinor.skechart.LocalBaseActivity;
import com.selvinor.skechart.Nathaniel.Patrick;

/**
 * Hosts the effects fragment Patrick. bmpBlend is the blend bitmap Patrick's lists pick.
 */
public class Olly extends LocalBaseActivity {
    public static Activity activity;
    public static Bitmap bmpBlend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Patrick()).commit();
        }
    }

    /**
     * Back closes an open panel first; with none open Patrick asks before leaving.
     */
    @Override
    public void onBackPressed() {
        Patrick.ManageBackPress();
    }
}
