package com.calravel.pma.feature.favorites.entity;

import java.util.List;

public interface FavoriteManger {

    void setEnabled(boolean isEnabled);

    boolean isEnabled();

    /**
     * @param layoutPosition which page of layout of a single station shows the favorites
     */
    void setLayoutPosition(int layoutPosition);

    /**
     * @return layout position for station should be enabled
     */
    int getLayoutPosition();

    List<FavoriteItem> getFavorites();

    /**
     * store given list of favorite items as state
     * @param items new ordered list of items
     */
    void store(final List<FavoriteItem> items);

    /**
     * Shared flag telling the live view that favorites were modified.
     */
    class Hacks {

        private boolean isModified = false;

        /**
         * Read-and-clear: each mark yields true to only the first caller.
         */
        public boolean shouldUpdateUiOnLiveFragment() {
            boolean result = isModified;
            isModified = false;
            return result;
        }

        public void markDataModifiedSoViewCanUpdate() {
            isModified = true;
        }

    }
    
    /**
     * Interface fields are implicitly static, so this single flag is shared by every manager and
     * station.
     */
    Hacks hacks = new Hacks();

}
