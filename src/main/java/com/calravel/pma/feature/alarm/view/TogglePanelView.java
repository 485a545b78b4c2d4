/*
 * Builds a row with a label, a clickable time text and an on/off switch, inflated from a binding
 * into this layout. Callers push text and checked state in through setters. User actions leave
 * through the time-click Runnable and the onToggle consumer. setToggleOn also restyles the text,
 * so the switch and the colours stay in step.
 */
package com.calravel.pma.feature.alarm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Switch;
import android.widget.TextView;

import com.annimon.stream.function.BooleanConsumer;
import com.google.android.material.color.MaterialColors;
import com.calravel.R;
import com.calravel.databinding.AlarmItemLayoutBinding;

public class TogglePanelView extends CustomLayout {
	private final TextView label;
	private final TextView time;
	private final Switch onOff;

	/**
	 * Stays null until setOnToggle is called; switch clicks before then are ignored.
	 */
	private BooleanConsumer onToggle;

	public TogglePanelView(Context context) {
		this(context, null);
	}

	public TogglePanelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TogglePanelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		AlarmItemLayoutBinding binding = AlarmItemLayoutBinding.inflate(LayoutInflater.from(context), this);

		applyStyledAttributes(context, attrs);


		label = binding.label;
		time = binding.time;
		onOff = binding.onOff;
		// A click listener rather than a checked-change listener means setChecked in setToggleOn
		// does not call onToggle, so state pushed from the view model does not echo back to it.
		onOff.setOnClickListener(v -> {
			if (onToggle != null) {
				onToggle.accept(onOff.isChecked());
			}
		});
	}

	public void setLabel(CharSequence cs) {
		label.setText(cs);
	}

	/**
	 * Each call replaces the previous time-click listener.
	 */
	public void setOnClick(Runnable r) {
		time.setOnClickListener(v -> r.run());
	}

	public void setOnToggle(BooleanConsumer v) {
		onToggle = v;
	}

	public void setText(CharSequence cs) {
		time.setText(cs);
	}

	public void setToggleOn(boolean enabled) {
		onOff.setChecked(enabled);

		setEnabledLook(enabled);
	}


	private static final boolean USE_ENABLED_STATE_ON_TEXT = false;

	private void applyStyledAttributes(Context ctx, AttributeSet attrs) {
		// config
		int[] attrsArray = new int[] {
			android.R.attr.background,
			android.R.attr.windowBackground
		};

		// Indexes in the returned array follow attrsArray: 0 is background, 1 is windowBackground.
		TypedArray a = ctx.obtainStyledAttributes(attrs, attrsArray);
		Drawable background = a.getDrawable(0);
		Drawable windowBackground = a.getDrawable(1);
		a.recycle();

		// apply view attributes
		if (background != null) {
			this.setBackground(background);
		}
		else {
			this.setBackground(windowBackground);
		}
	}

	private void setEnabledLook(boolean enabled) {
		if (enabled) {
			label.setTextColor(getResources().getColor(R.color.textPrimary));
			time.setTextColor(MaterialColors.getColor(time, R.attr.colorPrimary));
		} else {
			// Disabled colours are grey at alpha 96 of 255 for the label and 32 for the time, so
			// the time fades more than the label.
			label.setTextColor(Color.argb(96, 96, 96, 96));
			time.setTextColor(Color.argb(32, 96, 96, 96));
		}
	}
}
