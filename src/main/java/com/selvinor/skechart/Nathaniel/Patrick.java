/*
 * Turns the shared source bitmap into a pure black-and-white image and shows it in a square GPU
 * preview. On that image the user stacks a saturation filter, a screen-blend overlay picked from
 * three horizontal lists, and an adjustable vignette. Panel buttons toggle the list and seek-bar
 * panels, and the static Counter records which panel is open, so both the image button and the
 * static back handler know whether to close a panel or show a dialog. The margin seek bar fades
 * the current overlay on a background task and then reapplies the filter group. Saving captures
 * the rendered view, writes a JPEG to external storage, adds a media store row and opens the next
 * screen, sometimes after an interstitial ad.
 */
package com.selvinor.skechart.Nathaniel;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.selvinor.skechart.Abdullah.Ahmed;
import com.selvinor.skechart.Abdullah.Albie;
import com.selvinor.skechart.Nathaniel.Nicholas.Olly;
import com.selvinor.skechart.Nathaniel.Omar.Osian;
import com.selvinor.skechart.Nathaniel.Omar.Owain;
import com.selvinor.skechart.Nathaniel.Omar.Owen;
import com.selvinor.skechart.R;
import com.selvinor.skechart.Ralph.Rowan;
import com.selvinor.skechart.Tomos;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Acts as its own click and seek-bar listener, so onClick and onProgressChanged branch on the id
 * of the view that reported.
 */
