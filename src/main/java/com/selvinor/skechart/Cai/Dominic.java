package com.selvinor.skechart.Cai;

/**
 * One texture of the blend list: a drawable resource id.
 */
public class Dominic {
    private int image;

    public Dominic(int image) {
        this.image = image;
    }

    public int getImage() {
        return image;
    }
}
