/*
 * Navigator for MainActivity that hosts fragments in nav_host_fragment and closes the activity's
 * menu on every navigation.
 */
package com.calravel.pma.app.navigation;

import android.os.Handler;

import com.calravel.R;
import com.calravel.pma.feature.main.view.MainActivity;

import java.util.Map;

public class PmaMainNavigator extends AppNavigator {
    private final MainActivity activity;

    public PmaMainNavigator(MainActivity activity) {
        super(activity, R.id.nav_host_fragment);
        this.activity = activity;
    }

    @Override
    public void navigate(NavigationRequest event, Map<Class<? extends NavigationRequest>, NavigationHandler<?>> handlers) {
        // close the menu after a short delay
        new Handler().postDelayed(activity::closeMenu, 200);

        // The menu close is only scheduled, 200 ms out on the current thread's looper, so
        // navigation proceeds first.
        super.navigate(event, handlers);
    }
}
