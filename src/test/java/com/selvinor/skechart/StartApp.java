package com.selvinor.skechart;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a launcher would and writes its first screen to target/launch.png. Not a test
 * of its own: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        View screen = Robolectric.buildActivity(main, launch).setup().get().getWindow().getDecorView();
        File png = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Screens.snapshot(screen).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(main.getName() + " started; its screen is in " + png.getAbsolutePath());
    }
}
