/*
 * Supplies the texture drawables to the Osian list behaviour, otherwise unchanged.
 */
package com.selvinor.skechart.Nathaniel.Omar;

import android.content.Context;

import com.selvinor.skechart.R;

/**
 * The texture list of the effects screen, over Patrick's textures drawables.
 */
public class Owen extends Osian {

    /**
     * 24 entries: position 0 is the shared first drawable, and position k from 1 to 23 shows smk,
     * so a selected index equals the texture number.
     */
    public Owen(Context context) {
        super(context, new int[]{R.drawable.ic_full_transperent, R.drawable.sm1, R.drawable.sm2, R.drawable.sm3, R.drawable.sm4, R.drawable.sm5, R.drawable.sm6, R.drawable.sm7, R.drawable.sm8, R.drawable.sm9, R.drawable.sm10, R.drawable.sm11, R.drawable.sm12, R.drawable.sm13, R.drawable.sm14, R.drawable.sm15, R.drawable.sm16, R.drawable.sm17, R.drawable.sm18, R.drawable.sm19, R.drawable.sm20, R.drawable.sm21, R.drawable.sm22, R.drawable.sm23});
    }
}
