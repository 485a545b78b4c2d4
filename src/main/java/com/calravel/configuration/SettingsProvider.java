package com.calravel.configuration;

import android.content.Context;

import com.calravel.commons.android.app.BaseApp;
import com.calravel.commons.android.app.SimplePreferences;
import com.calravel.commons.lang.LangUtils;
import com.calravel.rbm.Credentials;
import com.calravel.rbm.CredentialsProvider;
import com.calravel.rbm.data.Station;

import java.time.ZonedDateTime;

/**
 * The app's settings, kept in the shared preferences "settings": the chosen station, the user's
 * RadioBookmark credentials, counters of starts and prompts, the alarm and sleep timer, PBS Passport.
 */
public class SettingsProvider extends SimplePreferences {

    private static final String NAME = "settings";

    private static final String STATION_ID = "stationId";
    private static final String STATION_NAME = "stationName";
    private static final String USER_LOGIN = "userLogin";
    private static final String USER_PASSWORD = "userPassword";
    private static final String STARTS_COUNT = "startsCount";
    private static final String FIRST_START = "firstStart";
    private static final String APP_VERSION = "appVersion";
    private static final String RATE_DIALOG_COUNTER = "rateDialogCounter";
    private static final String RATE_DIALOG_LAST_SHOW_TIME = "rateDialogLastShowTime";
    private static final String LARGE_VISUAL_PLAY_TIME = "largeVisualPlayTime.";
    private static final String ALARM_ENABLED = "alarmEnabled";
    private static final String SLEEP_TIMER_ENABLED = "sleepTimerEnabled";
    private static final String ACCOUNT_DELETION_REQUESTED = "accountDeletionRequested";
    private static final String FCM_TOPIC_NOTIFICATION_USED = "fcmTopicNotificationUsed";
    private static final String PBS_PASSPORT_EMAIL = "pbsCovePassportAuthorizedEmail";
    private static final String PBS_MVAULT_LAST_REQUEST_TIME = "pbsMvaultLastRequestTime";
    private static final String PBS_MVAULT_EXPIRATION_TIME = "pbsMvaultExpirationTime";
    private static final String PBS_EXPIRATION_PROMPT_SHOWN = "pbsMvaultExpirationPromptShown";
    private static final String PBS_EXPIRATION_PROMPT_SHOWN_SECOND_TIME = "pbsMvaultExpirationPromptShownSecondTime";

    private static volatile SettingsProvider sInstance;

    /** Minutes the user last entered for the sleep timer. */
    public final PrefInt sleepTimerUserInputMinutes = prefInt("sleepTimerUserInputMinutes", 30);
    /** When the running sleep timer stops the player, in milliseconds of the wall clock. */
    public final PrefLong sleepTimerTime = prefLong("sleepTimerTime", 0L);
    /** The app version the tutorial was last shown for. */
    public final PrefString tutorialShownForAppVersion = prefString("tutorialShownForAppVersion", "");
    /** -1: the notification banner was never shown; -2: never again; else the epoch day it was shown. */
    public final PrefLong notificationStatus = prefLong("notificationStatus", -1L);

    public SettingsProvider(Context context) {
        super(context, NAME);
        sInstance = this;
    }

    @Deprecated
    public static SettingsProvider getInstance() {
        SettingsProvider instance = sInstance;
        if (instance == null) {
            synchronized (SettingsProvider.class) {
                instance = sInstance;
                if (instance == null) {
                    instance = new SettingsProvider(BaseApp.getInstance());
                }
            }
        }
        return instance;
    }

    // region Station
    public int getStationId() {
        return getPrefs().getInt(STATION_ID, 0);
    }

    public void setStationId(int stationId) {
        getPrefs().edit().putInt(STATION_ID, stationId).apply();
    }

    public void setStationName(String name) {
        getPrefs().edit().putString(STATION_NAME, name).apply();
    }
    // endregion

    // region Credentials
    public String getUserLogin() {
        return getPrefs().getString(USER_LOGIN, null);
    }

    public String getUserPassword() {
        return getPrefs().getString(USER_PASSWORD, null);
    }

    /** The stored credentials, or null when the user has not registered or signed in. */
    public Credentials restoreCreds() {
        String login = getUserLogin();
        return LangUtils.isEmpty(login) ? null : new Credentials(login, getUserPassword());
    }

    public void storeCreds(Credentials creds) {
        getPrefs().edit()
                .putString(USER_LOGIN, creds.username)
                .putString(USER_PASSWORD, creds.password)
                .apply();
    }

    public void clearCreds() {
        getPrefs().edit().remove(USER_LOGIN).remove(USER_PASSWORD).apply();
    }

    /** Credentials for the bookmark requests, read at the time of each request. */
    public CredentialsProvider getCredentialsProvider() {
        return new CredentialsProvider() {
            @Override
            public boolean isValidCredentials() {
                return LangUtils.isNotEmpty(getLogin()) && LangUtils.isNotEmpty(getPassword());
            }

            @Override
            public String getLogin() {
                return getUserLogin();
            }

            @Override
            public String getPassword() {
                return getUserPassword();
            }
        };
    }
    // endregion

