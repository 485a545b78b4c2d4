/*
 * Splits the adapter's tabs into pages, one horizontal row of equally weighted tabs per ViewPager
 * page. The number of tabs a page is the display width divided by an 80 dp minimum. The selection
 * is kept here, not in the pager. Each tab view that is currently built sits in mTabViews by
 * position, so a selection change can rebind them, and destroyed pages drop their tabs.
 * notifyDataSetChanged does nothing until setDataAdapter has run; both recompute the tabs per
 * page, refresh the indicator and turn to the selected tab's page.
 */
package com.calravel.pma.feature.main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calravel.R;
import com.calravel.commons.android.util.Ui;
import com.calravel.pma.common.android.widget.CirclePageIndicator;

/**
 * The station tabs: as many tabs a page as fit the screen's width, the pages swiped sideways and
 * shown by a {@link CirclePageIndicator}. A tab shows its title, or the station's logo (active or
 * inactive) when it has no title. Tapping a tab asks the {@link OnTabClickListener} first; when
 * that does not take the tap, the tab is selected and the {@link OnTabSelectListener} is told.
 */
public class PagedTabsView extends FrameLayout {

    /**
     * Asked before any selection on every tap, including a tap on the tab that is already
     * selected.
     */
    public interface OnTabClickListener {
        /** @return true when the tap is handled and the tab is not to be selected */
        boolean onTabClick(int position);
    }

    /**
     * Called only when a tap changes the selection, never by setSelectedTabIndex or
     * setCurrentItem.
     */
    public interface OnTabSelectListener {
        void onTabSelect(int position);
    }

    /**
     * Lower bound on a tab's width; e.g. a 1080 px display at density 3 gives 240 px, and 1080 /
     * 240 = 4.5 rounds down to 4 tabs a page.
     */
    private static final int MIN_TAB_WIDTH_DP = 80;
    /**
     * Dims the title of an unselected tab; logo tabs are told apart by their active and inactive
     * icons instead.
     */
    private static final float UNSELECTED_TEXT_ALPHA = 0.6f;

    private final TabsPager mPager;
    /**
     * Holds the tabs of pages that are currently built, keyed by tab position; pages that are not
     * built have no entries.
     */
    private final SparseArray<View> mTabViews = new SparseArray<>();

    @Nullable
    private TabPageAdapter mAdapter;
    @Nullable
    private CirclePageIndicator mIndicator;
    @Nullable
    private OnTabClickListener mTabClickListener;
    @Nullable
    private OnTabSelectListener mTabSelectListener;
    private int mSelectedTabIndex;
    /**
     * Starts at 1, so getPageCount and pageOf never divide by zero before an adapter is set.
     */
    private int mTabsPerPage = 1;

    private final OnClickListener mTabClick = view -> {
        // The tag holds the tab's position, set in createTab.
        final int position = (Integer) view.getTag();
        if (mTabClickListener != null && mTabClickListener.onTabClick(position)) {
            return;
        }
        // Tapping the selected tab again changes nothing, and the select listener is not told.
        if (position != mSelectedTabIndex) {
            setSelectedTabIndex(position);
            if (mTabSelectListener != null) {
                mTabSelectListener.onTabSelect(position);
            }
        }
    };

    public PagedTabsView(Context context) {
        this(context, null);
    }

    public PagedTabsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPager = new TabsPager(context);
        // Views with no id do not save or restore their state.
        mPager.setId(View.generateViewId());
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnTabClickListener(@Nullable OnTabClickListener listener) {
        mTabClickListener = listener;
    }

    public void setOnTabSelectListener(@Nullable OnTabSelectListener listener) {
        mTabSelectListener = listener;
    }

    /**
     * Shows the adapter's tabs, the pages of tabs marked by the indicator (hidden when all tabs
     * fit one page).
     */
    public void setDataAdapter(TabPageAdapter adapter, CirclePageIndicator indicator) {
        mAdapter = adapter;
        mIndicator = indicator;
        // Must be set before PagesAdapter is attached, because the pager asks it for the page
        // count at once.
        mTabsPerPage = computeTabsPerPage();
        mPager.setAdapter(new PagesAdapter());
        indicator.setViewPager(mPager);
        indicator.notifyDataSetChanged();
        // e.g. 5 tabs at 4 a page give (5 + 3) / 4 = 2 pages and show the indicator; 4 tabs give 1
        // page and hide it.
        Ui.setDisplaying(indicator, getPageCount() > 1);
        mPager.setCurrentItem(pageOf(mSelectedTabIndex), false);
    }

    /** Rebuilds the pages from the adapter, e.g. after the screen's width or the selection changed. */
    public void notifyDataSetChanged() {
        if (mAdapter == null) {
            return;
        }
        // Recomputed because the display width may have changed, e.g. after a rotation.
        mTabsPerPage = computeTabsPerPage();
        final PagerAdapter pages = mPager.getAdapter();
        if (pages != null) {
            // PagesAdapter answers POSITION_NONE for every page, so this rebuilds all built pages
            // with the new split.
            pages.notifyDataSetChanged();
        }
        if (mIndicator != null) {
            mIndicator.notifyDataSetChanged();
            Ui.setDisplaying(mIndicator, getPageCount() > 1);
        }
        mPager.setCurrentItem(pageOf(mSelectedTabIndex), false);
    }

