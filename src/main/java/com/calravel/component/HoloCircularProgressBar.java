/*
 * Draws a ProgressBar as a ring. onMeasure asks for a 48 dp square, and onDraw fits a circle into
 * the padded area and paints the faint full track. It then draws either a 90 degree arc whose
 * start angle follows the uptime clock, or an arc from the top whose sweep is progress as a share
 * of the min-to-max range. The indeterminate branch asks for another frame each time it draws, so
 * the arc keeps turning for as long as the view is drawn. Both paints get their colors once, in
 * the constructor, from the theme accent.
 */
package com.calravel.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.google.android.material.color.MaterialColors;

/**
 * A progress bar drawn as a ring (Holo style): a faint track and, from the top clockwise, an arc
 * as long as the progress; while indeterminate, a quarter arc turning round. It keeps
 * {@link ProgressBar}'s progress, maximum and indeterminate state.
 */
public class HoloCircularProgressBar extends ProgressBar {

    private static final int HOLO_BLUE = 0xFF33B5E5;
    private static final int TRACK_ALPHA = 0x40;
    private static final float STROKE_WIDTH_DP = 3f;
    private static final float DEFAULT_SIZE_DP = 48f;
    private static final long TURN_MILLIS = 1200L;
    private static final float INDETERMINATE_SWEEP = 90f;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private final float mDensity;

    public HoloCircularProgressBar(Context context) {
        this(context, null);
    }

    public HoloCircularProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public HoloCircularProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = getResources().getDisplayMetrics().density;
        // Falls back to Holo blue when the theme gives no accent color.
        final int color = MaterialColors.getColor(this, android.R.attr.colorAccent, HOLO_BLUE);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(STROKE_WIDTH_DP * mDensity);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(color);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(STROKE_WIDTH_DP * mDensity);
        // Keeps the red, green and blue of the accent and sets its alpha to 0x40, about a quarter
        // of full opacity. For example, 0xFF33B5E5 becomes 0x4033B5E5.
        mTrackPaint.setColor((color & 0x00FFFFFF) | (TRACK_ALPHA << 24));
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 48 dp in pixels, for example 144 px at density 3. resolveSize uses this value unless the
        // parent's spec fixes or caps a different size.
        final int size = (int) (DEFAULT_SIZE_DP * mDensity);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // A stroke is drawn centered on the oval's edge, so the circle is shrunk by half the
        // stroke width on each side to keep the stroke inside the view.
        final float inset = mProgressPaint.getStrokeWidth() / 2f;
        final float width = getWidth() - getPaddingLeft() - getPaddingRight();
        final float height = getHeight() - getPaddingTop() - getPaddingBottom();
        final float diameter = Math.min(width, height) - 2 * inset;
        // Draws nothing when the padding leaves no room for a circle.
        if (diameter <= 0) {
            return;
        }
        final float left = getPaddingLeft() + (width - diameter) / 2f;
        final float top = getPaddingTop() + (height - diameter) / 2f;
        mBounds.set(left, top, left + diameter, top + diameter);

        canvas.drawOval(mBounds, mTrackPaint);
        if (isIndeterminate()) {
            // Gives the fraction of one 1200 ms turn. At uptime 3000 ms this is 600 / 1200 = 0.5,
            // so the arc starts at 0.5 × 360 − 90 = 90 degrees, pointing down. The −90 makes a
            // fraction of 0 start at the top.
            final float turn = (SystemClock.uptimeMillis() % TURN_MILLIS) / (float) TURN_MILLIS;
            canvas.drawArc(mBounds, turn * 360f - 90f, INDETERMINATE_SWEEP, false, mProgressPaint);
            postInvalidateOnAnimation();
        } else {
            final int range = getMax() - getMin();
            // A zero or negative range draws no arc. For example, min 0, max 200 and progress 50
            // give 0.25, a quarter circle clockwise from the top.
            final float fraction = range <= 0 ? 0f : (getProgress() - getMin()) / (float) range;
            if (fraction > 0f) {
                canvas.drawArc(mBounds, -90f, 360f * fraction, false, mProgressPaint);
            }
        }
    }
}
