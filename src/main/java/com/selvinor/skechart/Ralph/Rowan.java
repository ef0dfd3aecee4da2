package com.selvinor.skechart.Ralph;

import android.graphics.Bitmap;

/**
 * Holds the bitmaps that the screens hand on to each other.
 */
public class Rowan {
    public static Bitmap bitmap, Mbitmap, fatherBitmap, drowbit, FinalBitmap, BlurBitmapTemp;
}
