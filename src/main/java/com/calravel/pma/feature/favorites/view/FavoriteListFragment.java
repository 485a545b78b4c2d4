/*
 * Shows a station's favorite items in a list the user can reorder by dragging a grip and shorten
 * by swiping, with a two-second undo before a swipe takes effect. Items arrive through updateWith
 * and live in mItemList, the list the item adapter is built on. Drags swap entries in it and
 * confirmed dismissals remove them, and after either change the whole list goes to the host's
 * Callback, if the activity implements it. onAttach must run before onCreateView and updateWith,
 * since it builds the adapter both use.
 */
package com.calravel.pma.feature.favorites.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.OnItemMovedListener;
import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.TouchViewDraggableManager;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.TimedUndoAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.UndoAdapter;
import com.nhaarman.listviewanimations.util.Swappable;
import com.calravel.R;
import com.calravel.app.BaseFragment;
import com.calravel.commons.android.util.Ui;
import com.calravel.commons.android.view.SimpleAdapter;
import com.calravel.commons.android.view.UpdatableWith;
import com.calravel.commons.android.view.ViewUpdater;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.feature.favorites.entity.FavoriteItem;
import com.calravel.rbm.impl.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * view of current list of favorite items {@link FavoriteItem}.
 */
public class FavoriteListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        UpdatableWith<List<FavoriteItem>>, OnDismissCallback, OnItemMovedListener {

    /**
     * This one instance is passed to the item adapter and only ever changed in place, by
     * updateWith, onDismiss and swapItems.
     */
    private final List<FavoriteItem> mItemList = new ArrayList<>(10);
    private TimedUndoAdapter mAdapter;
    private Callback mCallback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Without a Callback host, edits still change the view but are not reported anywhere.
        if (activity instanceof Callback) {
            mCallback = (Callback) activity;
        }

        ViewUpdater<FavoriteItem, FavoriteListFragment.Holder>  updater =
                ViewUpdater.factory(activity).create(R.layout.list_item_dragndrpp, Holder.class);
        // Wraps the item adapter so a swiped row first shows an undo view. onDismiss on this
        // fragment is called after the two-second timeout if undo was not tapped.
        mAdapter = new TimedUndoAdapter(
                new FavoriteItemAdapter(updater), activity, this);
        mAdapter.setTimeoutMs(TimeUtils.seconds(2));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DynamicListView listView = new DynamicListView(inflater.getContext());
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Gives the undo adapter the list view whose swipes it animates.
        mAdapter.setAbsListView(listView);
        listView.setAdapter(mAdapter);
        listView.enableDragAndDrop();
        listView.enableSimpleSwipeUndo();
        // A drag starts from the view with id grip in each row, which leaves the rest of the row
        // free for swipes.
        listView.setDraggableManager(new TouchViewDraggableManager(R.id.grip));

        listView.setOnItemClickListener(this);
        listView.setOnItemMovedListener(this);
        return listView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears any items others added to the shared options menu, so this screen shows none.
        menu.clear();
    }

    @Override
    public void updateWith(List<FavoriteItem> itemList) {
        mItemList.clear();
        // Refills the same list instance the adapter was built on, then asks the adapter to
        // redraw.
        mItemList.addAll(LangUtils.listOrEmpty(itemList));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDismiss(ViewGroup listView, int[] reverseSortedPositions) {
        // Positions arrive sorted high to low, so removing from the end first keeps the remaining
        // indices valid. For [5, 2], removing 5 first leaves item 2 where it was.
        for (int position : reverseSortedPositions) {
            mItemList.remove(position);
        }
        mAdapter.notifyDataSetChanged();
        fireOnListChanged();
    }

    @Override
    public void onItemMoved(int originalPosition, int newPosition) {
        // The drag has already reordered mItemList through swapItems, so only the new order needs
        // reporting.
        fireOnListChanged();
    }

    private void fireOnListChanged() {
        if (mCallback != null) {
            // Passes mItemList itself, not a copy, so the receiver holds the fragment's live list.
            mCallback.onListChanged(mItemList);
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
        // clicks on items are ignored
    }

    public static class Holder implements UpdatableWith<FavoriteItem> {
        final TextView title;
        public Holder(View v) {
            title = Ui.findView(v, android.R.id.text1);
            Ui.setTextOrGone(v, android.R.id.text2, null);
        }

        @Override
        public void updateWith(FavoriteItem favoriteItem) {
            title.setText(favoriteItem.getTitle());
        }
    }

    private class FavoriteItemAdapter extends SimpleAdapter<FavoriteItem>
            implements Swappable, UndoAdapter {

        private final LayoutInflater mInflater;

        private FavoriteItemAdapter(ViewUpdater<FavoriteItem, Holder> viewUpdater) {
            super(mItemList, viewUpdater);
            mInflater = viewUpdater.getInflater();
        }

        /**
         * Ids come from the item's hashCode, so a row keeps its id when swaps move it.
         * hasStableIds below reports this to the list view.
         */
        @Override
        public long getItemId(int position) {
            return getItem(position).hashCode();
        }

        @Override
        public void swapItems(int positionOne, int positionTwo) {
            // Called while a row is dragged, and swapping entries in mItemList is what makes the
            // new order stick.
            Collections.swap(mItemList, positionOne, positionTwo);
        }

        @Override
        public View getUndoView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled undo view when one is given and inflates list_item_undo only
            // otherwise.
            View view = convertView;
            if (view == null) {
                view = mInflater.inflate(R.layout.list_item_undo, parent, false);
            }
            return view;
        }

        @Override
        public View getUndoClickView(View view) {
            // Tapping the view with id undo inside the undo row cancels the pending dismissal.
            return view.findViewById(R.id.undo);
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }

    /**
     * Implemented by the hosting activity to receive the list after each drag or confirmed
     * dismissal.
     */
    public interface Callback {
        void onListChanged(List<FavoriteItem> items);
    }

}
