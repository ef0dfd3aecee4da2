package com.selvinor.skechart.Layton;

import android.content.Intent;
import android.os.Bundle;

import com.selvinor.skechart.Elias.Emmanuel;
import com.selvinor.skechart.LocalBaseActivity;
import com.selvinor.skechart.Ralph.Rowan;

/**
 * Hands the finished drawing on to the blend screen; it has no layout of its own.
 */
public class Macsen extends LocalBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Rowan.FinalBitmap = Rowan.drowbit;
        startActivity(new Intent(this, Emmanuel.class));
        finish();
    }
}
