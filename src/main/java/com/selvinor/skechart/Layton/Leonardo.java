/*
 * Lets the user draw over the photo held in Rowan.bitmap, then hands blurred snapshots of the
 * result to the Lincoln screen. onCreate loads ads, binds views in FindId, wires the toolbar in
 * ButtonFun, sizes fl_Editor to the photo and puts a new Leighton drawing view in it as its only
 * child. Next reads the frame's drawing cache, stores a lightly and a heavily blurred copy in
 * Rowan.fatherBitmap and Rowan.Mbitmap, and opens Lincoln, after an interstitial ad when one is
 * ready. Leighton.paths is a static list shared by every editor, so it is cleared on entry, on
 * Next and on confirmed exit.
 */
package com.selvinor.skechart.Layton;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.selvinor.skechart.Abdullah.Albie;
import com.selvinor.skechart.LocalBaseActivity;
import com.selvinor.skechart.R;
import com.selvinor.skechart.Ralph.Rowan;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class Leonardo extends LocalBaseActivity {
    Bitmap bitmap;
    FrameLayout fl_Editor;
    Maximilian zoom;
    public static ImageView pickimg;
    LinearLayout btn_next, btn_zoom, btn_draw, btn_bruSize, btn_brumove;
    ImageView img_zoom;
    Leighton drawingView;
    InterstitialAd mInterstitialAd;
    /**
     * The photo's size, read again from Rowan.bitmap by each editor that opens.
     */
    public static int w = Rowan.bitmap.getWidth();
    public static int h = Rowan.bitmap.getHeight();
    Display display;
    public static int Displayheight;
    public static int DisplayWidth;
    LinearLayout LL_seek_Bsz;
    SeekBar seek_Bsz, seek_Mb;
    LinearLayout LL_Back, undo, redo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        adtext = (RelativeLayout) findViewById(R.id.adtext);
        // Requests a native banner; until one loads, the adtext view stays visible in its place.
        mNativeBannerAd = new NativeBannerAd(Leonardo.this, "YOUR_NATIVE_BANNER_PLACEMENT_ID");
        mNativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only a successful load hides the placeholder and appends the rendered 50-height
                // banner to banner_container; an error leaves the layout as it was.
                adtext.setVisibility(View.GONE);
                View adView = NativeBannerAdView.render(Leonardo.this, mNativeBannerAd, NativeBannerAdView.Type.HEIGHT_50);
                LinearLayout nativeBannerAdContainer = (LinearLayout) findViewById(R.id.banner_container);
                nativeBannerAdContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        mNativeBannerAd.loadAd();

        // InterstitialAds must run before Next can be tapped, because that listener calls isLoaded
        // on mInterstitialAd. FindId must run before any listener is attached, because the
        // listeners dereference the views it assigns.
        InterstitialAds();
        FindId();
        // Strokes left in the static list by an earlier editor would otherwise reappear on this
        // photo.
        Leighton.paths.clear();

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawing cache, enabled and built below, holds what fl_Editor renders. Radius
                // 1 is the lightest blur the intrinsic allows and 25 its strongest, so
                // fatherBitmap stays close to the drawing while Mbitmap is heavily smoothed.
                Rowan.fatherBitmap = blur(fl_Editor.getDrawingCache(), 1);
                Rowan.Mbitmap = blur(fl_Editor.getDrawingCache(), 25);
                Leighton.paths.clear();
                // With an ad ready, navigation waits until the ad is closed; otherwise Lincoln
                // opens at once. Either way this editor finishes and a fresh ad request starts.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(getApplicationContext(), Lincoln.class);
                            startActivity(intent);
                            finish();
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        }
                    });
                } else {
                    Intent intent = new Intent(getApplicationContext(), Lincoln.class);
                    startActivity(intent);
                    finish();
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            }
        });


        // The toolbar listeners read drawingView only when tapped, so assigning it further down in
        // onCreate is enough.
        ButtonFun();

        // Screen size is kept in public statics; these Display getters report pixels.
        display = getWindowManager().getDefaultDisplay();
        DisplayWidth = display.getWidth();
        Displayheight = display.getHeight();


        pickimg.setImageBitmap(Rowan.bitmap);
        w = Rowan.bitmap.getWidth();
        h = Rowan.bitmap.getHeight();

        // The frame asks for exactly the photo's pixel size rather than the screen's. For a
        // 1080×1440 photo, the frame, and so the cache grabbed on Next, are requested at
        // 1080×1440.
        FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(w, h);

        fl_Editor.setLayoutParams(relativeParams);

        drawingView = new Leighton(this);
        drawingView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        drawingView.setTouchable(true);
        // Turning the cache off first discards any earlier cached image, so the rebuild starts
        // from the current contents.
        fl_Editor.setDrawingCacheEnabled(false);
        fl_Editor.setDrawingCacheEnabled(true);
        fl_Editor.buildDrawingCache();

        // Copying first means convertToMutable recycles the copy, not Rowan.bitmap, which pickimg
        // and the w and h reads above still rely on.
        bitmap = Rowan.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        fl_Editor.removeView(drawingView);
        // removeAllViews also clears any child declared in the layout, leaving drawingView as the
        // frame's single child.
        fl_Editor.removeAllViews();
        fl_Editor.addView(drawingView);
        bitmap = convertToMutable(bitmap);

        LL_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Returns a mutable bitmap with the same size, config and pixels as imgIn, and recycles imgIn
     * on success, so callers must not use the input afterward. If the file cannot be opened or
     * mapped, the error is printed and imgIn is returned untouched.
     */
    public static Bitmap convertToMutable(Bitmap imgIn) {
        Bitmap yourImg = imgIn;
        Bitmap immutableBmp = imgIn;
        try {
            //this is the file going to use temporally to save the bytes.
            // This file will not be a image, it will store the raw image data.
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "temp.PNG");

            //Open an RandomAccessFile
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");

            // get the width and height of the source bitmap.
            int width = immutableBmp.getWidth();
            int height = immutableBmp.getHeight();
            Bitmap.Config type = immutableBmp.getConfig();

            //Copy the byte to the file
            FileChannel channel = randomAccessFile.getChannel();
            // The mapping holds one row stride per row. An ARGB_8888 image 1080 wide has 4320
            // bytes per row, so 1440 rows need 6,220,800 bytes.
            MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_WRITE, 0, immutableBmp.getRowBytes() * height);
            immutableBmp.copyPixelsToBuffer(map);
            //recycle the source bitmap, this will be no longer used.
            immutableBmp.recycle();
            System.gc();// try to force the bytes from the imgIn to be released

            //Create a new bitmap to load the bitmap again. Probably the memory will be available.
            immutableBmp = Bitmap.createBitmap(width, height, type);
            // copyPixelsToBuffer left the position at the end of the pixels; without rewinding,
            // copyPixelsFromBuffer would find no bytes left to read.
            map.position(0);
            //load it back from temporary
            immutableBmp.copyPixelsFromBuffer(map);
            yourImg = immutableBmp;
            //close the temporary file and channel , then delete that also
            channel.close();
            randomAccessFile.close();

            // delete the temp file
            file.delete();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return yourImg;
    }

    /**
     * Runs a Gaussian blur of the given radius over image, using a RenderScript context created
     * and destroyed within the call. ScriptIntrinsicBlur accepts radii above 0 up to 25, so value
     * must stay in that range. U8_4 means the pixels are read as four 8-bit channels.
     */
    public Bitmap blur(Bitmap image, int value) {

        Bitmap outputBitmap = Bitmap.createBitmap(image);
        final RenderScript renderScript = RenderScript.create(this);
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, image);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap);
        //Intrinsic Gausian blur filter
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        theIntrinsic.setRadius(value);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        // Destroying the context frees its native resources; each call builds a new one.
        renderScript.destroy();
        return outputBitmap;
    }

    /**
     * Launches the editor from any Context, with uri attached as the intent's data.
     */
    public static void startWithUri(Context context, Uri uri) {
        Intent intent = new Intent(context, Leonardo.class);
        intent.setData(uri);
        context.startActivity(intent);
    }

    private RelativeLayout adtext;
    private NativeBannerAd mNativeBannerAd;

    /**
     * pickimg is static, so each editor that opens replaces the view any earlier one stored there.
     */
    private void FindId() {
        fl_Editor = (FrameLayout) findViewById(R.id.fl_Editor);
        zoom = (Maximilian) findViewById(R.id.zoomableViewGroupLeft);
        pickimg = (ImageView) findViewById(R.id.pickimg);
        btn_next = (LinearLayout) findViewById(R.id.btn_next);
        btn_zoom = (LinearLayout) findViewById(R.id.zoom);
        btn_draw = (LinearLayout) findViewById(R.id.draw);

        undo = (LinearLayout) findViewById(R.id.undo);
        redo = (LinearLayout) findViewById(R.id.redo);
        LL_Back = (LinearLayout) findViewById(R.id.LL_Back);
        LL_seek_Bsz = (LinearLayout) findViewById(R.id.LL_seek_Bsz);
        img_zoom = (ImageView) findViewById(R.id.img_zoom);
        btn_bruSize = (LinearLayout) findViewById(R.id.Bsize);
        btn_brumove = (LinearLayout) findViewById(R.id.Move);
        seek_Bsz = (SeekBar) findViewById(R.id.seek_Bsz);
        seek_Mb = (SeekBar) findViewById(R.id.seek_Bm);
    }

    private void ButtonFun() {

        undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawingView.onClickUndo();
            }
        });
        redo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawingView.onClickRedo();
            }
        });

        btn_zoom.setOnClickListener(new View.OnClickListener() {
            // Tap state lives in this listener alone and starts true. The other tools change
            // enablezoom and the icon without touching it, so the branch the next zoom tap takes
            // depends only on how many times this button has been tapped.
            boolean flag_zoom = true;

            @Override
            public void onClick(View v) {
                // The first branch turns zoom off, stops drawingView from taking touches and hides
                // both sliders. The second branch only sets enablezoom back and swaps the icon;
                // touch stays off until another tool turns it on again.
                if (flag_zoom) {
                    zoom.enablezoom = false;
                    drawingView.setTouchable(false);
                    LL_seek_Bsz.setVisibility(View.GONE);
                    seek_Mb.setVisibility(View.GONE);
                    img_zoom.setImageResource(R.drawable.zoom_off);
                    flag_zoom = false;
                } else {
                    zoom.enablezoom = true;
                    img_zoom.setImageResource(R.drawable.zoom_on);
                    flag_zoom = true;
                }
            }
        });

        // Each tap opens the brush-size panel if it is hidden, whoever hid it, and hides it
        // otherwise. The move slider is hidden whenever the panel opens, so only one slider shows
        // at a time.
        btn_bruSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoom.enablezoom = true;
                img_zoom.setImageResource(R.drawable.zoom_off);
                drawingView.setTouchable(true);
                if (LL_seek_Bsz.getVisibility() == View.GONE) {
                    LL_seek_Bsz.setVisibility(View.VISIBLE);
                    seek_Mb.setVisibility(View.GONE);
                } else {
                    LL_seek_Bsz.setVisibility(View.GONE);
                }
            }
        });

        btn_draw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resets brushMove to 0 whatever the move slider currently shows.
                drawingView.brushMove = 0;
                zoom.enablezoom = true;
                img_zoom.setImageResource(R.drawable.zoom_off);
                drawingView.setTouchable(true);
            }
        });

        btn_brumove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoom.enablezoom = true;
                img_zoom.setImageResource(R.drawable.zoom_off);
                drawingView.setTouchable(true);
                LL_seek_Bsz.setVisibility(View.GONE);
                seek_Mb.setVisibility(View.VISIBLE);
            }
        });


        // Every progress change, including ones made in code, goes straight to setBrushSize, so
        // the slider's range from the layout is the brush-size range, 0 included.
        seek_Bsz.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                zoom.enablezoom = true;
                img_zoom.setImageResource(R.drawable.zoom_off);
                drawingView.setBrushSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seek_Mb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The slider value is stored unchanged; drawingView reads brushMove itself.
                drawingView.brushMove = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it asks for confirmation in a titleless, sheet-style dialog.
        final Dialog dialog = new Dialog(Leonardo.this,R.style.ios_sheet_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.unsaved_work);

        Button no = (Button) dialog.findViewById(R.id.no);
        Button yes = (Button) dialog.findViewById(R.id.yes);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the shared path list on exit keeps these strokes out of the next
                // editor. Albie is started explicitly rather than reached through the back stack.
                finish();
                Leighton.paths.clear();
                Intent homeIntent = new Intent(Leonardo.this, Albie.class);
                startActivity(homeIntent);
                dialog.dismiss();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    /**
     * Creates the interstitial and starts its first load; Next shows it only if loading has
     * finished by then.
     */
    public void InterstitialAds() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
