package com.selvinor.skechart;

import android.support.v4.app.FragmentActivity;

/**
 * Base of every activity of the app; a FragmentActivity so screens can host support fragments.
 */
public class LocalBaseActivity extends FragmentActivity {
}
