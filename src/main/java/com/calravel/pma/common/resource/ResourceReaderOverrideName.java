package com.calravel.pma.common.resource;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.ArrayRes;
import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 * Reads resources, each replaced by a resource of the same type whose name
 * {@link #overrideResName(String)} gives for its own, where the app has one.
 */
public class ResourceReaderOverrideName {

    protected final Context context;

    public ResourceReaderOverrideName(Context context) {
        this.context = context;
    }

    /**
     * @return the name of the resource that overrides the one named {@code resName};
     * by default the resource itself
     */
    protected String overrideResName(String resName) {
        return resName;
    }

    protected int getColor(@ColorRes int id) {
        return ContextCompat.getColor(context, resolve(id));
    }

    protected String getString(@StringRes int id) {
        return context.getString(resolve(id));
    }

    protected String[] getStringArray(@ArrayRes int id) {
        return context.getResources().getStringArray(resolve(id));
    }

    private int resolve(int id) {
        final Resources res = context.getResources();
        final String name = res.getResourceEntryName(id);
        final String overrideName = overrideResName(name);
        if (overrideName == null || overrideName.equals(name)) {
            return id;
        }
        final int overrideId = res.getIdentifier(overrideName, res.getResourceTypeName(id), res.getResourcePackageName(id));
        return overrideId != 0 ? overrideId : id;
    }
}
