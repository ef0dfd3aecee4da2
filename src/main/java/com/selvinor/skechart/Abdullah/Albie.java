package com.selvinor.skechart.Abdullah;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.selvinor.skechart.Layton.Leonardo;
import com.selvinor.skechart.LocalBaseActivity;
import com.selvinor.skechart.Nathaniel.Nicholas.Olly;
import com.selvinor.skechart.R;
import com.selvinor.skechart.Ralph.Rowan;

import java.io.IOException;
import java.io.InputStream;

/**
 * Home screen: picks a photo for the sketch editor or for the effects screen.
 */
public class Albie extends LocalBaseActivity {
    private static final int PICK_SKETCH = 1;
    private static final int PICK_EFFECTS = 2;
    Button btn_sketch, btn_effects;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        btn_sketch = (Button) findViewById(R.id.btn_sketch);
        btn_effects = (Button) findViewById(R.id.btn_effects);

        btn_sketch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(PICK_SKETCH);
            }
        });
        btn_effects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(PICK_EFFECTS);
            }
        });
    }

    private void pickImage(int requestCode) {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    /**
     * Rowan.bitmap is set before Leonardo or Lincoln is loaded, since their fields read it. A
     * cancelled pick, or a file that does not decode, leaves this screen as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        Bitmap picked;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            picked = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (picked == null) {
            return;
        }
        // Scaled down to the display width when wider, keeping the aspect ratio.
        int displayWidth = getWindowManager().getDefaultDisplay().getWidth();
        if (picked.getWidth() > displayWidth) {
            int height = picked.getHeight() * displayWidth / picked.getWidth();
            picked = Bitmap.createScaledBitmap(picked, displayWidth, height, true);
        }
        Rowan.bitmap = picked;

        if (requestCode == PICK_SKETCH) {
            Leonardo.startWithUri(this, uri);
        } else {
            startActivity(new Intent(this, Olly.class));
        }
    }
}
