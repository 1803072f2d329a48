/*
 * Recolours an activity's status bar to the app's primary colour through its window, and leaves
 * older platform versions untouched.
 */
package com.example.core.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.example.core.R;

public class StatusBarUtil {

    // Paints the status bar in the app's primary colour (Lollipop and later only).
    public static void statusBarSetup(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // setStatusBarColor only shows when the bar is not translucent and the window draws
            // the system bar backgrounds, so both flags are set first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        }
    }
}
