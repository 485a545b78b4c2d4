/*
 * Sends navigation requests into one fragment container of one activity. A request first goes to a
 * handler looked up by its class; a handler may return a follow-up request, which is sent through
 * the same path. Without a handler, the request is matched by type: fragment descriptions replace
 * the container's content, intent descriptions start an activity, and deferred requests are
 * unwrapped and sent again.
 */
package com.calravel.pma.app.navigation;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calravel.App;
import com.calravel.commons.funx.Funx;

import java.util.Map;

public class AppNavigator {

    private static final String TAG = "AppNavigator";

    private final FragmentActivity activity;
    private final int id;

    public AppNavigator(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.id = containerId;
    }

    public void navigate(
            NavigationRequest navigationRequest,
            Map<Class<? extends NavigationRequest>, NavigationHandler<?>> navigationHandlerMap
    ) {
        // The lookup uses the exact runtime class, so a subclass of a mapped request class finds
        // no handler and falls through to the type match.
        NavigationHandler navigationHandler = navigationHandlerMap.get(navigationRequest.getClass());
        if (navigationHandler != null) {
            NavigationRequest actualNavigationRequest = navigationHandler.handle(activity, navigationRequest);
            if (actualNavigationRequest != null) {
                // Recursion ends once a handler returns null or the request reaches a class with
                // no handler.
                navigate(actualNavigationRequest, navigationHandlerMap);
            }
        } else {
            Funx.match(navigationRequest)
                    .is(Router.Command.class).then(this::handle)
                    .is(NavigationRequests.ByFragmentClass.class).then(this::navigate)
                    .is(NavigationRequests.ByIntent.class).then(this::navigate)
                    .is(NavigationRequests.Deferred.class).then((NavigationRequests.Deferred toExtract) -> {
                        // null: nothing to open now (e.g. a station without a renewal url)
                        NavigationRequest request = (NavigationRequest) toExtract.getSupplier().get();
                        if (request != null) {
                            navigate(request, navigationHandlerMap);
                        }
                    });
        }
    }

    // Router commands are not acted upon here.
    private void handle(Router.Command navigationRequest) {
        Router.Command.Back back = Router.Command.Back.INSTANCE;
    }

    public Class<? extends Fragment> getLastFragmentClass() {
        // The container must hold a fragment, because findFragmentById returns null for an empty
        // container.
        return getFragmentManager().findFragmentById(id).getClass();
    }

    private void navigate(NavigationRequests.ByFragmentClass fragmentDescription) {
        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction()
                .setReorderingAllowed(true);

        // Replace removes every fragment in the container, and nothing is added to the back stack,
        // so Back does not restore the previous fragment.
        transaction.replace(id, fragmentDescription.getFragmentClass(), fragmentDescription.getArgs());

        // The commit is queued and runs later on the main thread, not before this method returns.
        transaction.commit();
    }

    private FragmentManager getFragmentManager() {
        return activity.getSupportFragmentManager();
    }

    private void navigate(NavigationRequests.ByIntent intentDescription) {
        Intent intent = intentDescription.getIntent();
        // With no matching activity, startActivity would throw, so a toast is shown instead.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            App.toast("Can't handle action.");
        }
    }

}
