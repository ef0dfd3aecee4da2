package com.selvinor.skechart.Abdullah;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import com.selvinor.skechart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AlbieTest {

    @Test
    public void launcherEntryOpensHomeScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Albie.class.getName(), launch.getComponent().getClassName());

        Albie albie = Robolectric.buildActivity(Albie.class, launch).setup().get();
        Button sketch = (Button) albie.findViewById(R.id.btn_sketch);
        assertEquals("Sketch", sketch.getText().toString());
        assertEquals("Effects", ((Button) albie.findViewById(R.id.btn_effects)).getText().toString());
        assertTrue(sketch.isShown());
    }
}
