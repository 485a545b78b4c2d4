/*
 * Builds a horizontal bar from the string array in the app:textBarItems attribute, with one
 * centred, tappable TextView per string and every item taking an equal share of the width. Taps
 * report the item's index to the listener given through setListener and are ignored while none is
 * set.
 */
package com.calravel.pma.feature.pbs.passport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calravel.R;
import com.calravel.commons.android.util.Ui;

/**
 * A row of text items of equal width (the string array of {@code app:textBarItems}); a tap on one
 * hands its position to the {@link OnItemClickListener}.
 */
public class SimpleTextBar extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    private static final float TEXT_SIZE_SP = 14f;
    private static final float ITEM_PADDING_DP = 12f;

    @Nullable
    private OnItemClickListener mListener;

    public SimpleTextBar(Context context) {
        this(context, null);
    }

    public SimpleTextBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleTextBar);
        // Null when the attribute is missing, which leaves the bar empty; the returned array stays
        // usable after recycle.
        final CharSequence[] items = a.getTextArray(R.styleable.SimpleTextBar_textBarItems);
        a.recycle();

        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                // A width of 0 with weight 1 splits the width evenly, so three items each get a
                // third.
                addView(createItem(context, items[i], i), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
        }
    }

    public void setListener(@Nullable OnItemClickListener listener) {
        mListener = listener;
    }

    private TextView createItem(Context context, CharSequence text, int position) {
        final TextView item = new TextView(context);
        // Gives 12 dp of padding on every side, converted to pixels for this screen.
        final int padding = Ui.dp2px(context, ITEM_PADDING_DP);
        item.setPadding(padding, padding, padding, padding);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        item.setText(text);
        final TypedValue background = new TypedValue();
        // Uses the theme's selectable background when the theme defines one; otherwise the item
        // has no background.
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, background, true)) {
            item.setBackgroundResource(background.resourceId);
        }
        item.setOnClickListener(v -> {
            // The listener is read at tap time, so one set after construction still gets taps,
            // while the position is fixed when the item is made.
            if (mListener != null) {
                mListener.onItemClick(position);
            }
        });
        return item;
    }
}
