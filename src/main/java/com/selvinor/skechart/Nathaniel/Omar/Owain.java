/*
 * Supplies the natural drawables to the Osian list behaviour.
 */
package com.selvinor.skechart.Nathaniel.Omar;

import android.content.Context;

import com.selvinor.skechart.R;

/**
 * The natural list of the effects screen, over Patrick's natures drawables.
 */
public class Owain extends Osian {

    /**
     * 21 entries: position 0 is the same first drawable as the other lists, and position k from 1
     * to 20 shows nk.
     */
    public Owain(Context context) {
        super(context, new int[]{R.drawable.ic_full_transperent, R.drawable.n1, R.drawable.n2, R.drawable.n3, R.drawable.n4, R.drawable.n5, R.drawable.n6, R.drawable.n7, R.drawable.n8, R.drawable.n9, R.drawable.n10, R.drawable.n11, R.drawable.n12, R.drawable.n13, R.drawable.n14, R.drawable.n15, R.drawable.n16, R.drawable.n17, R.drawable.n18, R.drawable.n19, R.drawable.n20});
    }
}
