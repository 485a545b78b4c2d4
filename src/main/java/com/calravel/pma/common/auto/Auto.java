package com.calravel.pma.common.auto;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Android Auto.
 */
public final class Auto {

    private Auto() {}

    /**
     * @return true when the device runs in car mode (e.g. connected to Android Auto)
     */
    public static boolean isCarUiMode(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager != null
                && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_CAR;
    }
}
