/*
 * Keeps a stored "active" flag that locks content not meant for children, and answers requests for
 * content by comparing that flag with whether the requested scheme is for a child. check()
 * re-locks when child content is requested while unlocked, and notifies the registered listeners
 * when non-child content is requested while locked. unlock() clears the flag only when the given
 * text matches the current month and two-digit year in MMyy form. Everything in check() is skipped
 * when the boolean resource app__child_protection is false.
 */
package com.calravel.model;

import android.content.Context;

import com.calravel.R;
import com.calravel.commons.android.app.SimplePreferences;
import com.calravel.commons.extension.android.content.res.Res;

import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.ReadableDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Child protection: locks content not meant for kids until unlocked with the current date.
 */
public class ChildSecurity {
    /* Date format. */
    private static final String MMYY_PATTERN = "MMyy";

    /* Property name for its boolean value. */
    private static final String ACTIVE = "active";

    /* Preferences data key. */
    private static final String PREF_NAME = "ChildSecurity";

    /**
     * Holds the active flag read and written through SimplePreferences under PREF_NAME; its
     * default is false, so a fresh store starts unlocked.
     */
    private final Prefs mPref;
    /**
     * Listeners are called in the order they were added; adding the same listener twice makes it
     * fire twice, and removeListener drops only the first matching entry.
     */
    private final List<OnChildSecurityCheck> mListeners;

    public interface OnChildSecurityCheck {
        void onViolateChildSecurity();
    }

    public ChildSecurity(Context context) {
        mPref = new Prefs(context);
        mListeners = new LinkedList<>();
    }

    public boolean isActivated() {
        return mPref.active.get();
    }

    public void suspendChildSecurity() {
        mPref.active.set(false);
    }

    public void activateChildSecurity() {
        mPref.active.set(true);
    }

    /**
     * Notify listeners about scheme violation.
     * @param isChild if target scheme correspond for child age
     * @see #isEnabled()
     * @see #isActivated()
     */
    public void check(boolean isChild) {
        // Nothing to do when protection is off, or when the request already agrees with the state:
        // child content while locked, or non-child content while unlocked.
        if (!isEnabled() || isChild == isActivated()) {
            return;
        }
        // The two remaining cases are child content while unlocked, which re-locks, and non-child
        // content while locked, which only notifies and leaves the flag set.
        if (isChild) {
            ChildSecurity.this.activateChildSecurity();
        } else {
            ChildSecurity.this.fireChildSecurityViolated();
        }
    }

    public void addListener(OnChildSecurityCheck listener) {
        mListeners.add(listener);
    }

    public void removeListener(OnChildSecurityCheck listener) {
        mListeners.remove(listener);
    }

    /**
     * @return true, if unlocked (if date was correct)
     */
    public boolean unlock(String date) {
        // The flag is cleared only on a match, so a wrong code leaves the lock as it was.
        boolean unlocked = checkForCurrentDate(date);
        if (unlocked) {
            // set to inactive state
            suspendChildSecurity();
        }
        return unlocked;
    }

    public static boolean isEnabled() {
        return Res.bool(R.bool.app__child_protection);
    }

    private void fireChildSecurityViolated() {
        for (OnChildSecurityCheck listener : mListeners) {
            listener.onViolateChildSecurity();
        }
    }

    /**
     * For input 0324, parsing gives month 3 and year-of-century 24, so it passes only when the
     * clock is in month 3 of a year ending in 24. A null date throws NullPointerException at the
     * length check.
     */
    private static boolean checkForCurrentDate(String date) {
        boolean correct = false;

        // Input shorter than four characters is refused before parsing; longer text that does not
        // fit MMyy makes the parser throw, and the catch below leaves correct false.
        if (date.length() < 4) {
            return false;
        }

        final DateTimeFormatter formatter = DateTimeFormat.forPattern(MMYY_PATTERN);

        try {
            final DateTime dateTime = formatter.parseDateTime(date);
            ReadableDateTime currentDateTime = new DateTime();

            boolean isMonthCorrect = currentDateTime.getMonthOfYear() == dateTime.getMonthOfYear();
            boolean isYearCorrect = currentDateTime.getYearOfCentury() == dateTime.getYearOfCentury();

            if (isMonthCorrect && isYearCorrect) {
                // date match
                correct = true;
            }
        } catch (IllegalArgumentException exception) {
            // input date not approach the MMYY_PATTERN, do nothing
        }
        return correct;
    }

    private static class Prefs extends SimplePreferences {
        final Pref<Boolean> active = pref(ACTIVE, Boolean.class, false);

        Prefs(Context context) {
            super(context, PREF_NAME);
        }
    }
}
