package com.calravel.pma.feature.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.calravel.rbm.data.Underwriting;
import com.calravel.rbm.data.VisualAd;

/**
 * Shows an underwriting's visual ad (an {@link UnderwritingWebView}) centred in its bounds. Where
 * its height is left open (wrap_content), the view takes the height that the ad chosen for its
 * width, the screen and the orientation needs at that width.
 */
public class UnderwritingView extends FrameLayout {

    private final UnderwritingWebView mWebView;

    @Nullable
    private Underwriting mUnderwriting;
    private VisualAd.Type mAdType = VisualAd.Type.BANNER;

    public UnderwritingView(Context context) {
        this(context, null);
    }

    public UnderwritingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mWebView = new UnderwritingWebView(context);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setAdType(VisualAd.Type type) {
        mAdType = type;
        mWebView.setAdType(type);
    }

    /** Run each time the ad's page has loaded. */
    public void setOnLoadedListener(@Nullable Runnable listener) {
        mWebView.setOnLoadedListener(listener);
    }

    public void setUnderwriting(@Nullable Underwriting underwriting, String metricsPlacement) {
        setUnderwriting(underwriting, metricsPlacement, false);
    }

    /**
     * @param metricsPlacement where the ad shows, for the impression and click metrics
     * @param forceReload      reload the ad even when the same visual is chosen again
     */
    public void setUnderwriting(@Nullable Underwriting underwriting, String metricsPlacement, boolean forceReload) {
        mUnderwriting = underwriting;
        mWebView.setUnderwriting(underwriting, metricsPlacement, forceReload);
        requestLayout();
    }

    /** The visual ad on show, or null when none fits. */
    @Nullable
    public VisualAd getSelectedAd() {
        return mWebView.getSelectedAd();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final Underwriting underwriting = mUnderwriting;
        if (heightMode != MeasureSpec.EXACTLY && underwriting != null) {
            final int width = MeasureSpec.getSize(widthMeasureSpec);
            final VisualAd ad = UnderwritingsKt.pickTheBestAdSize(underwriting,
                    new VisualAd.Style(mAdType, UnderwritingsKt.screenSizeInTermsOfVisualAd(getContext())),
                    getResources().getConfiguration().orientation, width);
            if (ad != null && ad.getWidth() > 0 && ad.getHeight() > 0) {
                int height = Math.round(width * ad.getHeight() / (float) ad.getWidth());
                if (heightMode == MeasureSpec.AT_MOST) {
                    height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
                }
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