    // region Starts and prompts
    public int getStartsCount() {
        return getPrefs().getInt(STARTS_COUNT, 0);
    }

    public void increaseStartsCount() {
        getPrefs().edit().putInt(STARTS_COUNT, getStartsCount() + 1).apply();
    }

    public boolean isFirstStart() {
        return getPrefs().getBoolean(FIRST_START, true);
    }

    public void setFirstStart(boolean firstStart) {
        getPrefs().edit().putBoolean(FIRST_START, firstStart).apply();
    }

    public String getAppVersion() {
        return getPrefs().getString(APP_VERSION, null);
    }

    public void setAppVersion(String version) {
        getPrefs().edit().putString(APP_VERSION, version).apply();
    }

    public int getRateDialogCounter() {
        return getPrefs().getInt(RATE_DIALOG_COUNTER, 0);
    }

    public void setRateDialogCounter(int counter) {
        getPrefs().edit().putInt(RATE_DIALOG_COUNTER, counter).apply();
    }

    public long getRateDialogLastShowTime() {
        return getPrefs().getLong(RATE_DIALOG_LAST_SHOW_TIME, 0L);
    }

    public void setRateDialogLastShowTime(long time) {
        getPrefs().edit().putLong(RATE_DIALOG_LAST_SHOW_TIME, time).apply();
    }

    public boolean isFcmTopicNotificationUsed() {
        return getPrefs().getBoolean(FCM_TOPIC_NOTIFICATION_USED, false);
    }

    public void setFcmTopicNotificationUsed(boolean used) {
        getPrefs().edit().putBoolean(FCM_TOPIC_NOTIFICATION_USED, used).apply();
    }

    public boolean isAccountDeletionRequested() {
        return getPrefs().getBoolean(ACCOUNT_DELETION_REQUESTED, false);
    }

    public void setAccountDeletionRequested(boolean requested) {
        getPrefs().edit().putBoolean(ACCOUNT_DELETION_REQUESTED, requested).apply();
    }
    // endregion

    // region Underwriting
    /** When the station's large visual (preroll) was last played, in milliseconds of the wall clock; 0 if never. */
    public long getLargeVisualPlayTime(Station station) {
        return getPrefs().getLong(LARGE_VISUAL_PLAY_TIME + station.getId(), 0L);
    }

    public void setLargeVisualPlayTime(Station station, long time) {
        getPrefs().edit().putLong(LARGE_VISUAL_PLAY_TIME + station.getId(), time).apply();
    }
    // endregion

    // region Alarm and sleep timer
    public boolean isAlarmEnabled() {
        return getPrefs().getBoolean(ALARM_ENABLED, false);
    }

    public boolean isSleepTimerEnabled() {
        return getPrefs().getBoolean(SLEEP_TIMER_ENABLED, false);
    }

    public void setSleepTimerEnabled(boolean enabled) {
        getPrefs().edit().putBoolean(SLEEP_TIMER_ENABLED, enabled).apply();
    }
    // endregion

    // region PBS Passport
    public String getPbsCovePassportAuthorizedEmail() {
        return getPrefs().getString(PBS_PASSPORT_EMAIL, null);
    }

    /** Stores the e-mail of the signed-in Passport user; null signs out. */
    public void setPbsCovePassportAuthorizedEmail(String email) {
        if (email == null) {
            getPrefs().edit().remove(PBS_PASSPORT_EMAIL).apply();
        } else {
            getPrefs().edit().putString(PBS_PASSPORT_EMAIL, email).apply();
        }
    }

    /** The elapsed-realtime of the last successful MVault check; 0 if none. */
    public long getPbsMvaultLastRequestTime() {
        return getPrefs().getLong(PBS_MVAULT_LAST_REQUEST_TIME, 0L);
    }

    public void setPbsMvaultLastRequestTime(long time) {
        getPrefs().edit().putLong(PBS_MVAULT_LAST_REQUEST_TIME, time).apply();
    }

    /** Stores when the user's Passport membership expires; null forgets it. */
    public void setPbsMvaulExpirationTime(ZonedDateTime time) {
        if (time == null) {
            getPrefs().edit().remove(PBS_MVAULT_EXPIRATION_TIME).apply();
        } else {
            getPrefs().edit().putString(PBS_MVAULT_EXPIRATION_TIME, time.toString()).apply();
        }
    }

    public boolean isPbsMvaulExpirationPromptShown() {
        return getPrefs().getBoolean(PBS_EXPIRATION_PROMPT_SHOWN, false);
    }

    public void setPbsMvaulExpirationPromptShown(boolean shown) {
        getPrefs().edit().putBoolean(PBS_EXPIRATION_PROMPT_SHOWN, shown).apply();
    }

    public boolean isPbsMvaulExpirationPromptShownSecondTime() {
        return getPrefs().getBoolean(PBS_EXPIRATION_PROMPT_SHOWN_SECOND_TIME, false);
    }

    public void setPbsMvaulExpirationPromptShownSecondTime(boolean shown) {
        getPrefs().edit().putBoolean(PBS_EXPIRATION_PROMPT_SHOWN_SECOND_TIME, shown).apply();
    }
    // endregion
}
