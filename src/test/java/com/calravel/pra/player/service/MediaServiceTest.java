/*
 * Checks Android Auto support in two steps. First it reads the car descriptor XML that the
 * manifest's meta-data names and expects its uses element to say media. Then it resolves the app's
 * media browser service, creates it with Robolectric and registers its binder, so that a
 * MediaBrowserCompat can connect and walk the browse tree: root, then Live and On demand, then
 * stations, programs and a program's segments. children subscribes to one node, waits for its
 * single load, unsubscribes and returns the items; titles maps items to their title strings.
 */
package com.calravel.pra.player.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.support.v4.media.MediaBrowserCompat;

import androidx.media.MediaBrowserServiceCompat;

import com.calravel.testing.AppRun;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Android Auto: the app is listed as a media app, and its media browser gives the live stations and the on-demand programs. */
@RunWith(RobolectricTestRunner.class)
public class MediaServiceTest {

    @Test
    public void browserGetsTheLiveStationsAndTheOnDemandPrograms() throws Exception {
        AppRun.startToMainScreen();
        final Application app = RuntimeEnvironment.getApplication();
        final PackageManager pm = app.getPackageManager();
        // the app's description for Android Auto, named by the manifest, uses media
        final int desc = pm.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getInt("com.google.android.gms.car.application");
        final XmlResourceParser parser = app.getResources().getXml(desc);
        String uses = null;
        // Stops at the first uses element that has a name attribute. Text events have no name,
        // which the literal-first equals handles.
        while (uses == null && parser.next() != XmlResourceParser.END_DOCUMENT) {
            if ("uses".equals(parser.getName())) uses = parser.getAttributeValue(null, "name");
        }
        assertEquals("media", uses);

        // the media browser service, found and bound as Android Auto does
        final Intent bind = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setPackage(app.getPackageName());
        final ServiceInfo info = pm.resolveService(bind, 0).serviceInfo;
        final ComponentName component = new ComponentName(info.packageName, info.name);
        // Robolectric does not start a service on bind, so the service is created here and its
        // onBind binder is registered for the resolved component. bindService then hands that
        // binder to the browser.
        final MediaService service = Robolectric.buildService(MediaService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(bind));
        // The callback does nothing; the connection is watched by polling isConnected. The null
        // argument passes no root hints.
        final MediaBrowserCompat browser = new MediaBrowserCompat(app, component, new MediaBrowserCompat.ConnectionCallback(), null);
        browser.connect();
        assertNotNull("the browser connects", AppRun.waitFor(() -> browser.isConnected() ? true : null, Duration.ofSeconds(10)));

        // getRoot is only valid once connected, which the wait above ensures.
        final List<MediaBrowserCompat.MediaItem> root = children(browser, browser.getRoot());
        assertEquals("[Live, On demand]", titles(root).toString());
        // Index 0 is Live, by the order asserted just before.
        assertEquals("[KTSU 90.9 FM, KTSU 90.9 HD2]", titles(children(browser, root.get(0).getMediaId())).toString());
        final List<MediaBrowserCompat.MediaItem> programs = children(browser, root.get(1).getMediaId());
        assertEquals("[Jazz Legends, Jazz Cafe, Morning Report]", titles(programs).toString());
        // Index 2 is Morning Report, by the order asserted above.
        assertEquals("[City council passes the flood plan, Students open the jazz festival]",
                titles(children(browser, programs.get(2).getMediaId())).toString());
    }

    /**
     * The AtomicReference carries the list from the callback to the polling test thread and stays
     * null until the load arrives. Unsubscribing keeps later changes from calling the callback
     * again.
     */
    private static List<MediaBrowserCompat.MediaItem> children(MediaBrowserCompat browser, String parentId) throws InterruptedException {
        final AtomicReference<List<MediaBrowserCompat.MediaItem>> children = new AtomicReference<>();
        browser.subscribe(parentId, new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String id, List<MediaBrowserCompat.MediaItem> items) {
                children.set(items);
            }
        });
        // The parent id is the failure message, naming the node that did not load.
        assertNotNull(parentId, AppRun.waitFor(children::get, Duration.ofSeconds(30)));
        browser.unsubscribe(parentId);
        return children.get();
    }

    private static List<String> titles(List<MediaBrowserCompat.MediaItem> items) {
        final List<String> titles = new ArrayList<>();
        // String.valueOf gives "null" for a missing title instead of throwing, so the comparison
        // shows it.
        for (MediaBrowserCompat.MediaItem item : items) titles.add(String.valueOf(item.getDescription().getTitle()));
        return titles;
    }
}
