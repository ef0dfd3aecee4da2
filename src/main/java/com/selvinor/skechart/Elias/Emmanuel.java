package com.selvinor.skechart.Elias;

import android.app.Activity;
import android.os.Bundle;

import com.selvinor.skechart.LocalBaseActivity;

/**
 * Hosts the blend-mode fragment Evan, which finishes this activity through the static field.
 */
public class Emmanuel extends LocalBaseActivity {
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Evan()).commit();
        }
    }
}
