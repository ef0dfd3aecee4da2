/*
 * Lets the user adjust a photo composition and then move on to the next screen. onCreate binds the
 * views with findID, starts the ads, shows Rowan.bitmap in backimage and takes the initial
 * maskablelayout mask from Rowan.Mbitmap. It then runs ApplyFilter once, so a sketch of the photo
 * is in mask_image from the start. The toolbar buttons switch between plain and coloured sketch,
 * switch the background between colour and grey, fade it, or replace the mask with a blurred
 * Rowan.fatherBitmap. Pressing next snapshots LL_Drownig into Rowan.drowbit for Macsen, showing an
 * interstitial first if one is ready; bitmaps pass between screens only through Rowan's static
 * fields.
 */
package com.selvinor.skechart.Layton;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.selvinor.skechart.LocalBaseActivity;
import com.selvinor.skechart.MaskableFrameLayout.MaskableFrameLayout;
import com.selvinor.skechart.R;
import com.selvinor.skechart.Ralph.Rowan;

import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Keeps every view and current bitmap in fields so the click listeners and the two AsyncTasks
 * below can read and replace them.
 */
public class Lincoln extends LocalBaseActivity {


    private static final int RESULT_LOAD_IMG = 1;
    /**
     * Rowan.bitmap must already be non-null when the activity is constructed, because copy is
     * called on it during field initialisation.
     */
    Bitmap bitmapsketch = null, bitmapBW = Rowan.bitmap.copy(Bitmap.Config.ARGB_8888, true);

