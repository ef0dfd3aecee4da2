/*
 * Shows a square, GPU-rendered preview of Rowan.FinalBitmap and lets the user blend the overlay
 * bitmap blendImage onto it with one of eleven GPUImage blend filters, fade that overlay, and save
 * the result. Each blend button records its mode name in the static Value and calls ApplyFilter,
 * which gives blendImage to the matching filter and installs that filter on the view. Releasing
 * the seek bar runs BlendOpacityImage, which fades blendImage off the UI thread and re-applies the
 * mode stored in Value. The save button runs SaveImage, which captures the view, writes a JPEG to
 * external storage and registers it with MediaStore. After the user confirms, it starts the Ahmed
 * activity with the file path, showing an interstitial first if one has loaded.
 */
package com.selvinor.skechart.Elias;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.selvinor.skechart.Abdullah.Ahmed;
import com.selvinor.skechart.Abdullah.Albie;
import com.selvinor.skechart.Arlo.Ayaan;
import com.selvinor.skechart.Cai.Dominic;
import com.selvinor.skechart.R;
import com.selvinor.skechart.Ralph.Rowan;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Serves as the click listener for every blend button and the save button, and as the seek bar
 * listener; onClick dispatches on the view id.
 */
public class Evan extends Fragment implements View.OnClickListener,SeekBar.OnSeekBarChangeListener {

