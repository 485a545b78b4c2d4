/*
 * Decides whether to show a banner that urges the user to enable notifications, and reports the
 * current enabled state to analytics on each call. A stored status drives the prompt: -1 means
 * never shown, -2 means never again, and a value of zero or more is the epoch day the banner was
 * first shown.
 */
package com.calravel.pma.feature.main.interactor

import android.util.Log

import com.calravel.App
import com.calravel.configuration.SettingsProvider
import com.calravel.pra.app.notifications.NotificationSettings

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeParseException

import javax.inject.Inject

class CheckNotificationStatusUseCase @Inject constructor() {
    /**
     * @return true if banner must be shown and should be clicked
     */
    operator fun invoke() =
        if (NotificationSettings.areNotificationsFullyEnabled(App.ctx())) {
            App.ctx()!!.metrics().analytics().notificationStatus(true)
            false
        } else {
            App.ctx()!!.metrics().analytics().notificationStatus(false)
            val notificationStatus = SettingsProvider.getInstance().notificationStatus
            val status = notificationStatus.get()
            if (status == -2L) // Never again
                false
            else if (status == -1L) { // Never seen
                // Got close - encourage to check out their settings.
                val now = LocalDate.now()
                // Records today's epoch day so the follow-up prompt waits a month.
                notificationStatus.set(now.toEpochDay())
                true
            } else if (status >= 0) { // Have seen
                try {
                    // Example: first shown on epoch day 19000; once one month after that day has
                    // passed, the banner shows again and the status becomes -2, so it never
                    // returns.
                    val lastDisplayed = LocalDate.ofEpochDay(status).plusMonths(1).atStartOfDay()
                    if (lastDisplayed.isBefore(LocalDateTime.now())) {
                        notificationStatus.set(-2)
                        true
                    } else
                        false
                } catch (e: DateTimeParseException) {
                    // leave configuration unchanged
                    Log.e("CheckNotificationStatus", "Days number is wrong", e)
                    false
                }
            } else {
                // other status in preference, leave configuration unchanged
                Log.w("CheckNotificationStatus", "Incorrect days")
                false
            }
        }
}
