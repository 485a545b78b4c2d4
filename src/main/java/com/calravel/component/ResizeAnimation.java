/*
 * Animates a view's layout height linearly between two values over 300 ms, setting the layout
 * params and requesting layout on each frame.
 */
package com.calravel.component;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {

    private float mToHeight;
    private float mFromHeight;

    private View mView;

    public ResizeAnimation(View v, float fromHeight, float toHeight) {
        mToHeight = toHeight;
        mFromHeight = fromHeight;
        mView = v;

        setDuration(300);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // For 100 to 300 at interpolatedTime 0.5, this gives 200, and the int cast truncates
        // fractions.
        float height = (mToHeight - mFromHeight) * interpolatedTime + mFromHeight;
        ViewGroup.LayoutParams p = mView.getLayoutParams();
        p.height = (int) height;
        mView.requestLayout();
    }
}
