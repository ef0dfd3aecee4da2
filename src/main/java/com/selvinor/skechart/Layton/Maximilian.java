package com.selvinor.skechart.Layton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Zoomable frame of the mask editor: while enablezoom is true a pinch scales its child, and one
 * finger that no child handles drags it. Scaling the child itself keeps touches mapped onto the
 * drawing.
 */
public class Maximilian extends FrameLayout {
    public boolean enablezoom = true;
    private ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX, lastY;

    public Maximilian(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(0.5f, Math.min(scale * detector.getScaleFactor(), 5f));
                View child = getChildAt(0);
                child.setScaleX(scale);
                child.setScaleY(scale);
                return true;
            }
        });
    }

    /**
     * A second finger takes the gesture from the drawing view, so a pinch never draws.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enablezoom) {
            return false;
        }
        scaleDetector.onTouchEvent(ev);
        return ev.getPointerCount() > 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enablezoom) {
            return false;
        }
        scaleDetector.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            View child = getChildAt(0);
            child.setTranslationX(child.getTranslationX() + ev.getX() - lastX);
            child.setTranslationY(child.getTranslationY() + ev.getY() - lastY);
        }
        lastX = ev.getX();
        lastY = ev.getY();
        return true;
    }
}
