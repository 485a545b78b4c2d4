/*
 * setViewPager registers this view as the pager's page change listener. onPageScrolled then stores
 * the page and fractional offset that onDraw uses to slide the filled dot over the row of outlined
 * dots. onPageSelected moves the dot only while the pager is idle. Every callback is passed on to
 * the optional listener from setOnPageChangeListener. The page count is read from the adapter at
 * each measure and draw, so notifyDataSetChanged only needs a relayout and redraw.
 */
package com.calravel.pma.common.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calravel.component.PageIndicator;

/**
 * A row of small circles, one a page of the bound ViewPager; the circle of the current page is
 * filled and follows the pager while it scrolls.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private static final int FILL_COLOR = 0xFFFFFFFF;
    /**
     * This color is fully transparent, so its paint alpha is 0 and onDraw skips the inner fill,
     * drawing only the outlines.
     */
    private static final int PAGE_COLOR = 0x00000000;
    private static final int STROKE_COLOR = 0xFFDDDDDD;
    private static final float RADIUS_DP = 3f;
    private static final float STROKE_WIDTH_DP = 1f;

    private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;

    @Nullable
    private ViewPager mViewPager;
    @Nullable
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    private float mPageOffset;
    private int mScrollState;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final float density = getResources().getDisplayMetrics().density;
        // Sizes in dp become pixels once here; at density 2 the radius is 6px and the stroke 2px.
        mRadius = RADIUS_DP * density;
        mPaintPageFill.setStyle(Paint.Style.FILL);
        mPaintPageFill.setColor(PAGE_COLOR);
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(STROKE_COLOR);
        mPaintStroke.setStrokeWidth(STROKE_WIDTH_DP * density);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(FILL_COLOR);
    }

    private int getPageCount() {
        // Without a pager or an adapter the count is 0; onDraw then draws nothing and onMeasure
        // gives padding plus one pixel.
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Each dot is 2r wide with a gap of r, so centers are 3r apart.
        final float step = mRadius * 3;
        // Example: for 3 pages and r = 6, (6 + 2) * 6 = 48px.
        final float rowWidth = (count * 2 + (count - 1)) * mRadius;
        // left is the center x of the first dot, with the row centered in the content width.
        // Example: width 100, no padding, row 48, r 6 gives (100 - 48) / 2 + 6 = 32, so the
        // centers are 32, 50 and 68.
        final float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f + mRadius;
        final float cy = getPaddingTop() + mRadius;
        // The inner fill shrinks by half the stroke so it stays inside the outline: r 6 and stroke
        // 2 give 5. The outline is drawn only when the radii differ, that is when the stroke width
        // is above 0.
        final float pageFillRadius = mPaintStroke.getStrokeWidth() > 0 ? mRadius - mPaintStroke.getStrokeWidth() / 2f : mRadius;

        for (int i = 0; i < count; i++) {
            final float cx = left + i * step;
            if (mPaintPageFill.getAlpha() > 0) {
                canvas.drawCircle(cx, cy, pageFillRadius, mPaintPageFill);
            }
            if (pageFillRadius != mRadius) {
                canvas.drawCircle(cx, cy, mRadius, mPaintStroke);
            }
        }
        // The filled dot sits at page plus offset. Example: page 0, offset 0.5, step 18 gives 32 +
        // 9 = 41, halfway between the first two dots.
        canvas.drawCircle(left + (mCurrentPage + mPageOffset) * step, cy, mRadius, mPaintFill);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getPageCount();
        // This uses the same row width as onDraw, with max so that 0 pages adds no negative gap;
        // the +1 offsets the int truncation. resolveSize then applies the parent's constraints.
        final int width = (int) (getPaddingLeft() + getPaddingRight() + (count * 2 + Math.max(count - 1, 0)) * mRadius + 1);
        final int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again returns early, so this view is never registered twice on
        // it.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        if (view != null) {
            view.addOnPageChangeListener(this);
            // The dot syncs to the new pager's current page; the offset is reset below even when
            // the pager is unbound.
            mCurrentPage = view.getCurrentItem();
        }
        mPageOffset = 0;
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            // setViewPager(view, position) with a null view also ends here, since nothing gets
            // bound.
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mViewPager.setCurrentItem(item);
        // The page is stored here as well as through the pager's callbacks, and the redraw is
        // requested directly.
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // During a drag or settle, onPageScrolled already moves the dot; setting the page here
        // would make it jump to the target before the scroll ends.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPage = position;
            mPageOffset = 0;
            invalidate();
        }
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The state is stored only for the idle check in onPageSelected.
        mScrollState = state;
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
