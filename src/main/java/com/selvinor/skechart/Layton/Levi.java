/*
 * Pairs one stroke's Path with the Paint used to draw it.
 */
package com.selvinor.skechart.Layton;

import android.graphics.Paint;
import android.graphics.Path;

public class Levi {
    public Path path;
    public Paint p;

    public Levi(Path path, Paint p) {
        super();
        this.path = path;
        this.p = p;
    }
}
