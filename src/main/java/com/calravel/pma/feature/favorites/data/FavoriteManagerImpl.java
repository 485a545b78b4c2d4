/*
 * Keeps one station's favorites settings and item list by reading and writing the three
 * preferences of a Store built for that station id. The setters write only when the new value
 * differs from the stored one. Storing items also raises the shared modified flag on
 * FavoriteManger.hacks.
 */
package com.calravel.pma.feature.favorites.data;

import com.calravel.commons.android.app.SimplePreferences;
import com.calravel.pma.feature.favorites.entity.FavoriteItem;
import com.calravel.pma.feature.favorites.entity.FavoriteManger;

import java.util.List;

public class FavoriteManagerImpl implements FavoriteManger {

    private final Store mStorage;

    public FavoriteManagerImpl(int stationId) {
        mStorage = new Store(stationId);
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        SimplePreferences.Pref<Boolean> pref = mStorage.enabled;
        // The stored Boolean is unboxed for the comparison, so setting the value it already has
        // causes no write.
        if (pref.get() != isEnabled) {
            pref.set(isEnabled);
        }
    }

    @Override
    public boolean isEnabled() {
        return mStorage.enabled.get();
    }

    @Override
    public void setLayoutPosition(int layoutPosition) {
        SimplePreferences.Pref<Integer> pref = mStorage.position;
        // As with setEnabled, an unchanged position is never written back.
        if (pref.get() != layoutPosition) {
            pref.set(layoutPosition);
        }
    }

    @Override
    public int getLayoutPosition() {
        return mStorage.position.get();
    }

    @Override
    public List<FavoriteItem> getFavorites() {
        return mStorage.items.get();
    }

    @Override
    public void store(final List<FavoriteItem> items) {
        mStorage.items.set(items);
        // Sets the shared Hacks flag, so the next shouldUpdateUiOnLiveFragment call returns true
        // once and then clears it.
        FavoriteManger.hacks.markDataModifiedSoViewCanUpdate();
    }
    
}
