package com.selvinor.skechart;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.selvinor.skechart.Abdullah.Albie;

import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: the photo a pick leaves in Rowan.bitmap, picks, touches, dialogs
 * and tasks.
 */
public class Screens {

    /**
     * A 320x200 photo, as wide as the test display: red rising left to right, blue top to bottom.
     */
    public static Bitmap photo() {
        Bitmap photo = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 320; x++) {
            for (int y = 0; y < 200; y++) {
                photo.setPixel(x, y, Color.rgb(x * 255 / 319, 90, y * 255 / 199));
            }
        }
        return photo;
    }

    /**
     * A bitmap of the given size, opaque white on its left half and transparent on its right.
     */
    public static Bitmap leftHalfMask(int width, int height) {
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        new Canvas(mask).drawRect(0, 0, width / 2f, height, white);
        return mask;
    }

    /**
     * AsyncTasks run their background work at once on the calling thread; idle() then delivers
     * their results.
     */
    public static void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps a button of the latest dialog and returns that dialog.
     */
    public static Dialog answer(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        idle();
        return dialog;
    }

    /**
     * One finger drawn from (x0, y0) to (x1, y1), delivered to the view as down, move and up.
     */
    public static void swipe(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * Draws a view as the screen would show it.
     */
    public static Bitmap snapshot(View view) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    /**
     * Taps a button of the home screen and answers the photo picker it opens; returns the
     * activity started after that, if any.
     */
    public static Intent pick(int button, Uri uri, byte[] content, int resultCode) {
        Albie albie = Robolectric.buildActivity(Albie.class).setup().get();
        shadowOf(albie.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(content));
        albie.findViewById(button).performClick();
        Intent picker = shadowOf(albie).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(albie).receiveResult(picker, resultCode, new Intent().setData(uri));
        return shadowOf(albie).getNextStartedActivity();
    }

    /**
     * A blank PNG file of the given size, as a picked photo.
     */
    public static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
