/*
 * Lays out a row whose last child, if not GONE, keeps its own measured size, sits at the end edge
 * (the left in RTL) and is centred vertically. The other non-GONE children are stacked top to
 * bottom in the width left over, and the stack is centred vertically as a block. Measuring gives
 * the row the widest column child plus the end child's width, the taller of column and end child,
 * and the padding; onLayout reuses those measured sizes.
 */
package com.calravel.pma.feature.alarm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row for a panel like {@link TogglePanelView}: its last child (the switch) at the end, centred
 * vertically; the other children stacked in a column beside it, taking the rest of the width.
 */
public class CustomLayout extends ViewGroup {

	public CustomLayout(Context context) {
		this(context, null);
	}

	public CustomLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private View getEndChild() {
		final int count = getChildCount();
		if (count == 0) {
			return null;
		}
		final View last = getChildAt(count - 1);
		// A GONE last child takes no room, but both loops still stop before it, so it never joins
		// the column.
		return last.getVisibility() == GONE ? null : last;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int paddingH = getPaddingLeft() + getPaddingRight();
		final int paddingV = getPaddingTop() + getPaddingBottom();
		final View end = getEndChild();

		int endWidth = 0;
		int endHeight = 0;
		if (end != null) {
			// Measured first, against the full specs less padding, so that its width is known
			// before the column's space is worked out.
			measureChild(end, widthMeasureSpec, heightMeasureSpec);
			endWidth = end.getMeasuredWidth();
			endHeight = end.getMeasuredHeight();
		}

		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// E.g. a 400px width, 16px padding on each side and a 60px switch leave 400 - 32 - 60 =
		// 308px; clamped to 0 when the switch is wider.
		final int columnSpace = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - paddingH - endWidth);
		final int columnSpec = MeasureSpec.makeMeasureSpec(columnSpace, widthMode);
		int columnWidth = 0;
		int columnHeight = 0;
		for (int i = 0; i < getChildCount() - 1; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			final LayoutParams lp = child.getLayoutParams();
			child.measure(getChildMeasureSpec(columnSpec, 0, lp.width),
					getChildMeasureSpec(heightMeasureSpec, paddingV + columnHeight, lp.height));
			columnWidth = Math.max(columnWidth, child.getMeasuredWidth());
			columnHeight += child.getMeasuredHeight();
		}

		setMeasuredDimension(
				resolveSize(paddingH + columnWidth + endWidth, widthMeasureSpec),
				resolveSize(paddingV + Math.max(columnHeight, endHeight), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
		final int innerLeft = getPaddingLeft();
		final int innerRight = r - l - getPaddingRight();
		final int innerTop = getPaddingTop();
		final int innerHeight = b - t - getPaddingTop() - getPaddingBottom();
		final View end = getEndChild();

		int endWidth = 0;
		if (end != null) {
			endWidth = end.getMeasuredWidth();
			final int endLeft = rtl ? innerLeft : innerRight - endWidth;
			// E.g. a 100px inner height and a 40px switch put its top 30px below innerTop.
			final int endTop = innerTop + (innerHeight - end.getMeasuredHeight()) / 2;
			end.layout(endLeft, endTop, endLeft + endWidth, endTop + end.getMeasuredHeight());
		}

		int columnHeight = 0;
		for (int i = 0; i < getChildCount() - 1; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				columnHeight += child.getMeasuredHeight();
			}
		}
		// When the column is taller than the inner height, the clamp starts it at the top, so it
		// overflows below rather than above.
		int top = innerTop + Math.max(0, (innerHeight - columnHeight) / 2);
		final int columnLeft = rtl ? innerLeft + endWidth : innerLeft;
		final int columnRight = rtl ? innerRight : innerRight - endWidth;
		for (int i = 0; i < getChildCount() - 1; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// A child measured wider than the column is cut to the column's width, so it does not
			// reach under the end child.
			final int width = Math.min(child.getMeasuredWidth(), columnRight - columnLeft);
			final int left = rtl ? columnRight - width : columnLeft;
			child.layout(left, top, left + width, top + child.getMeasuredHeight());
			top += child.getMeasuredHeight();
		}
	}
}
