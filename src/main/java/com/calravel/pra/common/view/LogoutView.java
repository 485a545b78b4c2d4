/*
 * Builds the signed-in screen in code rather than from a layout: the constructor adds a centered
 * vertical column of three text views and a full-width button, in that order. Callers then fill in
 * the texts and colors through the setters. The button's background is a pressed/normal state list
 * of rounded, outlined shapes made from color resources.
 */
package com.calravel.pra.common.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.calravel.R;
import com.calravel.commons.android.util.Ui;

/**
 * The screen of a signed-in account: a title, a description, the account's user name
 * and the logout button (id {@code R.id.logout_button}).
 */
public class LogoutView extends LinearLayout {

    private final TextView mTitle;
    private final TextView mDescription;
    private final TextView mUserName;
    private final Button mButton;

    public LogoutView(Context ctx) {
        super(ctx);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // One 16dp value is both the padding on all four sides and the gap above the button.
        final int padding = Ui.dp2px(ctx, 16);
        setPadding(padding, padding, padding, padding);

        // Creation order is the on-screen order: title, description, user name, then the button;
        // the sizes are in sp.
        mTitle = addText(ctx, 22);
        mDescription = addText(ctx, 16);
        mUserName = addText(ctx, 18);

        mButton = new Button(ctx);
        // The fixed id lets other code find the button through findViewById.
        mButton.setId(R.id.logout_button);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = padding;
        addView(mButton, params);
    }

    public void setTitle(@StringRes int text) {
        mTitle.setText(text);
    }

    public void setDescription(@StringRes int text) {
        mDescription.setText(text);
    }

    public void setUserName(CharSequence userName) {
        mUserName.setText(userName);
    }

    public void setButtonText(@StringRes int text) {
        mButton.setText(text);
    }

    public void setButtonColors(@ColorRes int normal, @ColorRes int pressed, @ColorRes int stroke, @ColorRes int text) {
        final StateListDrawable background = new StateListDrawable();
        // Order matters: a StateListDrawable uses the first entry whose states match, and the
        // empty set added next matches every state, so the pressed entry must come first.
        background.addState(new int[]{android.R.attr.state_pressed}, buttonShape(pressed, stroke));
        background.addState(new int[]{}, buttonShape(normal, stroke));
        mButton.setBackground(background);
        mButton.setTextColor(color(text));
    }

    /**
     * Applies one color to the three texts; the button's text color is set only by
     * setButtonColors.
     */
    public void setTextColor(@ColorRes int color) {
        final int textColor = color(color);
        mTitle.setTextColor(textColor);
        mDescription.setTextColor(textColor);
        mUserName.setTextColor(textColor);
    }

    public void setOnLogoutClickListener(View.OnClickListener listener) {
        mButton.setOnClickListener(listener);
    }

    private TextView addText(Context ctx, int sizeSp) {
        final TextView view = new TextView(ctx);
        view.setTextSize(sizeSp);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = Ui.dp2px(ctx, 8);
        addView(view, params);
        return view;
    }

    private GradientDrawable buttonShape(@ColorRes int fill, @ColorRes int stroke) {
        final GradientDrawable shape = new GradientDrawable();
        shape.setColor(color(fill));
        shape.setStroke(Ui.dp2px(getContext(), 1), color(stroke));
        shape.setCornerRadius(Ui.dp2px(getContext(), 4));
        return shape;
    }

    /**
     * Resolves a color resource id to the color value, since the setters take resource ids.
     */
    private int color(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }
}