public class Patrick extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    GPUImageView MainGPUImageView;
    RelativeLayout drawing_view_container;
    /**
     * These panels, together with LL_Seekbar, LL_MainMenu, fragment_padding and Counter, are
     * static so that the static ManageBackPress can reach them. They hold the views of the most
     * recently created instance.
     */
    static LinearLayout toolbar_area;
    static LinearLayout texture_area;
    static LinearLayout natural_area;
    LinearLayout LL_Back;
    LinearLayout LL_Blend;
    LinearLayout LL_Vignette;
    LinearLayout LL_Texture;
    LinearLayout LL_Natural;
    static LinearLayout LL_Seekbar;
    SeekBar seekbar;
    HListView blend_List;
    HListView texture_list;
    HListView natural_list;
    ImageView ic_clear;
    ImageView ic_clear_margin;
    int DisplayWidth;
    static int AddCounter = 2;
    /**
     * Reset to 0 on every onCreateView, so a new view starts in the main-menu state that onClick
     * and ManageBackPress read.
     */
    static int Counter;
    static LinearLayout LL_MainMenu;
    static RelativeLayout imgButtonImage;
    public static LinearLayout fragment_padding;
    ProgressDialog dia;
    /**
     * Null until saveImageToSD writes a file; the save dialog reads it to decide whether to move
     * on.
     */
    private String FinalURI;
    InterstitialAd mInterstitialAd;
    /**
     * Both adjusters are rebuilt in setFilters together with their filters, so they always wrap
     * the current filter objects.
     */
    private Tomos.FilterAdjuster mSaturationFilterAdjuster;
    private Tomos.FilterAdjuster mVignetteFilterAdjuster;


    GPUImageSaturationFilter saturationFilter;
    GPUImageTwoInputFilter blendFilter;
    GPUImageVignetteFilter vignetteFilter;
    GPUImageFilterGroup filterGroup;

    SeekBar seekBarMargin;
    TextView txtMarginProgressValue;
    /**
     * Set in onCreateView and used by the dialogs, ManageBackPress and the animations, none of
     * which have a fragment instance to ask.
     */
    private static Context mContext;

    /**
     * Shared by flyOut and flyIn, whose end callbacks clear the listener through this field.
     */
    private static Animation animation;

    /**
     * Each array maps a list position to a drawable id. All three begin with the same
     * ic_full_transperent id, so position 0 of any list counts as the same pick in
     * LastBlendResource.
     */
    int[] blends = {R.drawable.ic_full_transperent, R.drawable.img1, R.drawable.img2, R.drawable.img3, R.drawable.img4, R.drawable.img5, R.drawable.img6, R.drawable.img7, R.drawable.img8, R.drawable.img9, R.drawable.img10, R.drawable.img11, R.drawable.img12, R.drawable.img13, R.drawable.img14, R.drawable.img15};
    int[] textures = {R.drawable.ic_full_transperent, R.drawable.sm1, R.drawable.sm2, R.drawable.sm3, R.drawable.sm4, R.drawable.sm5, R.drawable.sm6, R.drawable.sm7, R.drawable.sm8, R.drawable.sm9, R.drawable.sm10, R.drawable.sm11, R.drawable.sm12, R.drawable.sm13, R.drawable.sm14, R.drawable.sm15, R.drawable.sm16, R.drawable.sm17, R.drawable.sm18, R.drawable.sm19, R.drawable.sm20, R.drawable.sm21, R.drawable.sm22, R.drawable.sm23};
    int[] natures = {R.drawable.ic_full_transperent, R.drawable.n1, R.drawable.n2, R.drawable.n3, R.drawable.n4, R.drawable.n5, R.drawable.n6, R.drawable.n7, R.drawable.n8, R.drawable.n9, R.drawable.n10, R.drawable.n11, R.drawable.n12, R.drawable.n13, R.drawable.n14, R.drawable.n15, R.drawable.n16, R.drawable.n17, R.drawable.n18, R.drawable.n19, R.drawable.n20};

    float PrevLevel = 50.0f;
    float PrevThreshold = 50.0f;
    //    Vignette
    float PrevVignette = 5f;

    /**
     * Starts at blends[0], so picking position 0 in any list before anything else changes nothing.
     */
    int LastBlendResource = blends[0];

    /**
     * Empty until the vignette button sets it to "Vignette"; onProgressChanged and the clear
     * button act only on that value.
     */
    String FilterCase = "";
    private RelativeLayout adtext;
    private NativeBannerAd mNativeBannerAd;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.result_fragment, container, false);
        Counter = 0;

        // Any exception in setup, the conversion or the ad calls is printed and the view is still
        // returned, possibly half set up.
        try {
            FindControls(rootView);

            // The preview container is made square with the display width on both sides, e.g. 1080
            // by 1080 on a 1080-pixel-wide screen.
            DisplayWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(DisplayWidth, DisplayWidth);
            drawing_view_container.setLayoutParams(Params);

//          Black And White
            Rowan.BlurBitmapTemp = ConvertIntoBlackAndWhite(Rowan.bitmap);
            // The thresholded copy replaces whatever Rowan.BlurBitmapTemp held and becomes the GPU
            // view's input. The filter group set in FindControls is applied over it.
            MainGPUImageView.setImage(Rowan.BlurBitmapTemp);

            // Set after FindControls, which does not need it.
            mContext = getActivity();

            // Starts loading the interstitial now, so it may be ready by the time the user saves.
            InterstitialAds();

            adtext = (RelativeLayout) rootView.findViewById(R.id.adtext);
            mNativeBannerAd = new NativeBannerAd(getContext(), "YOUR_PLACEMENT_ID");
            mNativeBannerAd.setAdListener(new NativeAdListener() {

                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Native ad is loaded and ready to be displayed
                    adtext.setVisibility(View.GONE);

                    // On load the placeholder is hidden and the rendered banner is added to
                    // banner_container. Within this listener only this callback changes the
                    // layout, so a failed load leaves the placeholder showing.
                    View nativeBannerAdView = NativeBannerAdView.render(getContext(), mNativeBannerAd, NativeBannerAdView.Type.HEIGHT_100);
                    LinearLayout nativeBannerAdContainer = (LinearLayout) rootView.findViewById(R.id.banner_container);
                    nativeBannerAdContainer.addView(nativeBannerAdView);

                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                }
            });

            // Request an ad
            mNativeBannerAd.loadAd();


        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Looks up every view and wires this fragment as listener. It ends by building the filter
     * chain and the list adapters, so it must run before anything touches the filters or lists.
     */
    private void FindControls(View v) {

        LL_MainMenu = (LinearLayout) v.findViewById(R.id.LL_MainMenu);
        LL_Blend = (LinearLayout) v.findViewById(R.id.LL_Blend);
        LL_Vignette = (LinearLayout) v.findViewById(R.id.LL_Vignette);
        LL_Texture = (LinearLayout) v.findViewById(R.id.LL_Texture);
        LL_Natural = (LinearLayout) v.findViewById(R.id.LL_Natural);
        LL_Back = (LinearLayout) v.findViewById(R.id.LL_Back);

        toolbar_area = (LinearLayout) v.findViewById(R.id.toolbar_area);
        texture_area = (LinearLayout) v.findViewById(R.id.texture_area);
        natural_area = (LinearLayout) v.findViewById(R.id.natural_area);
        LL_Seekbar = (LinearLayout) v.findViewById(R.id.LL_Seekbar);

        blend_List = (HListView) v.findViewById(R.id.blend_List);
        texture_list = (HListView) v.findViewById(R.id.texture_list);
        natural_list = (HListView) v.findViewById(R.id.natural_list);

        MainGPUImageView = (GPUImageView) v.findViewById(R.id.MainGPUImageView);

        drawing_view_container = (RelativeLayout) v.findViewById(R.id.drawing_view_container);
        drawing_view_container.setDrawingCacheEnabled(true);
        drawing_view_container.buildDrawingCache();

        ic_clear = (ImageView) v.findViewById(R.id.ic_clear);
        imgButtonImage = (RelativeLayout) v.findViewById(R.id.imgButtonImage);

        seekbar = (SeekBar) v.findViewById(R.id.seekbar);

        LL_Blend.setOnClickListener(this);
        LL_Vignette.setOnClickListener(this);
        LL_Texture.setOnClickListener(this);
        LL_Natural.setOnClickListener(this);
        LL_Back.setOnClickListener(this);
        ic_clear.setOnClickListener(this);
        imgButtonImage.setOnClickListener(this);
        seekbar.setOnSeekBarChangeListener(this);

        fragment_padding = (LinearLayout) v.findViewById(R.id.fragment_padding);

        ic_clear_margin = (ImageView) v.findViewById(R.id.ic_clear_margin);
        seekBarMargin = (SeekBar) v.findViewById(R.id.seekBarMargin);
        txtMarginProgressValue = (TextView) v.findViewById(R.id.txtMarginProgressValue);
        // The listener is attached before setMax and setProgress, so setting 255 can already run
        // onProgressChanged for the margin bar. The text is set to 100% afterwards either way,
        // which matches 255 * 100 / 255.
        seekBarMargin.setOnSeekBarChangeListener(this);
        seekBarMargin.setMax(255);
        seekBarMargin.setProgress(255);
        txtMarginProgressValue.setText("100%");

        // setFilters needs MainGPUImageView found above, and BlendFilterToolBar needs the three
        // lists.
        setFilters();
        BlendFilterToolBar();
    }

    /**
     * Builds fresh saturation, screen-blend and vignette filters and a new group on each call, so
     * any level set on the old objects is lost. Callers that change the overlay therefore reapply
     * the vignette with PrevVignette right after.
     */
    private void setFilters() {

//      Saturation Filter Start
        saturationFilter = new GPUImageSaturationFilter(1.0f);
        // A saturation of 1.0 keeps colours unchanged; on the thresholded black-and-white input it
        // has no visible effect.
        mSaturationFilterAdjuster = new Tomos.FilterAdjuster(saturationFilter);
//      Saturation Filter End

        blendFilter = new GPUImageScreenBlendFilter();
        // The overlay is decoded from LastBlendResource at full alpha; the margin bar's opacity is
        // applied only later, by BlendOpacityImage. Screen blending gives 1 − (1 − base)(1 −
        // overlay) per channel. For example, 0.5 over 0.5 gives 0.75, a white overlay pixel gives
        // white, and a black one leaves the base.
        blendFilter.setBitmap(BitmapFactory.decodeResource(getResources(), LastBlendResource));

//      Vignette Filter Start
        PointF centerPoint = new PointF();
        // 0.5, 0.5 is the middle of the image in normalised coordinates.
        centerPoint.x = 0.5f;
        centerPoint.y = 0.5f;
        // Black vignette colour, start 0 and end 1; the adjuster then moves it according to
        // PrevVignette.
        vignetteFilter = new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.0f, 1f);
        mVignetteFilterAdjuster = new Tomos.FilterAdjuster(vignetteFilter);
