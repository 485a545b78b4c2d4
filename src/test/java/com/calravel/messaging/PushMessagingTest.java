/*
 * Hands a push message straight to the app's messaging service and checks what a listener would
 * see. There must be exactly one notification with the message's title and body, and its tap
 * intent must start the app's starting screen. That screen must in turn start the main screen,
 * which shows the search screen named in the message's controls. The notification manager runs
 * through DeviceNotificationManager, which answers null for a null group id. Started activities
 * are read from the application shadow, so the queue is cleared after startup; otherwise earlier
 * starts would be taken as those of the tap.
 */
package com.calravel.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Intent;


import com.calravel.R;
import com.calravel.activity.InitialActivity;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.search.SearchFragment;
import com.calravel.testing.AppRun;
import com.calravel.testing.MainMenu;
import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;

/** Push messaging: a received message's notification, which opens the message's target. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushMessagingTest.DeviceNotificationManager.class)
public class PushMessagingTest {

    @Test
    public void aReceivedMessageIsNotifiedAndOpensItsTarget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRun.startToMainScreen();
        shadowOf(app).clearNextStartedActivities();
        // The title and body later read back from the notification come from the gcm.n keys, and
        // the controls entry holds JSON that selects the Search navigation.
        RemoteMessage message = new RemoteMessage.Builder("ktsu_news@fcm.googleapis.com")
                .addData("gcm.n.e", "1")
                .addData("gcm.n.title", "Find it")
                .addData("gcm.n.body", "Search the programs")
                .addData("controls", "{\"selectNavigation\":\"Search\"}")
                .build();

        MessagingService service = Robolectric.setupService(MessagingService.class);
        service.onMessageReceived(message);

        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Exactly one notification must come from the message, so a second one posted for the same
        // message fails the test.
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("Find it", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Search the programs", notification.extras.getString(Notification.EXTRA_TEXT));

        // a tap starts the app, which opens the message's target
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The notification's pending intent is not sent; the intent saved in it is checked for its
        // component and then built into the starting screen directly, as a tap would launch it.
        assertEquals(InitialActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(InitialActivity.class, tap).setup();
        // The main screen is started from the starting screen, possibly later, so the
        // application's started-activity queue is polled until an intent appears.
        Intent started = AppRun.waitFor(() -> shadowOf(app).getNextStartedActivity(), Duration.ofSeconds(60));
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        assertNotNull(MainMenu.shown(main, SearchFragment.class));
    }

    /**
     * Robolectric's notification manager, which answers a channel's group as a device does: a channel
     * without a group has none (the shadow's map lookup fails on the null id).
     */
    @Implements(NotificationManager.class)
    public static class DeviceNotificationManager extends ShadowNotificationManager {
        @Override
        @Implementation
        public NotificationChannelGroup getNotificationChannelGroup(String id) {
            // A null id returns null before the shadow's map lookup, so a channel without a group
            // yields no group instead of a failure; any other id goes to the shadow unchanged.
            return id == null ? null : super.getNotificationChannelGroup(id);
        }
    }
}