    /**
     * Set from getActivity() in onCreateView; the static progress dialog, the confirmation sheets
     * and the toast are all built on it.
     */
    static Context mContext;
    RelativeLayout drawing_view_container;
    int DisplayWidth,DisplayHeight;
    ImageView MainImageView;
    /**
     * Static so the static ApplyFilter can reach it; findControls assigns it again each time the
     * view is created.
     */
    static GPUImageView MainGPUImageView;
    LinearLayout imgButtonImage;
    /**
     * Rebuilt in ButtomMenuControl with one Dominic per entry of img, in the same order.
     */
    public static    ArrayList<Dominic> arrayList;
    public static    View SecondView,ThirdView;
    FrameLayout FL_Multiply,FL_Color_Burn,FL_Lighten,FL_Screen,FL_Color_Dodge,FL_Linear_Dodge,
            FL_Lighten_Color,FL_Overlay,FL_Soft_light,FL_Exclusion,FL_Subtract,FL_Color,FL_Difference;
    SeekBar seekbar;
    ProgressDialog dia;
    InterstitialAd iad;
    LinearLayout LL_Back;
    /**
     * Read by SaveImage.onPostExecute to choose between the confirmation sheet and the not-saved
     * toast, and passed on under the extra key FinalURI.
     */
    private String FinalURI;
    //Filters
   static GPUImageLightenBlendFilter lightenBlendFilter;
   /**
    * Each filter is created in AllBlendFilters and reused; ApplyFilter and BlendOpacityImage only
    * swap its second bitmap before handing it to the view.
    */
   static GPUImageOverlayBlendFilter overlayBlendFilter;
   static GPUImageSoftLightBlendFilter softLightBlendFilter;
   static GPUImageExclusionBlendFilter exclusionBlendFilter;
   static GPUImageSubtractBlendFilter subtractBlendFilter;
   static GPUImageColorBlendFilter colorBlendFilter;
   static GPUImageDifferenceBlendFilter differenceBlendFilter;
   static GPUImageMultiplyBlendFilter multiplyBlendFilter;
   static GPUImageColorBurnBlendFilter colorBurnBlendFilter;
   static GPUImageScreenBlendFilter screenBlendFilter;
   static GPUImageColorDodgeBlendFilter colorDodgeBlendFilter;
   /**
    * Must match a case label in ApplyFilter and BlendOpacityImage, otherwise both reach default
    * and leave the view's filter unchanged; starts as ColorBlend.
    */
   public static String Value = "ColorBlend";
   /**
    * Read but never assigned here; ApplyFilter and adjustOpacity both use whatever value it holds
    * at call time.
    */
   public static Bitmap blendImage;AdView adView;
    RecyclerView recyclerView;
    RelativeLayout adtext;
    /**
     * Fifteen drawable ids for the horizontal list; the list shows them in this order.
     */
    int[] img={R.drawable.img1,R.drawable.img2,R.drawable.img3,R.drawable.img4,R.drawable.img5,R.drawable.img6,R.drawable.img7,R.drawable.img8,R.drawable.img9,R.drawable.img10,R.drawable.img11,R.drawable.img12,R.drawable.img13,R.drawable.img14,R.drawable.img15};
    int Counter = 0;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_next, container, false);
        try{
            mContext = getActivity();
            // Must run first: it sizes the preview, wires the buttons and creates the filters that
            // clicks rely on.
            findControls(view);
            // ads creates adView, so the listener below can only be attached after this call.
            ads(view);
            adtext=(RelativeLayout) view.findViewById(R.id.adtext);
            // Hides the adtext placeholder once the banner has loaded.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adtext.setVisibility(View.GONE);
                }
            });



            // Loaded here and reloaded after each move to Ahmed; SaveImage checks isAdLoaded
            // before showing it.
            iad=new InterstitialAd(getContext(),"YOUR_FACEBOOK_PLACEMENT_ID");


            try {
                // A load failure is swallowed, and SaveImage then takes the branch that navigates
                // without an ad.
                iad.loadAd();
            } catch (Exception e) {

            }
        }
        catch (Exception ex)
        {
            // Any setup exception is only logged, and the partly wired view is still returned.
            ex.printStackTrace();
        }
        return view;
    }

    private void findControls(View view) {
        drawing_view_container = (RelativeLayout) view.findViewById(R.id.drawing_view_container);
        //get size of screen..
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // The width alone sizes the square container below; for example, a display 1080 pixels
        // wide gives a 1080 x 1080 preview area.
        DisplayWidth = display.getWidth();  // deprecated
        DisplayHeight = display.getHeight();  // deprecated


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayWidth, DisplayWidth);
        drawing_view_container.setLayoutParams(layoutParams);

        MainGPUImageView = (GPUImageView) view.findViewById(R.id.MainGPUImageView);
        MainImageView = (ImageView) view.findViewById(R.id.MainImageView);



        // HeaderControl ends by calling AllBlendFilters, so the filters exist before the first
        // click can reach ApplyFilter.
        ButtomMenuControl(view);
        HeaderControl(view);

        // Shows the incoming Rowan.FinalBitmap with no blend until a button is tapped.
        MainGPUImageView.setImage(Rowan.FinalBitmap);
    }

    public void ButtomMenuControl(View view)
    {
        FL_Multiply=(FrameLayout)view.findViewById(R.id.FL_Multiply);
        FL_Color_Burn=(FrameLayout)view.findViewById(R.id.FL_Color_Burn);
        FL_Lighten=(FrameLayout)view.findViewById(R.id.FL_Lighten);
        FL_Screen=(FrameLayout)view.findViewById(R.id.FL_Screen);

        FL_Color_Dodge=(FrameLayout)view.findViewById(R.id.FL_Color_Dodge);
        FL_Linear_Dodge=(FrameLayout)view.findViewById(R.id.FL_Linear_Dodge);
        FL_Lighten_Color=(FrameLayout)view.findViewById(R.id.FL_Lighten_Color);
        FL_Overlay=(FrameLayout)view.findViewById(R.id.FL_Overlay);

        FL_Soft_light=(FrameLayout)view.findViewById(R.id.FL_Soft_light);
        FL_Exclusion=(FrameLayout)view.findViewById(R.id.FL_Exclusion);
        FL_Subtract=(FrameLayout)view.findViewById(R.id.FL_Subtract);
        FL_Color=(FrameLayout)view.findViewById(R.id.FL_Color);
        FL_Difference=(FrameLayout)view.findViewById(R.id.FL_Difference);
        recyclerView=(RecyclerView)view.findViewById(R.id.recyclerView);
        LL_Back =(LinearLayout)view. findViewById(R.id.LL_Back);

        //filling array
        arrayList=new ArrayList<>();
        for(int i:img){
            arrayList.add(new Dominic(i));
        }
        // Horizontal list fed by the Ayaan adapter over arrayList.
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);
        Ayaan adapter=new Ayaan(arrayList,getActivity());
        recyclerView.setAdapter(adapter);

        // All thirteen frame buttons route to onClick, which picks the blend mode by view id.
        FL_Multiply.setOnClickListener(this);
        FL_Color_Burn.setOnClickListener(this);
        FL_Lighten.setOnClickListener(this);
        FL_Screen.setOnClickListener(this);

        FL_Color_Dodge.setOnClickListener(this);
        FL_Linear_Dodge.setOnClickListener(this);
        FL_Lighten_Color.setOnClickListener(this);
        FL_Overlay.setOnClickListener(this);

        FL_Soft_light.setOnClickListener(this);
        FL_Exclusion.setOnClickListener(this);
        FL_Subtract.setOnClickListener(this);
        FL_Color.setOnClickListener(this);

        FL_Difference.setOnClickListener(this);
        seekbar=   (SeekBar) view.findViewById(R.id.seekbar);
        // 255 matches the alpha byte that adjustOpacity keeps, so the slider value is the opacity
        // directly: 0 is fully transparent and 255 leaves the overlay unchanged.
        seekbar.setMax(255);
        // Only onStopTrackingTouch acts, so one opacity task runs per release rather than one per
        // step of the drag.
        seekbar.setOnSeekBarChangeListener(this);


        LL_Back.setOnClickListener(   new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog_new = new Dialog(mContext, R.style.ios_sheet_style);
                dialog_new.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_new.setContentView(R.layout.unsaved_work);



                Button no = (Button) dialog_new.findViewById(R.id.no);
                Button yes = (Button) dialog_new.findViewById(R.id.yes);

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Yes finishes Emmanuel.activity through its static reference, then starts
                        // Albie; No only closes the sheet.
                        Emmanuel.activity.finish();
                        startActivity(new Intent(getContext(), Albie.class));
                        dialog_new.dismiss();
                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_new.dismiss();
                    }
                });
                dialog_new.show();
            }
        });





    }

    public void HeaderControl(View view){
        // imgButtonImage acts as the save button: its click reaches onClick, which runs SaveImage.
        imgButtonImage=(LinearLayout)view.findViewById(R.id.imgButtonImage);
        imgButtonImage.setVisibility(View.VISIBLE);
        imgButtonImage.setOnClickListener(this);
        AllBlendFilters();
    }

    /**
     * Replaces all eleven static filters with new instances; ApplyFilter and BlendOpacityImage
     * call them without null checks, so this must run before any blend.
     */
    public void AllBlendFilters(){
        lightenBlendFilter=new GPUImageLightenBlendFilter();
        overlayBlendFilter=new GPUImageOverlayBlendFilter();
        softLightBlendFilter=new GPUImageSoftLightBlendFilter();
        exclusionBlendFilter=new GPUImageExclusionBlendFilter();
        subtractBlendFilter=new GPUImageSubtractBlendFilter();
        colorBlendFilter=  new GPUImageColorBlendFilter();
        differenceBlendFilter=  new GPUImageDifferenceBlendFilter();
        multiplyBlendFilter =  new GPUImageMultiplyBlendFilter();
        colorBurnBlendFilter =  new GPUImageColorBurnBlendFilter();
        screenBlendFilter =  new GPUImageScreenBlendFilter();
        colorDodgeBlendFilter =  new GPUImageColorDodgeBlendFilter();
    }

    /**
     * Gives blendImage to the filter named by Value and installs it with setFilter, which swaps
     * out the previous filter, so only one blend shows at a time. Unknown names reach default and
     * change nothing.
     */
    public static void ApplyFilter(String Value){
        switch (Value) {
            case "LightenBlend":
            // LinearBornBlend, sent by the Linear Dodge button, shares the lighten filter.
            case "LinearBornBlend":
                lightenBlendFilter.setBitmap(blendImage);
                MainGPUImageView.setFilter(lightenBlendFilter);
                break;
            case "OverlayBlend":
                overlayBlendFilter.setBitmap(blendImage);
                MainGPUImageView.setFilter(overlayBlendFilter);
                break;
            case "SoftLightBlend":
                softLightBlendFilter.setBitmap(blendImage);
                MainGPUImageView.setFilter(softLightBlendFilter);
                break;
            case "ExclusionBlend":
                exclusionBlendFilter.setBitmap(blendImage);
                MainGPUImageView.setFilter(exclusionBlendFilter);
                break;
            case "SubtractBlend":
                subtractBlendFilter.setBitmap(blendImage);
                MainGPUImageView.setFilter(subtractBlendFilter);
                break;
            case "ColorBlend":
               colorBlendFilter.setBitmap(blendImage);
                MainGPUImageView.setFilter(colorBlendFilter);
                break;
            case "DifferenceBlend":
                differenceBlendFilter.setBitmap(blendImage);
                MainGPUImageView.setFilter(differenceBlendFilter);
                break;
            case "MultiplyBlend":
                  multiplyBlendFilter.setBitmap(blendImage);
                MainGPUImageView.setFilter(multiplyBlendFilter);
                break;
            case "ColorBurnBlend":
                colorBurnBlendFilter.setBitmap(blendImage);
                MainGPUImageView.setFilter(colorBurnBlendFilter);
                break;
            case "ScreenBlend":
                screenBlendFilter.setBitmap(blendImage);
                MainGPUImageView.setFilter(screenBlendFilter);
                break;
            case "ColorDodgeBlend":
                colorDodgeBlendFilter.setBitmap(blendImage);
                MainGPUImageView.setFilter(colorDodgeBlendFilter);
                break;
            default:
                break;
        }
    }

    /**
     * Shared by ShowProgress, which replaces it on each call, and BlendOpacityImage.onPostExecute,
     * which dismisses it.
     */
    static ProgressDialog progressDialog;
    /**
     * Must run on the UI thread; BlendOpacityImage calls it from onPreExecute.
     */
    public static void ShowProgress(){
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Loading ...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    static int AddCounter=1;

    @Override
    public void onClick(View v) {
        AddCounter++;
        switch (v.getId()) {
            case R.id.FL_Lighten:
                // Value is stored before the filter is applied so that a later opacity change
                // re-applies the same mode.
                Value="LightenBlend";
                ApplyFilter("LightenBlend");
                break;
            case R.id.FL_Subtract:
                Value="SubtractBlend";
                ApplyFilter("SubtractBlend");
                break;
            case R.id.FL_Exclusion:
                Value="ExclusionBlend";
                ApplyFilter("ExclusionBlend");
                break;
            case R.id.FL_Soft_light:
                Value="SoftLightBlend";
                ApplyFilter("SoftLightBlend");
                break;
            case R.id.FL_Overlay:
                Value="OverlayBlend";
                ApplyFilter("OverlayBlend");
                break;
            case R.id.FL_Lighten_Color:
                break;
            case R.id.FL_Linear_Dodge:
                // Sends LinearBornBlend, which both switches serve with the lighten filter.
                Value="LinearBornBlend";
                ApplyFilter("LinearBornBlend");
                break;
            case R.id.FL_Color_Dodge:
                Value="ColorDodgeBlend";
                ApplyFilter("ColorDodgeBlend");
                break;
            case R.id.FL_Screen:
                Value="ScreenBlend";
                ApplyFilter("ScreenBlend");
                break;
            case R.id.FL_Color_Burn:
                Value="ColorBurnBlend";
                ApplyFilter("ColorBurnBlend");
                break;
            case R.id.FL_Multiply:
                Value="MultiplyBlend";
                ApplyFilter("MultiplyBlend");
                break;
            case R.id.FL_Color:
                Value="ColorBlend";
                ApplyFilter("ColorBlend");
                break;
            case R.id.FL_Difference:
                Value="DifferenceBlend";
                ApplyFilter("DifferenceBlend");
                break;
            case R.id.imgButtonImage:
                // Saving runs in SaveImage so the capture and the file write happen off the UI
                // thread.
                new SaveImage().execute();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The slider value is copied now, because the task uses it later on a worker thread.
        new BlendOpacityImage(seekBar.getProgress()).execute();
    }

    /**
     * Multiplies every pixel's alpha by opacity/255. A mutable input is changed in place and
     * returned; an immutable one is first copied to a mutable ARGB_8888 bitmap.
     */
    private Bitmap adjustOpacity(Bitmap bitmap, int opacity)
    {
        Bitmap mutableBitmap = bitmap.isMutable()
                ? bitmap
                : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);
        // The alpha byte carries the opacity and RGB is zero; for example, 128 gives 0x80000000.
        // The mask keeps only the low byte, so 256 would wrap to 0.
        int colour = (opacity & 0xFF) << 24;
        // DST_IN keeps the bitmap's colours and scales its alpha by the drawn colour's alpha: with
        // 128, a pixel of alpha 255 ends near 128 and one of alpha 100 near 50.
        canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
        return mutableBitmap;
    }

    /**
     * Runs on the SaveImage worker thread.
     */
    public void mergeAndSave()
    {
        // Set again by saveImageToSD once the file is written, so it stays null if the save fails.
        FinalURI = null;
        // Blank bitmap the size of the container; it is the one saved if capture is interrupted.
        Bitmap screenBitmap = Bitmap.createBitmap(drawing_view_container.getWidth(), drawing_view_container.getHeight(), Bitmap.Config.ARGB_8888);


        //first, capture the GPUImageView bitmap
           try {
                // Returns the view's current frame, with the active filter, as a bitmap; waiting
                // for it can throw InterruptedException.
                screenBitmap = MainGPUImageView.capture();  //GPUImageView bitmap
            } catch (InterruptedException e) {
               e.printStackTrace();
            }

            // The name is photox_ plus a number from generateRandomName, for example
            // photox_2734519.jpg; a file already under that name is overwritten.
            saveImageToSD(screenBitmap,"photox_"+generateRandomName(1000000,5000000)+".jpg",Bitmap.CompressFormat.JPEG);

            Log.i("TAG", "Image Created");
       }



    /**
     * Returns a uniform int in [min, max] inclusive: with 1000000 and 5000000, nextInt(4000001)
     * gives 0 to 4000000, which is then shifted to 1000000 to 5000000.
     */
    private int generateRandomName(int min,int max)
    {
        Random ran=new Random();
        return ran.nextInt(max-min+1)+min;
    }

    /**
     * Instance counterpart of ShowProgress that uses dia; saveImageToSD dismisses dia once the
     * file is written.
     */
    public void showProgress(){
        dia=new ProgressDialog(getActivity());
        dia.setMessage("Loading ...");
        dia.setIndeterminate(false);
        dia.setCancelable(false);
        dia.setCanceledOnTouchOutside(false);
        dia.show();
    }

    /**
     * Encodes the bitmap in memory, writes it under NilMagicP/Gallery on external storage, stores
     * it back into Rowan.FinalBitmap, sets FinalURI and inserts a MediaStore row. Returns the file
     * path, or an empty string when the write fails or a NullPointerException is caught.
     */
    public String saveImageToSD(Bitmap bmpImage, String SubPath, Bitmap.CompressFormat StoreType) {
        try {
            String SD = Environment.getExternalStorageDirectory().toString();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // 100 is the highest quality for JPEG; lossless formats ignore it.
            bmpImage.compress(StoreType, 100, bytes);

            File path = new File(SD + "/NilMagicP/Gallery/");

            if (!path.exists()) {
                path.mkdirs();
            }
            File f = new File(path, SubPath);
            try {
                // An existing file of the same name is kept and overwritten below.
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            FileOutputStream fo = null;
            try {
                // If opening fails, fo stays null, out.write then throws NullPointerException, and
                // the outer catch returns an empty string with FinalURI still null.
                fo = new FileOutputStream(f);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // try-with-resources closes the stream after the write; an IOException returns early,
            // before FinalURI is set.
            try (FileOutputStream out = fo) {
                out.write(bytes.toByteArray());
                Log.e("Success", "Final Image Saved - " + SubPath);
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
            if(dia != null && dia.isShowing()) {
                dia.dismiss();
            }
            // Later reads of Rowan.FinalBitmap get the blended, saved result.
            Rowan.FinalBitmap=  bmpImage;
            FinalURI=SD + "/NilMagicP/Gallery/" +SubPath;

            // Insert into Gallery
            ContentValues image = new ContentValues();
            // DATE_ADDED and DATE_MODIFIED are stored in seconds and DATE_TAKEN in milliseconds,
            // hence the division by 1000 for only two of them.
            long now = System.currentTimeMillis();

            image.put(MediaStore.Images.Media.TITLE, SubPath);
            image.put(MediaStore.Images.Media.DISPLAY_NAME, SubPath);
            image.put(MediaStore.Images.Media.DESCRIPTION, SubPath);
            image.put(MediaStore.Images.Media.DATE_ADDED, now / 1000);
            image.put(MediaStore.Images.Media.DATE_TAKEN, now);
            image.put(MediaStore.Images.Media.DATE_MODIFIED, now / 1000);
            image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            image.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
            File parent = f.getParentFile();
            String path01 = parent.toString().toLowerCase();
            String name = parent.getName().toLowerCase();
            // The bucket id is the hash of the lowercased parent path, so every file saved here
            // shares one bucket, named after the lowercased folder name.
            image.put(MediaStore.Images.ImageColumns.BUCKET_ID, path01.hashCode());
            image.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
            image.put(MediaStore.Images.ImageColumns.SIZE, f.length());
            // _data gives the provider the absolute file path.
            image.put("_data", f.getAbsolutePath());
            getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
            return f.getPath();
        } catch (NullPointerException e) {
            Log.e("error", "SAve to disk");
        }
        return "";
    }

    /**
     * Saves off the UI thread, then asks for confirmation on the UI thread, or says the image was
     * not saved; the result string is always null.
     */
    private class SaveImage extends AsyncTask<Object, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... objects) {
            try{
                // Any exception is only logged; one thrown before the write completes leaves
                // FinalURI null, so onPostExecute shows the toast.
                mergeAndSave();
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (FinalURI == null) {
                Toast.makeText(mContext, "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // Reuses the unsaved_work sheet with its header and message text replaced.
            final Dialog dialog_new = new Dialog(mContext, R.style.ios_sheet_style);
            dialog_new.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_new.setContentView(R.layout.unsaved_work);

            TextView header_text = (TextView) dialog_new.findViewById(R.id.header_text);
            TextView msg = (TextView) dialog_new.findViewById(R.id.msg);
            Button no = (Button) dialog_new.findViewById(R.id.no);
            Button yes = (Button) dialog_new.findViewById(R.id.yes);
            header_text.setText("Saved Image");
            msg.setText("Are You Sure Save Image ?");

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an ad ready, navigation waits for onInterstitialDismissed; otherwise it
                    // happens at once in the else branch.
                    if (iad.isAdLoaded()){
                        iad.show();
                        // The listener is attached right after show() and handles the dismissal of
                        // this display.
                        iad.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // Passes the saved path to Ahmed under the FinalURI key, finishes
                                // Emmanuel.activity, then starts loading the next interstitial.
                                Intent  ii =new Intent(getActivity(), Ahmed.class);
                                ii.putExtra("FinalURI",FinalURI);
                                startActivity(ii);
                                Emmanuel.activity.finish();

                                try {
                                    iad.loadAd();
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {

                            }

                            @Override
                            public void onAdLoaded(Ad ad) {

                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        });
                    }else {

                        // Same navigation as the ad-dismissed branch, done immediately.
                        Intent  ii =new Intent(getActivity(), Ahmed.class);
                        ii.putExtra("FinalURI",FinalURI);
                        startActivity(ii);
                        Emmanuel.activity.finish();

                        try {
                            iad.loadAd();
                        } catch (Exception e) {

                        }
                    }
                    // The sheet closes in both branches as soon as Yes is tapped, before any ad is
                    // closed.
                    dialog_new.dismiss();
                }
            });


            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_new.dismiss();
                }
            });
            dialog_new.show();
        }
    }


    /**
     * Builds a standard banner in code, adds it to banner_container1 and requests an ad; any
     * exception is swallowed.
     */
    private void ads(View view) {
        try {
            adView = new AdView(getContext());
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

            LinearLayout adContainer1 = (LinearLayout) view.findViewById(R.id.banner_container1);
            adContainer1.addView(adView);
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
        } catch (Exception e) {
        }
    }


    /**
     * Fades blendImage to the slider opacity on a worker thread, then, on the UI thread, gives the
     * result to the filter for the mode in Value. Its switch covers the same names as ApplyFilter
     * but passes bmp instead of blendImage.
     */
    private class BlendOpacityImage extends AsyncTask<Object, Integer, String> {
        Bitmap bmp;
        int progress;

        public BlendOpacityImage(int Progress) {
            progress=Progress;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Opens the static progressDialog that onPostExecute dismisses at its end, so the two
            // calls stay paired.
            ShowProgress();
        }

        @Override
        protected String doInBackground(Object... objects) {
            try{

                // A mutable blendImage is itself faded and reused by later releases; an immutable
                // one gives each call a fresh copy.
                bmp = adjustOpacity(blendImage,progress);
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Filters are set here on the UI thread, not in doInBackground.
            switch (Value) {
                case "LightenBlend":
                    lightenBlendFilter.setBitmap(bmp);
                    MainGPUImageView.setFilter(lightenBlendFilter);
                    break;
                case "OverlayBlend":
                    overlayBlendFilter.setBitmap(bmp);
                    MainGPUImageView.setFilter(overlayBlendFilter);
                    break;
                case "SoftLightBlend":
                    softLightBlendFilter.setBitmap(bmp);
                    MainGPUImageView.setFilter(softLightBlendFilter);
                    break;
                case "ExclusionBlend":
                    exclusionBlendFilter.setBitmap(bmp);
                    MainGPUImageView.setFilter(exclusionBlendFilter);
                    break;
                case "SubtractBlend":
                    subtractBlendFilter.setBitmap(bmp);
                    MainGPUImageView.setFilter(subtractBlendFilter);
                    break;
                case "ColorBlend":
                    colorBlendFilter.setBitmap(bmp);
                    MainGPUImageView.setFilter(colorBlendFilter);
                    break;
                case "DifferenceBlend":
                    differenceBlendFilter.setBitmap(bmp);
                    MainGPUImageView.setFilter(differenceBlendFilter);
                    break;
                case "MultiplyBlend":
                    multiplyBlendFilter.setBitmap(bmp);
                    MainGPUImageView.setFilter(multiplyBlendFilter);
                    break;
                case "ColorBurnBlend":
                    colorBurnBlendFilter.setBitmap(bmp);
                    MainGPUImageView.setFilter(colorBurnBlendFilter);
                    break;
                case "ScreenBlend":
                    screenBlendFilter.setBitmap(bmp);
                    MainGPUImageView.setFilter(screenBlendFilter);
                    break;
                // LinearBornBlend maps to the lighten filter, as in ApplyFilter.
                case "LinearBornBlend":
                    lightenBlendFilter.setBitmap(bmp);
                    MainGPUImageView.setFilter(lightenBlendFilter);
                    break;
                case "ColorDodgeBlend":
                    colorDodgeBlendFilter.setBitmap(bmp);
                    MainGPUImageView.setFilter(colorDodgeBlendFilter);
                    break;
                default:
                    break;
            }
            // Closes the dialog opened in onPreExecute whichever case ran, including default.
            progressDialog.dismiss();
        }
    }

}
