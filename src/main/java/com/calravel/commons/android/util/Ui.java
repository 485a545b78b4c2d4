/*
 * Static helpers for views: id generation, visibility toggles, dp-to-pixel conversion, drawable
 * setup, text setting, and HTML parsing across API levels. The atomic counter behind
 * generateCustomViewId is the only shared state.
 */
package com.calravel.commons.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import java.util.concurrent.atomic.AtomicInteger;

// UI-related utils.
@SuppressWarnings({"WeakerAccess", "unused"})
public final class Ui {
    private static final String TAG = "Ui";
    // Shared by all callers; it starts at 1, so the first custom id is 1.
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    // View.generateViewId() port.
    public static int generateCustomViewId() {
        // Compare-and-set loop: if another thread moved the counter between get and compareAndSet,
        // retry. It returns the pre-increment value, so at 0x00FFFFFF it returns that value and
        // resets the counter to 1.
        while (true) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    public static int generateViewId() {
        // Platform generator with its own counter, separate from generateCustomViewId, so the two
        // can hand out the same number.
        return View.generateViewId();
    }

    public static int generateViewId(View view) {
        final int id = generateViewId();
        view.setId(id);
        return id;
    }

    @Deprecated
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    @Deprecated
    public static <V extends View> V find(View view, @IdRes int id) {
        return ViewCompat.requireViewById(view, id);
    }

    public static void setVisibility(View view, boolean visible) {
        // INVISIBLE still takes layout space, unlike GONE in setDisplaying.
        int v = visible ? View.VISIBLE : View.INVISIBLE;
        // Skips the call when the state already matches.
        if (view.getVisibility() != v) {
            view.setVisibility(v);
        }
    }

    public static boolean isVisible(@NonNull View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    // GONE frees the layout space; returns true only when the visibility actually changed.
    public static boolean setDisplaying(View view, boolean visible) {
        int v = visible ? View.VISIBLE : View.GONE;
        if (view.getVisibility() != v) {
            view.setVisibility(v);
            return true;
        }
        return false;
    }

    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest for non-negative values: 3dp at density 1.5 gives 4.5 + 0.5
        // = 5.0, which becomes 5 px.
        return (int) (dp * scale + 0.5f);
    }

    // No-op listener, so subclasses override only the callbacks they need.
    public static class DefaultAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    @SuppressWarnings("unchecked")
    public static @NonNull <T extends Drawable> T getMutableDrawable(@NonNull Resources res, int resId) {
        // mutate() gives this drawable its own state, so later tint or alpha changes do not reach
        // other drawables loaded from the same resource.
        return (T) res.getDrawable(resId, null).mutate();
    }

    public static void setTint(@NonNull ImageView view, @ColorRes int color) {
        // Tints the drawable the view currently holds; SRC_ATOP colours only its non-transparent
        // pixels.
        view.getDrawable().setColorFilter(view.getResources().getColor(color), PorterDuff.Mode.SRC_ATOP);
    }

    public static void setPadding(View view, int padding) {
        view.setPadding(padding, padding, padding, padding);
    }


    public static void setText(@NonNull View v, int viewId, @NonNull CharSequence text) {
        // requireViewById throws if no view has viewId.
        final TextView tv = find(v, viewId);
        tv.setText(text);
    }

    @Deprecated
    public static void setTextOrGone(View v, int viewId, CharSequence text) {
        TextView tv = find(v, viewId);
        setTextOrGone(tv, text);
    }

    public static void setTextOrGone(TextView tv, CharSequence text) {
        // Only null hides the view; an empty string keeps it shown with empty text.
        boolean hasText = text != null;
        setDisplaying(tv, hasText);
        if (hasText) {
            tv.setText(text);
        }
    }

    @SuppressWarnings("deprecation")
    @NonNull
    public static Spanned fromHtml(@NonNull String source) {
        // API 24+ requires a flags argument; LEGACY mode matches the one-argument parsing used
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(source);
        }
    }

    public static Drawable setBounds(@NonNull Drawable drawable, int x, int y, int width, int height) {
        // Turns size into edges: x=10 and width=20 give left 10 and right 30.
        drawable.setBounds(x, y, x + width, y + height);
        return drawable;
    }

    public static int getDisplayWidthPixels(@NonNull Context context) {
        // Full display width in raw pixels, not dp.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

}
