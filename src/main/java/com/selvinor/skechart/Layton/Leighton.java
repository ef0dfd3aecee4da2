package com.selvinor.skechart.Layton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The drawing view of the mask editor. Strokes are drawn opaque on a transparent background, so a
 * snapshot of it is the sketch mask.
 */
public class Leighton extends ImageView {
    public static ArrayList<Levi> paths = new ArrayList<>();
    private ArrayList<Levi> undonePaths = new ArrayList<>();
    /**
     * The drawn point is the finger point moved up by this many pixels, so the finger does not
     * hide the stroke.
     */
    public int brushMove = 0;
    private int brushSize = 20;
    private boolean touchable;
    private Path path;

    public Leighton(Context context) {
        super(context);
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    /**
     * Stroke width of the strokes drawn from now on; earlier strokes keep theirs.
     */
    public void setBrushSize(int brushSize) {
        this.brushSize = brushSize;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable) {
            return false;
        }
        float x = event.getX();
        float y = event.getY() - brushMove;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                p.setColor(Color.RED);
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeJoin(Paint.Join.ROUND);
                p.setStrokeCap(Paint.Cap.ROUND);
                p.setStrokeWidth(brushSize);
                path = new Path();
                path.moveTo(x, y);
                paths.add(new Levi(path, p));
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                undonePaths.clear();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A second finger took the gesture for a pinch: the stroke it began is dropped.
                paths.remove(paths.size() - 1);
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Levi levi : paths) {
            canvas.drawPath(levi.path, levi.p);
        }
    }

    public void onClickUndo() {
        if (paths.size() > 0) {
            undonePaths.add(paths.remove(paths.size() - 1));
            invalidate();
        }
    }

    public void onClickRedo() {
        if (undonePaths.size() > 0) {
            paths.add(undonePaths.remove(undonePaths.size() - 1));
            invalidate();
        }
    }
}
