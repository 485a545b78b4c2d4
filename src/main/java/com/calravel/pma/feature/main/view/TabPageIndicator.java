/*
 * Draws one tab per TabPageAdapter entry inside a horizontally scrolling strip and keeps the
 * selected tab scrolled to the middle. setDataAdapter must come before notifyDataSetChanged, which
 * rebuilds every tab view and reapplies the stored selection. A tab click goes through
 * setCurrentItem, which marks the chosen child selected and posts a centering scroll, and then
 * reports the new index to the listener only if it differs from the old one. After the user lifts
 * a finger from the strip, a delayed task scrolls back to the selected tab unless another touch
 * begins first.
 */
package com.calravel.pma.feature.main.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravel.R;

public class TabPageIndicator extends HorizontalScrollView {
    /**
     * Holds the pending centering scroll so that a newer request can cancel it and attach or
     * detach can repost or drop it; it is set back to null once it runs.
     */
    private Runnable mTabSelector;

    private final OnClickListener mTabClickListener = new OnClickListener() {
        @Override
        public void onClick(final View view) {
            final int oldTabIndex = mSelectedTabIndex;
            // The tag is the Integer index set in addTab.
            final int newTabIndex = (Integer) view.getTag();

            setCurrentItem(newTabIndex);

            if (mListener != null && oldTabIndex != newTabIndex)
                mListener.onTabChanged(newTabIndex);
        }
    };

    private TabPageAdapter adapter;

    private final IcsLinearLayout mTabLayout;

    private int mSelectedTabIndex;

    private Context mContext;

    /**
     * Used only for the return-to-selection delay, so clearing all its callbacks on touch down
     * cancels just that task.
     */
    private Handler mHandler = new Handler();

    private Runnable autoscrollRunnable = new Runnable() {

        @Override
        public void run() {

            animateToTab(mSelectedTabIndex);
        }
    };

    private OnTabChangedListener mListener;

    public TabPageIndicator(final Context context) {
        // Delegates to the two-argument constructor with no attributes.
        this(context, null); mContext= context;
    }

    public TabPageIndicator(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mContext= context;
        setHorizontalScrollBarEnabled(false);

        mTabLayout = new IcsLinearLayout(context, R.attr.vpiTabPageIndicatorStyle, true);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {
        mListener = listener;

    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // With an exact width the strip is stretched to the full view width, so the equally
        // weighted tabs share it.
        final boolean atMaxWidth = View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY;
        setFillViewport(atMaxWidth);

        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        // A change in exact width moves tab positions, so the selection is centered again.
        if (atMaxWidth && oldWidth != newWidth) {
            setCurrentItem(mSelectedTabIndex);
        }
    }

    private void animateToTab(final int position) {
        final View tabView = mTabLayout.getChildAt(position);
        if (tabView == null) {
            return;
        }
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            @Override
            public void run() {
                // Centers the tab. With tab left 600, tab width 200 and view width 400, scrollPos
                // is 600 - (400 - 200) / 2 = 500, which puts the tab's middle at the view's
                // middle. Sizes are read when the runnable runs, after layout.
                final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A scroll still pending at attach is posted again, and detach removes it from the queue.
        if (mTabSelector != null) {
            post(mTabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }

    private void addTab(final int index, final CharSequence text) {


    	LayoutInflater inf=LayoutInflater.from(mContext);
    	View customTabview=inf.inflate(R.layout.view_tab_indicator,null);
    	customTabview.setTag(Integer.valueOf(index));
    	customTabview.setFocusable(true);
    	customTabview.setOnClickListener(mTabClickListener);
    	TextView tv=(TextView)customTabview.findViewById(R.id.textView);

        if (text != null) {
        	tv.setText(text.toString());
        	tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }

        // equal weight spreads the tabs across the width
        final LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        mTabLayout.addView(customTabview, params);
    }

    public void setDataAdapter(TabPageAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Rebuilds all tabs from scratch; calling this before setDataAdapter throws a
        // NullPointerException on the null adapter.
        mTabLayout.removeAllViews();
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(i,adapter.getPageTitle(i));
        }
        // An index above the new count is pulled back to the last tab, so count 3 and index 5 give
        // 2. With zero tabs it becomes -1 and nothing is selected.
        if (mSelectedTabIndex > count) {
            mSelectedTabIndex = count - 1;
        }
        setCurrentItem(mSelectedTabIndex);
        requestLayout();
    }

    public void setCurrentItem(final int item) {
        // The index is stored even when no child matches it, so an out-of-range value selects and
        // scrolls nothing but is kept for later rebuilds and autoscroll.
        mSelectedTabIndex = item;
        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = mTabLayout.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                animateToTab(item);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels any pending return-to-selection scroll.
                mHandler.removeCallbacksAndMessages(null);
                break;
            case MotionEvent.ACTION_UP:
                // After release, the strip returns to the selected tab once AUTOSCROLL_TIME, 5000
                // ms, has passed.
                mHandler.postDelayed(autoscrollRunnable, AUTOSCROLL_TIME);
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Receives the new index after a user tab click that changed the selection; plain
     * setCurrentItem calls do not fire it.
     */
    public interface OnTabChangedListener {
        void onTabChanged(int index);
    }

    private final static int AUTOSCROLL_TIME = 5000;
}
