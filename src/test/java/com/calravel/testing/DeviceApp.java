package com.calravel.testing;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.calravel.App;

import java.util.Arrays;
import java.util.Comparator;

import org.robolectric.shadows.ShadowContentResolver;

/**
 * The app as a device starts it (robolectric.properties names it): a device makes the manifest's content
 * providers after the app's attachBaseContext and before its onCreate (firebase-common's FirebaseInitProvider
 * starts FirebaseApp there); Robolectric makes them only when first asked for.
 */
public class DeviceApp extends App {

    @Override
    public void onCreate() {
        try {
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            // Higher initOrder first, the order in which a device installs an app's providers.
            Arrays.sort(providers, Comparator.comparingInt((ProviderInfo p) -> p.initOrder).reversed());
            for (ProviderInfo info : providers) {
                // A provider class that is missing or has no no-argument constructor ends the
                // start with IllegalStateException.
                ContentProvider provider = (ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance();
                // attachInfo runs the provider's onCreate.
                provider.attachInfo(this, info);
                // Registered under its authority, so the content resolver reaches this instance.
                ShadowContentResolver.registerProviderInternal(info.authority, provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("the manifest's content providers", e);
        }
        super.onCreate();
    }
}
