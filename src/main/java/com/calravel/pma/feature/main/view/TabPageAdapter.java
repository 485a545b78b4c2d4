package com.calravel.pma.feature.main.view;

/**
 * Supplies titles and icons per tab position. Valid positions run from 0 to getCount() - 1.
 */
public interface TabPageAdapter {

    /**
     * Returns the number of pages to display.
     */
    public abstract int getCount();

    public abstract String getPageTitle(int position);

    public abstract String getActiveIcon(int position);

    public abstract String getInactiveIcon(int position);

    /**
     * Since this adapter is station-based, this returns the current program name on the station.
     */
    public abstract String getProgramName(int position);

}
