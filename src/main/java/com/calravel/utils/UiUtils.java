/*
 * View helpers: show or hide the soft keyboard for a view, read the default display's width in
 * pixels, and convert between dp and px using the application context's display density.
 */
package com.calravel.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.calravel.App;
import com.calravel.commons.android.util.Ui;

public class UiUtils {

    public static void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager)view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes through the view's window token, so the view must be attached to a window
        // for it to work.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager)view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 requests the keyboard for the view; the view normally needs focus to receive it.
        inputMethodManager.showSoftInput(view, 0);
    }

    public static float getDisplayWidthPx(Context ctx) {
        WindowManager wm = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(outMetrics);
        // Width of the default display in its current orientation, returned as a float.
        return outMetrics.widthPixels;
    }

    @Deprecated
    public static int dp2px(int dp) {
        return Ui.dp2px(App.ctx(), dp);
    }

    @Deprecated
    public static int px2dp(float xpx) {
        float density = App.ctx().getResources().getDisplayMetrics().density;
        // Divides by density and truncates: 45 px at density 2.0 gives 22 dp.
        return (int)(xpx / density);
    }
}