    ImageView img_skatch, backimage, F_father, S_father, T_father, Fo_father, Fi_father, mask_image, img_bw;
    SeekBar seek_opacity;
    LinearLayout LL_Back, btn_bw, btn_skatch, btn_opacity, btn_next, fathericon, btn_father;
    FrameLayout LL_Drownig, mainfram;
    GPUImageSketchFilter sketchFilter;
    GPUImageView gpuImageView;
    GPUImageColorBlendFilter gpuImageColorBlendFilter;
    /**
     * Created only by ApplyFilter, but ApplyColorFilter dismisses this same field as well.
     */
    ProgressDialog dialog;
    Bitmap colorskatch_bitmap;
    MaskableFrameLayout maskablelayout;
    InterstitialAd mInterstitialAd;
    AdView adView;
    RelativeLayout adtext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second__editor);

        // ads() has to run first because it creates adView, which the next statements attach a
        // listener to.
        ads();
        adtext = (RelativeLayout) findViewById(R.id.adtext);

        // adtext stays visible until a banner actually loads, and is then removed from the layout.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adtext.setVisibility(View.GONE);
            }
        });
        InterstitialAds();
        // findID must run before any view field is used, since every later statement dereferences
        // the fields it assigns.
        findID();
        backimage.setImageBitmap(bitmapBW);

        BitmapDrawable d = new BitmapDrawable(getResources(), Rowan.Mbitmap);
        maskablelayout.setMask(d);
        try {
            // Renders the plain sketch at start, which matches flag_colorsketch starting as true,
            // so the first tap on btn_skatch switches to the coloured version.
            new ApplyFilter().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Copies the cached rendering of LL_Drownig (cache enabled at the end of onCreate)
                // into Rowan.drowbit for Macsen, before any ad is shown.
                Rowan.drowbit = Bitmap.createBitmap(LL_Drownig.getDrawingCache());

                // With an interstitial ready, navigation waits for onAdClosed; otherwise the same
                // navigation runs at once. Both paths request a fresh interstitial afterwards.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            Intent intent = new Intent(getApplication(), Macsen.class);
                            startActivity(intent);

                            finish();
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());

                        }
                    });
                } else {
                    Intent intent = new Intent(getApplication(), Macsen.class);
                    startActivity(intent);


                    finish();
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());

                }
            }
        });
        btn_father.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each panel button shows its own panel and hides the other one, so the blur icons
                // and the opacity bar don't appear together through these handlers.
                fathericon.setVisibility(View.VISIBLE);
                seek_opacity.setVisibility(View.GONE);
                // The five icons get new listeners on every tap of btn_father, replacing the old
                // ones; until the first tap they do nothing. Radii step by 5 from 5 to 25.
                F_father.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        int radius = 5;
                        // Always blurs the original Rowan.fatherBitmap rather than the current
                        // mask, so repeated taps don't stack blur.
                        Bitmap blurredBitmap = blur(Rowan.fatherBitmap, radius);
                        BitmapDrawable d = new BitmapDrawable(getResources(), blurredBitmap);
                        maskablelayout.setMask(d);
                    }
                });
                S_father.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        int radius = 10;
                        Bitmap blurredBitmap = blur(Rowan.fatherBitmap, radius);
                        BitmapDrawable d = new BitmapDrawable(getResources(), blurredBitmap);
                        maskablelayout.setMask(d);

                    }
                });
                T_father.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int radius = 15;
                        Bitmap blurredBitmap = blur(Rowan.fatherBitmap, radius);
                        BitmapDrawable d = new BitmapDrawable(getResources(), blurredBitmap);
                        maskablelayout.setMask(d);

                    }
                });
                Fo_father.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int radius = 20;
                        Bitmap blurredBitmap = blur(Rowan.fatherBitmap, radius);
                        BitmapDrawable d = new BitmapDrawable(getResources(), blurredBitmap);
                        maskablelayout.setMask(d);
                    }
                });
                Fi_father.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 25 is the largest radius ScriptIntrinsicBlur accepts.
                        int radius = 25;
                        Bitmap blurredBitmap = blur(Rowan.fatherBitmap, radius);
                        BitmapDrawable d = new BitmapDrawable(getResources(), blurredBitmap);
                        maskablelayout.setMask(d);
                    }
                });
            }
        });
        btn_opacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seek_opacity.setVisibility(View.VISIBLE);
                fathericon.setVisibility(View.GONE);
                // The listener is attached on each tap of btn_opacity, so the bar has no effect
                // until that button is first pressed.
                seek_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        // Moving the bar right fades backimage: progress 0 gives alpha 255
                        // (opaque), and progress 100 gives 155.
                        backimage.setAlpha(255-i);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

            }
        });
        btn_skatch.setOnClickListener(new View.OnClickListener() {
            // True means the plain sketch is currently shown.
            boolean flag_colorsketch = true;

            @Override
            public void onClick(View view) {
                fathericon.setVisibility(View.GONE);
                seek_opacity.setVisibility(View.GONE);
                if (flag_colorsketch) {
                    // Each tap rebuilds the filters and re-renders from Rowan.bitmap instead of
                    // reusing bitmapsketch or colorskatch_bitmap.
                    new ApplyColorFilter().execute();
                    img_skatch.setImageResource(R.drawable.zoom_off);
                    flag_colorsketch = false;
                } else {
                    new ApplyFilter().execute();
                    img_skatch.setImageResource(R.drawable.zoom_on);
                    flag_colorsketch = true;
                }
            }
        });
        btn_bw.setOnClickListener(new View.OnClickListener() {
            // True means backimage currently shows the colour image.
            boolean flag_bw = true;

            @Override
            public void onClick(View view) {
                fathericon.setVisibility(View.GONE);
                seek_opacity.setVisibility(View.GONE);
                bitmapBW = convertColorIntoBlackAndWhiteImage(Rowan.bitmap);
                if (flag_bw) {
                    // The grey version is derived from Rowan.bitmap each time, so toggling back
                    // and forth never degrades the source.
                    bitmapBW = convertColorIntoBlackAndWhiteImage(Rowan.bitmap);
                    backimage.setImageBitmap(bitmapBW);
                    img_bw.setImageResource(R.drawable.zoom_off);
                    flag_bw = false;
                } else {
                    // Colour is restored from a fresh mutable copy of Rowan.bitmap.
                    bitmapBW =Rowan.bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    backimage.setImageBitmap(bitmapBW);
                    img_bw.setImageResource(R.drawable.zoom_on);
                    flag_bw = true;
                }
            }
        });
        // With the cache enabled, getDrawingCache in the next button returns a rendering of
        // LL_Drownig's current contents.
        LL_Drownig.setDrawingCacheEnabled(true);
        LL_Drownig.buildDrawingCache();


        LL_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Reads image through the input allocation, runs the blur intrinsic into the output allocation
     * and copies the result into outputBitmap. Element.U8_4 is four bytes per pixel, the layout of
     * ARGB_8888.
     */
    public Bitmap blur(Bitmap image, int radius) {
        // outputBitmap has image's size and config, so the input and output allocations match in
        // shape as forEach requires.
        Bitmap outputBitmap = Bitmap.createBitmap(image);
        // A new RenderScript context is created on every call, once per blur tap, and destroyed
        // with its allocations and script once the result is copied out.
        final RenderScript rs = RenderScript.create(this);
        Allocation input = Allocation.createFromBitmap(rs, image);
        Allocation output = Allocation.createFromBitmap(rs, outputBitmap);
        ScriptIntrinsicBlur script
                = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setRadius(radius);
        script.setInput(input);
        script.forEach(output);
        output.copyTo(outputBitmap);
        rs.destroy();
        return outputBitmap;
    }

    /**
     * Binds every view field from activity_second__editor; it must run after setContentView,
     * because findViewById searches the current content view.
     */
    private void findID() {

        maskablelayout = (MaskableFrameLayout) findViewById(R.id.maskablelayout);
        mask_image = (ImageView) findViewById(R.id.mask_image);
        backimage = (ImageView) findViewById(R.id.backimage);
        gpuImageView = (GPUImageView) findViewById(R.id.gpuimage);
        mainfram = (FrameLayout) findViewById(R.id.mainfram);
        btn_father = (LinearLayout) findViewById(R.id.btn_father);
        btn_bw = (LinearLayout) findViewById(R.id.btn_bw);
        btn_skatch = (LinearLayout) findViewById(R.id.btn_colorsketch);
        btn_opacity = (LinearLayout) findViewById(R.id.btn_opacity);
        btn_next = (LinearLayout) findViewById(R.id.btn_next);
        seek_opacity = (SeekBar) findViewById(R.id.seek_opacity);
        fathericon = (LinearLayout) findViewById(R.id.fathericon);
        LL_Drownig = (FrameLayout) findViewById(R.id.LL_Drownig);
        F_father = (ImageView) findViewById(R.id.F_father);
        S_father = (ImageView) findViewById(R.id.S_father);
        T_father = (ImageView) findViewById(R.id.T_father);
        Fo_father = (ImageView) findViewById(R.id.Fo_father);
        Fi_father = (ImageView) findViewById(R.id.Fi_father);
        img_skatch = (ImageView) findViewById(R.id.img_skatch);
        img_bw = (ImageView) findViewById(R.id.img_bw);

        LL_Back = (LinearLayout) findViewById(R.id.LL_Back);

    }

    /**
     * Returns a grey copy of orginalBitmap and leaves the argument itself unmodified.
     */
    public Bitmap convertColorIntoBlackAndWhiteImage(Bitmap orginalBitmap) {

        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 maps each colour to its luminance-weighted grey and keeps alpha.
        colorMatrix.setSaturation(0);

        ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(
                colorMatrix);

        // The copy is mutable, so a Canvas can draw into it.
        Bitmap blackAndWhiteBitmap = orginalBitmap.copy(
                Bitmap.Config.ARGB_8888, true);

        Paint paint = new Paint();
        paint.setColorFilter(colorMatrixFilter);

        Canvas canvas = new Canvas(blackAndWhiteBitmap);
        // Draws the copy onto itself through the filter, so the grey result lands in the same
        // bitmap that is returned.
        canvas.drawBitmap(blackAndWhiteBitmap, 0, 0, paint);

        return blackAndWhiteBitmap;
    }


    /**
     * Renders Rowan.bitmap through a GPUImageSketchFilter and places the captured frame in
     * mask_image. doInBackground is empty, so all the work runs on the main thread in onPreExecute
     * and onPostExecute, and the task only orders those two steps.
     */
    public class ApplyFilter extends AsyncTask<Object, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // First installs a filter whose shaders copy each texel unchanged; the sketch filter
            // replaces it a few lines below.
            gpuImageView.setFilter(new GPUImageFilter(
                    "attribute vec4 position;\n"
                            + "attribute vec4 inputTextureCoordinate;\n"
                            + " \n"
                            + "varying vec2 textureCoordinate;\n"
                            + " \n"
                            + "void main()\n"
                            + "{\n"
                            + "    gl_Position = position;\n"
                            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
                            + "}",
                    "varying highp vec2 textureCoordinate;\n"
                            + " \n"
                            + "uniform sampler2D inputImageTexture;\n"
                            + " \n"
                            + "void main()\n"
                            + "{\n"
                            + "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
                            + "}"));

            // Shown for the length of the render and capture, and dismissed in onPostExecute.
            dialog = new ProgressDialog(Lincoln.this);
            dialog.setTitle("Loading...");
            dialog.setMessage("Please Wait...");
            dialog.show();
            gpuImageView.setImage(Rowan.bitmap);
            // A toggle finds the view hidden by the last capture; shown again, it renders the
            // frame that capture waits for.
            gpuImageView.setVisibility(View.VISIBLE);
            sketchFilter = new GPUImageSketchFilter();

            gpuImageView.setFilter(sketchFilter);
        }

        @Override
        protected Void doInBackground(Object... objects) {
            return null;
        }

        @Override
        protected void onPostExecute(Void rew) {
            super.onPostExecute(rew);
            try {
                // capture() waits until the view renders a frame with the current filter and
                // returns it as a bitmap; it throws InterruptedException if that wait is
                // interrupted.
                bitmapsketch = gpuImageView.capture();

                // Hidden after capture so that only mask_image shows the result.
                gpuImageView.setVisibility(View.GONE);
                mask_image.setImageBitmap(bitmapsketch);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            dialog.dismiss();
        }
    }

    /**
     * Follows the same flow as ApplyFilter but uses a filter group, and shows no progress dialog
     * of its own.
     */
    public class ApplyColorFilter extends AsyncTask<Object, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Filters in the group run in the order added, so the sketch output becomes the base
            // of the colour blend.
            GPUImageFilterGroup gpuImageFilterGroup = new GPUImageFilterGroup();
            gpuImageView.setImage(Rowan.bitmap);
            gpuImageView.setVisibility(View.VISIBLE);
            gpuImageColorBlendFilter = new GPUImageColorBlendFilter();
            // Rowan.bitmap is the blend's second input, which is how the photo's colours reach the
            // sketch.
            gpuImageColorBlendFilter.setBitmap(Rowan.bitmap);
            sketchFilter = new GPUImageSketchFilter();
            gpuImageFilterGroup.addFilter(sketchFilter);
            gpuImageFilterGroup.addFilter(gpuImageColorBlendFilter);

            gpuImageView.setFilter(gpuImageFilterGroup);

        }

        @Override
        protected void onPostExecute(Void status) {
            super.onPostExecute(status);
            try {
                // Blocks the same way as in ApplyFilter and stores the coloured sketch separately
                // from bitmapsketch.
                colorskatch_bitmap = gpuImageView.capture();
                gpuImageView.setVisibility(View.GONE);
                mask_image.setImageBitmap(colorskatch_bitmap);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }


            // Dismisses whatever dialog ApplyFilter last created; onCreate always runs ApplyFilter
            // first, so the field is set by then.
            dialog.dismiss();

        }

        @Override
        protected Void doInBackground(Object... params) {
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // This local dialog shadows the progress-dialog field, so it doesn't touch the one the
        // filter tasks use.
        final Dialog dialog = new Dialog(Lincoln.this, R.style.ios_sheet_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.unsaved_work);

        Button btnNo = (Button) dialog.findViewById(R.id.no);
        Button btnYes = (Button) dialog.findViewById(R.id.yes);


        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Confirming closes this screen and opens Leonardo, discarding the current edits.
                finish();
                startActivity(new Intent(Lincoln.this, Leonardo.class));
                dialog.dismiss();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Builds a banner in code and adds it to banner_container1.
     */
    private void ads() {

        // Any exception while building or loading the banner is caught and ignored, so the screen
        // still opens without it.
        try {
            adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            LinearLayout layout = (LinearLayout) findViewById(R.id.banner_container1);
            layout.addView(adView);

            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        } catch (Exception e) {

        }

    }

    /**
     * Creates the interstitial that btn_next shows and starts its first load; btn_next requests a
     * new one after each navigation.
     */
    public void InterstitialAds() {

        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }


}