//      Vignette Filter End

        filterGroup = new GPUImageFilterGroup();
        // Order matters: the saturation output feeds the blend, whose output feeds the vignette,
        // so the vignette darkens the overlay too.
        filterGroup.addFilter(saturationFilter);
        filterGroup.addFilter(blendFilter);
        filterGroup.addFilter(vignetteFilter);

        // Setting the group on the view makes it render with the new chain.
        MainGPUImageView.setFilter(filterGroup);


    }

    /**
     * Thresholds each pixel's weighted luminance at 100 and keeps its alpha. For (200, 100, 50)
     * the sum is 59.78 + 58.7 + 5.7 = 124.18, cast to 124, so the pixel turns white. For (100,
     * 100, 100) it is 99.99, cast to 99, so the pixel turns black.
     */
    public Bitmap ConvertIntoBlackAndWhite(Bitmap bmpOriginal) {

        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        // The output keeps the source size and config, and the source bitmap is not changed.
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, bmpOriginal.getConfig());
        int A, R, G, B;
        // Reads and writes one pixel at a time with getPixel and setPixel, width × height calls
        // each.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Get onject Pixel Color
                int pixel = bmpOriginal.getPixel(x, y);

                A = Color.alpha(pixel);
                int avg = (int) ((0.2989 * Color.red(pixel)) + (0.5870 * Color.green(pixel)) + (0.1140 * Color.blue(pixel)));
                if (avg > 100) {
                    R = G = B = 255;
                } else {
                    R = G = B = 0;
                }
                bmpGrayscale.setPixel(x, y, Color.argb(A, R, G, B));
            }
        }
        return bmpGrayscale;

    }

    /**
     * Keeps gray levels above 100 and forces the rest to black. (200, 100, 50) gives 59.8 + 58.7 +
     * 5.7 = 124.2, kept as gray 124, while a level of 100 or less becomes 0.
     */
    private static Bitmap ConvertIntoGray(Bitmap src) {
        // constant factors
        final double GS_RED = 0.299;
        final double GS_GREEN = 0.587;
        final double GS_BLUE = 0.114;

        // create output bitmap
        Bitmap bmOut = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        // pixel information
        int A, R, G, B;
        int pixel;

        // get image size
        int width = src.getWidth();
        int height = src.getHeight();

        // scan through every single pixel
        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                // get one pixel color
                pixel = src.getPixel(x, y);
                // retrieve color of all channels
                A = Color.alpha(pixel);
                R = Color.red(pixel);
                G = Color.green(pixel);
                B = Color.blue(pixel);
                // take conversion up to one single value by calculating
                // pixel intensity.
                R = G = B = (int) (GS_RED * R + GS_GREEN * G + GS_BLUE * B);
                if (R <= 100)
                    R = G = B = 0;

                // set new pixel color to output bitmap
                bmOut.setPixel(x, y, Color.argb(A, R, G, B));
            }
        }

        // return final image
        return bmOut;
    }

    /**
     * Desaturates with a colour matrix rather than a per-pixel loop; setSaturation(0) maps each
     * pixel to its luminance. The filtered bitmap is drawn onto a mutable ARGB_8888 copy of
     * itself, leaving the original untouched.
     */
    private Bitmap convertColorIntoBlackAndWhiteImage(Bitmap orginalBitmap) {

        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);


        ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);

        // The copy must be mutable because a Canvas can only draw into a mutable bitmap.
        Bitmap blackAndWhiteBitmap = orginalBitmap.copy(Bitmap.Config.ARGB_8888, true);

        Paint paint = new Paint();
        paint.setColorFilter(colorMatrixFilter);

        Canvas canvas = new Canvas(blackAndWhiteBitmap);
        canvas.drawBitmap(blackAndWhiteBitmap, 0, 0, paint);

        return blackAndWhiteBitmap;
    }

    /**
     * Gives each list its adapter and a click handler. All three handlers follow the same steps
     * and share LastBlendResource, so a pick in one list is compared with the last pick from any
     * list.
     */
    private void BlendFilterToolBar() {
        Osian blendAdapter = new Osian(getActivity());
        Owain naturalAdapter = new Owain(getActivity());
        Owen textureAdapter = new Owen(getActivity());

        {//blend
            blend_List.setAdapter(blendAdapter);
            blend_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The three lists share one overlay, so a pick counts when it differs from the
                    // last one of any list.
                    if (LastBlendResource != blends[position]) {
                        // Only the tapped list's adapter is told the new position.
                        blendAdapter.setSelectFilter(position);
                        LastBlendResource = blends[position];
                        // Each list's pick refreshes Olly.bmpBlend, which is the bitmap the
                        // opacity task later fades.
                        Olly.bmpBlend = BitmapFactory.decodeResource(getResources(), blends[position]);
                        // Rebuilding the filters picks up the new LastBlendResource. Because that
                        // also resets the vignette, the vignette is adjusted straight after with
                        // the stored level.
                        setFilters();
                        mVignetteFilterAdjuster.adjust((int) PrevVignette);
                    }
                }
            });
        }

        {//natural
            natural_list.setAdapter(naturalAdapter);
            natural_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Same steps as the blend list, using the natures array.
                    if (LastBlendResource != natures[position]) {
                        naturalAdapter.setSelectFilter(position);
                        LastBlendResource = natures[position];
                        Olly.bmpBlend = BitmapFactory.decodeResource(getResources(), natures[position]);
                        setFilters();
                        mVignetteFilterAdjuster.adjust((int) PrevVignette);
                    }
                }
            });
        }

        {//texture
            texture_list.setAdapter(textureAdapter);
            texture_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Same steps as the blend list, using the textures array.
                    if (LastBlendResource != textures[position]) {
                        textureAdapter.setSelectFilter(position);
                        LastBlendResource = textures[position];
                        Olly.bmpBlend = BitmapFactory.decodeResource(getResources(), textures[position]);
                        setFilters();
                        mVignetteFilterAdjuster.adjust((int) PrevVignette);
                    }
                }
            });
        }

    }

    /**
     * Dispatches on the view id. Every click first hides fragment_padding, and only opening the
     * blend panel shows it again.
     */
    @Override
    public void onClick(View view) {
        fragment_padding.setVisibility(View.GONE);
        switch (view.getId()) {
            case R.id.LL_Back: {
                // Reuses the unsaved_work layout. Yes finishes Olly.activity and opens Albie
                // without saving; No just closes the dialog.
                final Dialog dialog = new Dialog(mContext, R.style.ios_sheet_style);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.unsaved_work);

                Button no;
                Button yes;
                no = (Button) dialog.findViewById(R.id.no);
                yes = (Button) dialog.findViewById(R.id.yes);


                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Olly.activity.finish();
                        mContext.startActivity(new Intent(mContext, Albie.class));
                        dialog.dismiss();
                    }
                });

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            }

            // Each panel button reapplies the stored vignette, sets Counter to its panel number
            // and toggles. If its panel is hidden, it shows it and hides the others; otherwise it
            // hides them all and returns Counter to 0.
            case R.id.LL_Blend:
                if (mVignetteFilterAdjuster != null) {
                    mVignetteFilterAdjuster.adjust((int) PrevVignette);
                }

                // Set before the check and reset to 0 in the else branch, so Counter ends as 2
                // only when the blend panel ends up visible.
                Counter = 2;
                if (toolbar_area.getVisibility() == View.GONE) {
                    toolbar_area.setVisibility(View.VISIBLE);
                    fragment_padding.setVisibility(View.VISIBLE);
                    natural_area.setVisibility(View.GONE);
                    texture_area.setVisibility(View.GONE);
                    LL_Seekbar.setVisibility(View.GONE);
                } else {
                    Counter = 0;
                    toolbar_area.setVisibility(View.GONE);
                    fragment_padding.setVisibility(View.GONE);
                    natural_area.setVisibility(View.GONE);
                    texture_area.setVisibility(View.GONE);
                    LL_Seekbar.setVisibility(View.GONE);
                }
                break;
            case R.id.LL_Natural:
                if (mVignetteFilterAdjuster != null) {
                    mVignetteFilterAdjuster.adjust((int) PrevVignette);
                }

                Counter = 3;
                if (natural_area.getVisibility() == View.GONE) {
                    natural_area.setVisibility(View.VISIBLE);
                    toolbar_area.setVisibility(View.GONE);
                    fragment_padding.setVisibility(View.GONE);
                    texture_area.setVisibility(View.GONE);
                    LL_Seekbar.setVisibility(View.GONE);
                } else {
                    Counter = 0;
                    natural_area.setVisibility(View.GONE);
                    toolbar_area.setVisibility(View.GONE);
                    fragment_padding.setVisibility(View.GONE);
                    texture_area.setVisibility(View.GONE);
                    LL_Seekbar.setVisibility(View.GONE);
                }
                break;
            case R.id.LL_Texture:
                if (mVignetteFilterAdjuster != null) {
                    mVignetteFilterAdjuster.adjust((int) PrevVignette);
                }

                Counter = 4;
                if (texture_area.getVisibility() == View.GONE) {
                    texture_area.setVisibility(View.VISIBLE);
                    natural_area.setVisibility(View.GONE);
                    toolbar_area.setVisibility(View.GONE);
                    fragment_padding.setVisibility(View.GONE);
                    LL_Seekbar.setVisibility(View.GONE);
                } else {
                    Counter = 0;
                    texture_area.setVisibility(View.GONE);
                    natural_area.setVisibility(View.GONE);
                    toolbar_area.setVisibility(View.GONE);
                    fragment_padding.setVisibility(View.GONE);
                    LL_Seekbar.setVisibility(View.GONE);
                }
                break;
            // FilterCase is set before setProgress, so if the bar's value changes,
            // onProgressChanged already reapplies PrevVignette through the vignette case.
            case R.id.LL_Vignette:
                FilterCase = "Vignette";
                Counter = 1;
                seekbar.setProgress((int) PrevVignette);
                // A max of 75 bounds the vignette level this bar can store.
                seekbar.setMax(75);

                if (LL_Seekbar.getVisibility() == View.GONE) {
                    LL_Seekbar.setVisibility(View.VISIBLE);
                    texture_area.setVisibility(View.GONE);
                    natural_area.setVisibility(View.GONE);
                    toolbar_area.setVisibility(View.GONE);
                    fragment_padding.setVisibility(View.GONE);
                } else {
                    Counter = 0;
                    LL_Seekbar.setVisibility(View.GONE);
                    texture_area.setVisibility(View.GONE);
                    natural_area.setVisibility(View.GONE);
                    toolbar_area.setVisibility(View.GONE);
                    fragment_padding.setVisibility(View.GONE);
                }
                break;
            // With FilterCase still empty, this button does nothing.
            case R.id.ic_clear:
                switch (FilterCase) {
                    case "Vignette":
                        // Moving the bar to 0 stores the level and applies it through
                        // onProgressChanged.
                        PrevVignette = 0f;
                        seekbar.setProgress(0);
                        break;
                }
                break;
            case R.id.imgButtonImage:

                // Counter records which panel is open: 0 is the main menu, 1 the vignette bar, 2
                // the blend list, 3 the natural list and 4 the texture list. In states 1 to 4 this
                // button closes the panel, and in state 0 it asks, then saves on Yes.
                switch (Counter) {
                    case 0:
                        // Reuses the back dialog's layout with its header and message replaced.
                        final Dialog Savedialog = new Dialog(mContext, R.style.ios_sheet_style);
                        Savedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        Savedialog.setContentView(R.layout.unsaved_work);

                        TextView header;
                        TextView msg1;
                        Button no1;
                        Button yes1;
                        header = (TextView) Savedialog.findViewById(R.id.header_text);
                        msg1 = (TextView) Savedialog.findViewById(R.id.msg);
                        no1 = (Button) Savedialog.findViewById(R.id.no);
                        yes1 = (Button) Savedialog.findViewById(R.id.yes);

                        header.setText("Saved Image");
                        msg1.setText("Are You Sure Save Image ?");

                        yes1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
//                            Merge And Save
                                mergeAndSave();
                                // A failed save shows a toast and stays on this screen.
                                if (FinalURI == null) {
                                    Toast.makeText(mContext, "Image not saved", Toast.LENGTH_SHORT).show();
                                    Savedialog.dismiss();
                                    return;
                                }
                                // If an interstitial is ready, it is shown and the next screen
                                // opens from onAdClosed; otherwise the next screen opens at once.
                                // In both branches Ahmed receives the saved path as the FinalURI
                                // extra, Olly.activity is finished and a fresh ad load starts.
                                if (mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                    // The listener is attached after show(), and the dialog is
                                    // dismissed at the end of this handler rather than when the ad
                                    // closes.
                                    mInterstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {

                                            Intent intent = new Intent(getActivity(), Ahmed.class);
                                            // FinalURI is the path saveImageToSD wrote above.
                                            intent.putExtra("FinalURI", FinalURI);
                                            startActivity(intent);
                                            Olly.activity.finish();

                                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                        }
                                    });
                                } else {
                                    Intent intent = new Intent(getActivity(), Ahmed.class);
                                    intent.putExtra("FinalURI", FinalURI);
                                    startActivity(intent);
                                    Olly.activity.finish();

                                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                }
                                Savedialog.dismiss();
                            }
                        });

                        no1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Savedialog.dismiss();
                            }
                        });

                        Savedialog.show();

                        break;
                    // States 1 to 4 each hide their own panel, show LL_MainMenu and return Counter
                    // to 0.
                    case 1:
                        Counter = 0;
                        LL_Seekbar.setVisibility(View.GONE);
                        LL_MainMenu.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        Counter = 0;
                        toolbar_area.setVisibility(View.GONE);
                        LL_MainMenu.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        Counter = 0;
                        natural_area.setVisibility(View.GONE);
                        LL_MainMenu.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        Counter = 0;
                        texture_area.setVisibility(View.GONE);
                        LL_MainMenu.setVisibility(View.VISIBLE);
                        break;
                }
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int i, boolean b) {
        // Both seek bars report here. The margin bar only shows its opacity; for the other bar only
        // the "Vignette" case acts, so with the initial empty FilterCase nothing changes.
        if (seekbar.getId() == R.id.seekBarMargin) {
            // Integer arithmetic: progress 128 gives 12800 / 255 = 50%, and 255 gives 100%.
            txtMarginProgressValue.setText(i * 100 / 255 + "%");
            return;
        }
        switch (FilterCase) {
            case "Vignette":
                // Stored so that later filter rebuilds and panel taps can reapply the same level.
                PrevVignette = i;
                if (mVignetteFilterAdjuster != null)
                    mVignetteFilterAdjuster.adjust((int) PrevVignette);
                // Redraws the preview with the adjusted vignette.
                MainGPUImageView.requestRender();
                break;

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {

    }

    /**
     * The fade runs only when the user lets go of the margin bar, not on each step, since every
     * run builds an overlay bitmap on a background task.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        if (seekbar.getId() == R.id.seekBarMargin) {
            try {
                // A new task is created on each release, since an AsyncTask instance can be
                // executed only once.
                new BlendOpacityImage(seekBarMargin.getProgress()).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fades Olly.bmpBlend to the given 0–255 alpha off the UI thread and installs it as the blend
     * filter's second input. It then sets the filter group on the view again so the preview
     * redraws. The progress dialog opened in onPreExecute is closed in onPostExecute.
     */
    private class BlendOpacityImage extends AsyncTask<Object, Integer, String> {
        int progress;

        public BlendOpacityImage(int progress) {
            this.progress = progress;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected String doInBackground(Object... params) {
            // Exceptions are printed and swallowed, so onPostExecute still runs and dismisses the
            // dialog even if the fade failed.
            try {
                Bitmap blend_bmp = adjustOpacity(Olly.bmpBlend, progress);
                blendFilter.setBitmap(blend_bmp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // dia is the dialog that showProgress stored in onPreExecute.
            dia.dismiss();
            // Setting the group again makes the view render with the new blend bitmap.
            MainGPUImageView.setFilter(filterGroup);
        }
    }

    /**
     * DST_IN keeps the destination and multiplies its alpha by the drawn colour's alpha. Opacity
     * 128 draws 0x80000000, so an opaque pixel ends with alpha about 128 and a pixel at alpha 100
     * ends near 50. An immutable bitmap is first copied to a mutable ARGB_8888 one; a mutable
     * bitmap is changed in place.
     */
    private Bitmap adjustOpacity(Bitmap bitmap, int opacity) {
        Bitmap mutableBitmap = bitmap.isMutable()
                ? bitmap
                : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);
        // The mask keeps the low eight bits, so only 0 to 255 are meaningful; the margin bar's max
        // of 255 keeps its input in that range.
        int colour = (opacity & 0xFF) << 24;
        canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
        return mutableBitmap;
    }

    /**
     * Plays the exit animation on one view. When it ends, the view is hidden, the entry animation
     * starts on the other view through flyIn, and that view is made visible.
     */
    private static void flyOut(final View viewflyout, final View viewFlyIn) {
        animation = AnimationUtils.loadAnimation(mContext,
                R.anim.holder_bottom_back_fast);
        viewflyout.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleared before flyIn assigns a new animation to the shared field.
                Patrick.animation.setAnimationListener(null);
                viewflyout.clearAnimation();
                viewflyout.setVisibility(View.GONE);
                flyIn(viewFlyIn);
                viewFlyIn.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Plays the entry animation on the given view and clears it when it ends; visibility is left
     * to the caller.
     */
    private static void flyIn(View vHolder) {

        animation = AnimationUtils.loadAnimation(mContext,
                R.anim.holder_bottom_fast);
        vHolder.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Patrick.animation.setAnimationListener(null);
                vHolder.clearAnimation();
            }
        });
    }

    /**
     * Static back-press handler that works on the static views and Counter of the last created
     * instance. In state 0 it shows the leave-without-saving dialog; in states 1 to 4 it closes
     * the open panel and shows the main menu. It matches the image button except that state 0
     * leads to leaving instead of saving.
     */
    public static void ManageBackPress() {
        // Hidden in every state, as in onClick.
        fragment_padding.setVisibility(View.GONE);
        switch (Counter) {
            case 0: {
                // Uses mContext, since a static method has no fragment to get a context from.
                final Dialog dialog = new Dialog(mContext, R.style.ios_sheet_style);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.unsaved_work);

                Button no;
                Button yes;
                no = (Button) dialog.findViewById(R.id.no);
                yes = (Button) dialog.findViewById(R.id.yes);


                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Olly.activity.finish();
                        mContext.startActivity(new Intent(mContext, Albie.class));
                        dialog.dismiss();
                    }
                });

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            }
            case 1:
                Counter = 0;
                LL_Seekbar.setVisibility(View.GONE);
                LL_MainMenu.setVisibility(View.VISIBLE);
                break;
            case 2:
                Counter = 0;
                toolbar_area.setVisibility(View.GONE);
                LL_MainMenu.setVisibility(View.VISIBLE);
                break;
            case 3:
                Counter = 0;
                natural_area.setVisibility(View.GONE);
                LL_MainMenu.setVisibility(View.VISIBLE);
                break;
            case 4:
                Counter = 0;
                texture_area.setVisibility(View.GONE);
                LL_MainMenu.setVisibility(View.VISIBLE);
                break;
        }
    }

    //	    Captures the filtered image and saves it to storage
    public void mergeAndSave() {
        // Set again by saveImageToSD once the file is written, so it stays null if the save fails.
        FinalURI = null;
        // This blank bitmap of the container's size is kept only if capture() is interrupted.
        // Normally it is replaced by the frame the GPU view renders with the current filter group.
        Bitmap mergedBM = Bitmap.createBitmap(drawing_view_container.getWidth(), drawing_view_container.getHeight(), Bitmap.Config.ARGB_8888);

        try {
            mergedBM = MainGPUImageView.capture();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Names look like photox_1234567.jpg, with the number between 1000000 and 5000000.
        String ImageName = "photox_" + generateRandomName(1000000, 5000000) + ".jpg";
        // The returned path is ignored here; success is signalled through FinalURI.
        saveImageToSD(mergedBM, ImageName, Bitmap.CompressFormat.JPEG);
        Log.i("TAG", "Image Created");

    }

    /**
     * nextInt(max − min + 1) gives 0 to max − min, so adding min covers min to max inclusive. With
     * 1000000 and 5000000 that is 4000001 values, and a repeated number reuses the same file name.
     */
    private int generateRandomName(int min, int max) {

        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }

    /**
     * Creates a new non-cancellable dialog on each call and stores it in dia, replacing the
     * reference to any earlier one. BlendOpacityImage dismisses whichever dialog dia holds.
     */
    public void showProgress() {
        dia = new ProgressDialog(getActivity());
        dia.setMessage("Loading ...");
        dia.setIndeterminate(false);
        dia.setCancelable(false);
        dia.setCanceledOnTouchOutside(false);
        dia.show();
    }

    /**
     * Compresses the bitmap in memory and writes it under FlMagicP/Gallery in external storage. It
     * then publishes the image in the media store, sets FinalURI and Rowan.FinalBitmap, and
     * returns the file path.
     */
    public String saveImageToSD(Bitmap bmp, String name, Bitmap.CompressFormat format) {

        String path = "";
        try {
            path = Environment.getExternalStorageDirectory().toString();
            FileOutputStream fos = null;

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Quality 100 is the highest; lossless formats such as PNG ignore this value.
            bmp.compress(format, 100, bytes);
            File dir = new File(path + "/FlMagicP/Gallery/");
            // mkdirs also creates missing parent folders. Its result is not checked, so a failure
            // shows up later when the file is opened.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File f = new File(dir, name);

            try {
                // createNewFile returns false when the file already exists; either way, the stream
                // below truncates and overwrites the file.
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                // If opening fails, fos stays null and the try-with-resources below calls write on
                // null. The resulting NullPointerException is not an IOException, so it reaches
                // the outer catch and the method returns an empty string with FinalURI still null.
                fos = new FileOutputStream(f);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            try (FileOutputStream out = fos) {
                out.write(bytes.toByteArray());
                Log.e("Success", "Final Image Saved - " + name);
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }

            // Set only after the bytes are written.
            Rowan.FinalBitmap = bmp;

            // FinalURI is set before the media store insert, so a failed insert still leaves it
            // set and the caller moves on.
            FinalURI = path + "/FlMagicP/Gallery/" + name;

            ContentValues values = new ContentValues();
            long now = System.currentTimeMillis();
            values.put(MediaStore.Images.Media.TITLE, name);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.DESCRIPTION, name);
            // DATE_ADDED and DATE_MODIFIED are in seconds and DATE_TAKEN is in milliseconds, hence
            // the division by 1000 for two of them.
            values.put(MediaStore.Images.ImageColumns.DATE_ADDED, now / 1000);
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, now);
            values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, now / 1000);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
            File f2 = f.getParentFile();
            String fs = f2.toString().toLowerCase();
            String fn = f2.getName().toLowerCase();
            // The bucket id is the hash of the lowercased folder path and the bucket name is the
            // lowercased folder name, which group the image with others in that folder.
            values.put(MediaStore.Images.ImageColumns.BUCKET_ID, fs.hashCode());
            values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, fn);
            values.put(MediaStore.Images.ImageColumns.SIZE, f.length());
            values.put("_data", f.getAbsolutePath());
            // If the fragment is detached, getActivity() is null and the NullPointerException
            // lands in the catch below.
            getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // Returns the file path on success, and an empty string when the write fails or from
            // the catch below.
            return f.getPath();
        } catch (NullPointerException | IllegalArgumentException e) {
            // A media store that refuses the row (a newer one does not take "_data") leaves the
            // saved file out of the gallery; the save goes on, as Evan's does.
            Log.e("error", "SAve to disk");
        }
        return "";
    }

    /**
     * Creates one interstitial per view and starts its first load; the save flow reloads it after
     * each use.
     */
    public void InterstitialAds() {
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

}
