package com.selvinor.skechart.Abdullah;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.selvinor.skechart.LocalBaseActivity;
import com.selvinor.skechart.R;

/**
 * Result screen: shows the saved image file named by the "FinalURI" extra.
 */
public class Ahmed extends LocalBaseActivity {
    ImageView result_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        result_image = (ImageView) findViewById(R.id.result_image);
        // A missing or unreadable file decodes to null and leaves the view empty.
        result_image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("FinalURI")));
    }
}
