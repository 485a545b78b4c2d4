package com.calravel.commons.android.view;

import android.widget.ListAdapter;

/**
 * ViewType interface can be used to attach a ViewUpdater creation and item data.
 */
public interface ViewType<E extends ViewType<E, A>, A extends ListAdapter> {

    /**
     * Can be used in ListAdapter implementations.
     * @param adapter ListAdapter implementation
     * @return ViewUpdater for this item
     */
    ViewUpdater getViewUpdater(A adapter);

    /**
     * E is the implementing type itself, so match() returns that concrete type for the item at
     * position.
     */
    E match(A adapter, int position);
}