    public int getSelectedTabIndex() {
        return mSelectedTabIndex;
    }

    /** Marks the tab as the selected one, without telling the listeners. */
    public void setSelectedTabIndex(int index) {
        mSelectedTabIndex = index;
        // Rebinds only the tabs that exist; pages built later pick up the selection in createTab.
        for (int i = 0; i < mTabViews.size(); i++) {
            bindTab(mTabViews.valueAt(i), mTabViews.keyAt(i));
        }
    }

    /** Selects the tab and turns to its page, without telling the listeners. */
    public void setCurrentItem(int index) {
        setSelectedTabIndex(index);
        mPager.setCurrentItem(pageOf(index), false);
    }

    private int computeTabsPerPage() {
        final int width = getResources().getDisplayMetrics().widthPixels;
        // The max keeps at least one tab a page on a display narrower than 80 dp.
        return Math.max(1, width / Ui.dp2px(getContext(), MIN_TAB_WIDTH_DP));
    }

    private int getTabCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    private int getPageCount() {
        // Rounds up; e.g. 9 tabs at 4 a page give (9 + 3) / 4 = 3 pages, and no tabs give 0.
        return (getTabCount() + mTabsPerPage - 1) / mTabsPerPage;
    }

    private int pageOf(int tabIndex) {
        // Clamped to a real page: with 0 pages the min gives -1 and the max lifts it to 0, and an
        // index past the last tab lands on the last page; e.g. tab 6 at 4 a page is page 1.
        return Math.max(0, Math.min(tabIndex / mTabsPerPage, getPageCount() - 1));
    }

    private View createTab(ViewGroup page, int position) {
        // The row is passed as parent but the tab is not attached; instantiateItem adds it with
        // weighted params.
        final View tab = LayoutInflater.from(getContext()).inflate(R.layout.stream_picker_popup_view, page, false);
        tab.setTag(position);
        tab.setFocusable(true);
        tab.setOnClickListener(mTabClick);
        bindTab(tab, position);
        return tab;
    }

    private void bindTab(View tab, int position) {
        final TabPageAdapter adapter = mAdapter;
        // Skips positions the adapter no longer has, e.g. tabs still held after the adapter
        // shrank.
        if (adapter == null || position >= adapter.getCount()) {
            return;
        }
        final boolean selected = position == mSelectedTabIndex;
        tab.setSelected(selected);
        final TextView textView = tab.findViewById(R.id.textView);
        final ImageView imageView = tab.findViewById(R.id.image);
        final String title = adapter.getPageTitle(position);
        if (!TextUtils.isEmpty(title)) {
            tab.setContentDescription(title);
            textView.setText(title);
            textView.setAlpha(selected ? 1f : UNSELECTED_TEXT_ALPHA);
            textView.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden view's space in the tab's layout.
            imageView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.VISIBLE);
            final String icon = selected ? adapter.getActiveIcon(position) : adapter.getInactiveIcon(position);
            // An empty icon url leaves whatever image the view already had.
            if (!TextUtils.isEmpty(icon)) {
                ImageLoader.getInstance().displayImage(icon, imageView);
            }
        }
    }

    private class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return getPageCount();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int page) {
            final LinearLayout row = new LinearLayout(container.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            // The weight sum is always the full per-page count, so tabs on a short last page keep
            // full-page widths; e.g. one tab at 4 a page takes a quarter of the row.
            row.setWeightSum(mTabsPerPage);
            final int first = page * mTabsPerPage;
            final int end = Math.min(first + mTabsPerPage, getTabCount());
            for (int i = first; i < end; i++) {
                final View tab = createTab(row, i);
                row.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                mTabViews.put(i, tab);
            }
            container.addView(row);
            return row;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int page, @NonNull Object object) {
            final ViewGroup row = (ViewGroup) object;
            for (int i = 0; i < row.getChildCount(); i++) {
                final View tab = row.getChildAt(i);
                final int position = (Integer) tab.getTag();
                // Removes the entry only if it still points to this view, since a rebuilt page may
                // already have put a newer view at the same position.
                if (mTabViews.get(position) == tab) {
                    mTabViews.remove(position);
                }
            }
            container.removeView(row);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Makes every notifyDataSetChanged destroy and rebuild each page, because the split of
            // tabs into pages may have changed.
            return POSITION_NONE;
        }
    }

    /** A ViewPager as high as its tallest page when its height is not fixed. */
    private static class TabsPager extends ViewPager {
        TabsPager(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // A fixed height keeps what super measured.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                return;
            }
            final int childWidthSpec = MeasureSpec.makeMeasureSpec(
                    getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                // Each page is measured at the pager's inner width with unbounded height, which
                // gives its natural height.
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            height += getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                // An AT_MOST limit from the parent still caps the height of the tallest page.
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            // Measured again at the chosen exact height, so the pager lays out its pages at that
            // height.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}
