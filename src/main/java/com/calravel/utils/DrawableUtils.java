/*
 * Builds StateListDrawables that show one drawable while the view is pressed and another in every
 * other state, either from two resource ids or from a tinted copy of the view's current image.
 * FilterableStateListDrawable goes further, storing a ColorFilter per child index and applying the
 * matching filter whenever a different child is selected.
 */
package com.calravel.utils;

import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.SparseArray;
import android.util.StateSet;
import android.view.View;
import android.widget.ImageView;

public class DrawableUtils {

    public static void setBackground(View view, int defRes, int pressedRes) {
        Drawable defDrawable = view.getResources().getDrawable(defRes);
        Drawable pressedDrawable = view.getResources().getDrawable(pressedRes);
        StateListDrawable sld = getStateListDrawable(defDrawable, pressedDrawable);

        view.setBackground(sld);
    }

    public static void setImage(ImageView view, int defRes, int pressedRes) {
        Drawable defDrawable = view.getResources().getDrawable(defRes);
        Drawable pressedDrawable = view.getResources().getDrawable(pressedRes);
        StateListDrawable sld = getStateListDrawable(defDrawable, pressedDrawable);

        view.setImageDrawable(sld);
    }

    public static void addPressetState(ImageView view, ColorFilter colorFilter) {
        // The view's current drawable becomes the unpressed image; a tinted copy of it becomes the
        // pressed one.
        Drawable defDrawable = view.getDrawable();
        StateListDrawable sld = getStateListDrawable(defDrawable, colorFilter);

        view.setImageDrawable(sld);
    }

    private static final int THRESHOLD = 10;
    private static final int[] FROM_COLOR = new int[] { 255, 255, 255 };

    private static StateListDrawable getStateListDrawable(Drawable default_, Drawable onTouch) {
        StateListDrawable sld = new StateListDrawable();
        // StateListDrawable picks the first state set that matches, so the pressed entry must be
        // added before the wildcard, which matches every state and would otherwise always win.
        sld.addState(new int[] { android.R.attr.state_pressed}, onTouch);
        sld.addState(StateSet.WILD_CARD, default_);
       return sld;
    }

    @SuppressWarnings("deprecation")
    public static StateListDrawable getStateListDrawable(Drawable default_, ColorFilter colorFilter) {
        StateListDrawable sld = new StateListDrawable();
        // newDrawable().mutate() gives a copy with its own state, so the color filter does not
        // also tint default_ or other drawables sharing its constant state; default_ must have a
        // constant state.
        Drawable idle = default_.getConstantState().newDrawable().mutate();
        idle.setColorFilter(colorFilter);
        sld.addState(new int[] { android.R.attr.state_pressed}, idle);
        sld.addState(StateSet.WILD_CARD, default_);
        return sld;
    }

    static class FilterableStateListDrawable extends StateListDrawable {
        /**
         * Maps child index, as counted by childrenCount, to the filter for that child; indices
         * added without a filter map to null.
         */
        private final SparseArray<ColorFilter> filterMap = new SparseArray<ColorFilter>();
        /**
         * Counts children in the order super.addState assigns their indices, starting at 0, so it
         * always equals the next child's index.
         */
        private int childrenCount;
        /**
         * -1 means no child is selected yet.
         */
        private int currIdx = -1;

        @Override
        public void addState(int[] stateSet, Drawable drawable) {
            super.addState(stateSet, drawable);
            ++childrenCount;
        }

        public void addState(int[] stateSet, Drawable drawable, ColorFilter colorFilter) {
            // Read before addState increments the counter, so idx is the index the new child
            // receives; for a first child it is 0.
            int idx = childrenCount;
            addState(stateSet, drawable);
            filterMap.put(idx, colorFilter);
        }

        @Override
        public boolean selectDrawable(int idx) {
            // set color filter for current state otherwise it will be set after state change
            if (currIdx != idx) {
                // Applied before super.selectDrawable so the newly selected child is drawn with
                // its own filter; an index without a stored filter clears it with null.
                setColorFilter(getColorFilterForIdx(idx));
            }
            boolean isSet = super.selectDrawable(idx);
            if (getCurrent() != null) {
                currIdx = isSet ? idx : currIdx;
                // When the selection fails, the filter of the child that stays selected is put
                // back.
                if (isSet == false) {
                    setColorFilter(getColorFilterForIdx(currIdx));
                }
            }
            else if (getCurrent() == null) {
                // With no current child the index resets and any filter is cleared.
                currIdx = -1;
                setColorFilter(null);
            }
            return isSet;
        }

        private ColorFilter getColorFilterForIdx(int idx) {
            return filterMap != null ? filterMap.get(idx) : null;
        }

    }
}
