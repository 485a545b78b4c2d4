package com.calravel.app;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import com.calravel.App;
import com.calravel.R;
import com.calravel.databinding.DialogChildSecurityBinding;
import com.calravel.model.ChildSecurity;
import com.calravel.model.Model;
import com.calravel.pma.app.navigation.AppNavigator;
import com.calravel.pma.app.navigation.NavigatorHolder;
import com.calravel.pma.feature.alarm.data.AlarmService;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

/**
 * The base of the app's activities:
 * <ul>
 * <li>the activity's {@link AppNavigator} carries out the app's navigation requests while it is resumed;</li>
 * <li>an alarm that went off while the app was starting starts the live stream once a screen past the
 * starting one shows ({@link #setStarting(boolean)});</li>
 * <li>phones keep their screens upright unless the activity allows rotating ({@link #isAllowedToRotate()});</li>
 * <li>with child protection on, a screen that is not meant for kids asks for the current month and year
 * before it shows ({@link #setChildSecurityCheckEnabled(boolean)});</li>
 * <li>the action bar's home button goes back.</li>
 * </ul>
 */
@AndroidEntryPoint
public class BaseActivity extends Hilt_BaseActivity implements ChildSecurity.OnChildSecurityCheck {

    @Inject AlarmService alarmService;

    private AppNavigator navigator;
    private boolean isStarting;
    private boolean childSecurityCheckEnabled = true;
    private boolean resumedSinceCreate;
    private ChildSecurity childSecurity;
    private AlertDialog childSecurityDialog;

    public BaseActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!isAllowedToRotate()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        childSecurity = new ChildSecurity(this);
        childSecurity.addListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (navigator != null) {
            getNavigatorHolder().setNavigator(navigator);
        }
        if (!isStarting) {
            alarmService.playAlarmIfPending();
        }
        if (childSecurityCheckEnabled) {
            childSecurity.check(false);
        }
        if (!resumedSinceCreate) {
            resumedSinceCreate = true;
            onResumePostCreate();
        }
    }

    @Override
    protected void onPause() {
        if (navigator != null && getNavigatorHolder().getNavigator() == navigator) {
            getNavigatorHolder().removeNavigator();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (childSecurity != null) {
            childSecurity.removeListener(this);
        }
        if (childSecurityDialog != null) {
            childSecurityDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Called once, on the first {@link #onResume()} after {@link #onCreate(Bundle)}: the activity shows
     * and its navigator is in place.
     */
    protected void onResumePostCreate() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Whether the screen may turn with the device; phones keep it upright. */
    protected boolean isAllowedToRotate() {
        return getResources().getBoolean(R.bool.isTablet);
    }

    /** This activity, for code that runs in its inner classes and lambdas. */
    public BaseActivity getActivity() {
        return this;
    }

    public Model getModel() {
        return App.ctx().model();
    }

    public AppNavigator getNavigator() {
        return navigator;
    }

    /** The navigator that carries out the app's navigation requests while this activity is resumed. */
    public void setNavigator(AppNavigator navigator) {
        if (this.navigator != null && getNavigatorHolder().getNavigator() == this.navigator) {
            getNavigatorHolder().removeNavigator();
        }
        this.navigator = navigator;
        if (navigator != null && getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
            getNavigatorHolder().setNavigator(navigator);
        }
    }

    public boolean isStarting() {
        return isStarting;
    }

    /** Marks the activity that starts the app: a pending alarm waits for the screens after it. */
    public void setStarting(boolean starting) {
        isStarting = starting;
    }

    /** Screens that are no content (the splash screen, the main frame) don't check child protection. */
    public void setChildSecurityCheckEnabled(boolean enabled) {
        childSecurityCheckEnabled = enabled;
    }

    @Override
    public void onViolateChildSecurity() {
        if (childSecurityDialog != null && childSecurityDialog.isShowing()) {
            return;
        }
        final DialogChildSecurityBinding vb = DialogChildSecurityBinding.inflate(getLayoutInflater());
        childSecurityDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.child_security_title)
                .setMessage(R.string.child_security_message)
                .setView(vb.getRoot())
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_utils_ok, (dialog, which) -> {
                    if (!childSecurity.unlock(vb.edit.getText().toString())) {
                        finish();
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> finish())
                .show();
    }

    private static NavigatorHolder getNavigatorHolder() {
        return App.ctx().getNavigation().getNavigatorHolder();
    }
}
