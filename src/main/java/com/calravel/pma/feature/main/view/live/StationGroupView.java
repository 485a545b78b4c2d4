package com.calravel.pma.feature.main.view.live;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * The live screen's body: the view of the selected station of the group, as the
 * {@link CurrentBadStationGroupAdapter} makes it (the station's layouts, its PBS schedule grid, its
 * news river or its full web view). One view of each kind is kept and handed back to the adapter
 * when the next station of that kind is shown.
 */
public class StationGroupView extends FrameLayout {

    @Nullable
    private CurrentBadStationGroupAdapter mAdapter;
    private int mSelectedPosition;
    private final SparseArray<View> mRecycledViews = new SparseArray<>();

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateCurrentView();
        }

        @Override
        public void onInvalidated() {
            updateCurrentStation();
        }
    };

    public StationGroupView(Context context) {
        this(context, null);
    }

    public StationGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Nullable
    public CurrentBadStationGroupAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(@Nullable CurrentBadStationGroupAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        updateCurrentStation();
    }

    /** Shows the station at this position of the adapter's group. */
    public void setSelectedStationPosition(int position) {
        if (position == mSelectedPosition && getChildCount() > 0) {
            return;
        }
        if (mAdapter != null && mSelectedPosition != position) {
            mAdapter.clear(mSelectedPosition);
        }
        mSelectedPosition = position;
        updateCurrentView();
    }

    /** Shows the selected station anew, in views made afresh (e.g. after the configuration changed). */
    public void updateCurrentStation() {
        mRecycledViews.clear();
        removeAllViews();
        updateCurrentView();
    }

    /** Brings the selected station's view up to date, reusing the view on show when it is of the same kind. */
    public void updateCurrentView() {
        final CurrentBadStationGroupAdapter adapter = mAdapter;
        if (adapter == null || mSelectedPosition < 0 || mSelectedPosition >= adapter.getCount()) {
            removeAllViews();
            return;
        }
        final int viewType = adapter.getItemViewType(mSelectedPosition);
        final View convertView = mRecycledViews.get(viewType);
        final View view = adapter.getView(mSelectedPosition, convertView, this);
        if (view == null) {
            removeAllViews();
            return;
        }
        mRecycledViews.put(viewType, view);
        if (getChildCount() != 1 || getChildAt(0) != view) {
            removeAllViews();
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
