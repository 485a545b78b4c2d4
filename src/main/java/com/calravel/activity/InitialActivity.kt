/*
 * Runs the splash screen while the app-wide initialization state Subject works, reacting to each
 * emitted state. The listener subscribes on every resume and is disposed on stop. Registration and
 * station selection run as child activities, and their results are pushed back into the same
 * Subject through onComplete or onNext. Completion of the Subject starts MainActivity once the
 * splash has been visible for at least SPLASH_TIME, but only if a WebView provider is available.
 */
package com.calravel.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import androidx.webkit.WebViewCompat
import com.nostra13.universalimageloader.core.ImageLoader
import com.calravel.App
import com.calravel.R
import com.calravel.app.BaseActivity
import com.calravel.commons.connection.http.Httpx
import com.calravel.databinding.SplashScreenBinding
import com.calravel.pma.feature.main.view.MainActivity
import com.calravel.pma.feature.registration.view.RegistrationActivity
import com.calravel.pra.initialization.Initialization
import com.calravel.rbm.impl.TimeUtils
import com.calravel.utils.DrawableCache
import com.calravel.utils.LogUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.Subject

class InitialActivity : BaseActivity() {

    /**
     * Wall-clock milliseconds taken in onCreate, the reference point for the minimum splash
     * duration.
     */
    private var mStartingTime: Long = 0
    private val vb: SplashScreenBinding by lazy(LazyThreadSafetyMode.NONE) { SplashScreenBinding.inflate(layoutInflater) }
    /**
     * A single listener reused across resume cycles; it holds the Disposable of the current
     * subscription.
     */
    private val initListener = AppInitListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before setContentView so the activity can show over the lock screen and wake the
        // display.
        turnScreenOnAndKeyguardOff()
        setContentView(vb.root)
        setChildSecurityCheckEnabled(false)
        isStarting = true

        mStartingTime = System.currentTimeMillis()
    }



    /**
     * On API 27+ the activity-level show-when-locked and turn-screen-on calls are used, and older
     * versions fall back to window flags. The keyguard dismissal is requested only on API 26+,
     * with a null callback, so its outcome is not reported.
     */
    @SuppressLint("NewApi")
    fun turnScreenOnAndKeyguardOff() {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON)
        }

        val keyguardManager = this.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            keyguardManager.requestDismissKeyguard(this, null)
        }

    }

    /**
     * Reverts only the show-when-locked and screen-on settings; it does not lock the keyguard
     * again.
     */
    fun turnScreenOffAndKeyguardOn() {
        // turn off screen and disable dismiss keyguard
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(false)
            setTurnScreenOn(false)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON)
        }
    }



    override fun onResume() {
        super.onResume()
        subscribeToAppInitializer()
    }


    override fun onStop() {
        // Disposing here stops state delivery while another activity covers this one; the next
        // onResume subscribes again.
        unsubscribeFromAppInitializer()
        super.onStop()
    }


    override fun onDestroy() {
        super.onDestroy()
    }


    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        vb.splashImageView.setImageResource(R.drawable.splash_screen_bg)
    }


    /**
     * A successful registration installs basic auth credentials, but only for an authorized user,
     * and then completes the Subject, which leads to MainActivity. A cancelled registration closes
     * the splash. A confirmed station selection restores the progress UI and emits
     * RESTART_BRANDED, while a cancelled selection leaves the select button showing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REGISTER_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if(model.isRbmUserAuthorized()){
                    Httpx.installBasicAuthenticator(App.getSettings().userLogin, App.getSettings().userPassword)
                }
                initialization().onComplete()
            } else {
                LogUtils.d(TAG, "Registration canceled")
                finish()
            }
        } else if (requestCode == SELECT_FAVORITE_STATION_CODE) {
            if (resultCode == RESULT_OK) {
                vb.progressBar.visibility = View.VISIBLE
                vb.selectStation.visibility = View.GONE
                initialization().onNext(Initialization.State.RESTART_BRANDED)
            }
        }
    }



    private fun subscribeToAppInitializer() {
        // observeOn moves every callback to the main thread, because the handlers update views and
        // show dialogs.
        initialization().observeOn(AndroidSchedulers.mainThread()).subscribe(initListener)
    }

    private fun unsubscribeFromAppInitializer() {
        initListener.unsubscribe()
    }


    inner class AppInitListener: Observer<Initialization.State> {

        private var disposable: Disposable? = null

        /**
         * resubscribe disposes any earlier subscription first, so at most one stays active.
         */
        override fun onSubscribe(d: Disposable) {
            resubscribe(d)
        }

        override
        fun onNext(initializationState: Initialization.State) {
            when (initializationState) {
                Initialization.State.ACCOUNT_DELETION_DONE -> showAccountDeletionDone()
                Initialization.State.ACCOUNT_DELETION_IN_PROGRESS -> showAccountDeletionInProgress()
                Initialization.State.REQUESTING_STATION_SELECTION -> startNonBranded()
                Initialization.State.REQUESTING_REGISTRATION -> startRegistration()
                Initialization.State.CONNECTION_ESTABLISHED ->{
                    App.toast(getString(R.string.initial_activity_connection_is_established))
                }
                Initialization.State.SERVICE_ERROR_RETRY ->{
                    App.toast(R.string.connection_error_retry)
                }
                Initialization.State.CONNECTION_ERROR -> showConnectionProblemMessage()

                else -> {
                    // other states are ignored
                }
            }
        }

        /**
         * An error terminates the stream, so after this toast no further states arrive and the
         * splash stays as it is.
         */
        override fun onError(e: Throwable) {
            App.toast(getString(R.string.initial_activity_error_occurred))
        }

        override fun onComplete() {
            startDelayedMainActivity()
        }

        /**
         * The old Disposable is kept after disposal; disposing it again has no further effect.
         */
        fun unsubscribe() {
            if (disposable != null) {
                disposable!!.dispose()
            }
        }

        private fun resubscribe(d: Disposable) {
            unsubscribe()
            disposable = d
        }

    }


    /**
     * Both account-deletion dialogs offer only an exit button that closes the app.
     */
    fun showAccountDeletionDone() {
        if(vb.progressBar != null) {
            vb.progressBar.visibility = View.GONE
        }
        AlertDialog.Builder(this)
                .setMessage(R.string.account_deletion_account_was_deleted)
                .setNeutralButton(R.string.dialog_exit) { dialog, which -> App.close() }
                .show()
    }

    fun showAccountDeletionInProgress() {
        if(vb.progressBar != null) {
            vb.progressBar.visibility = View.GONE
        }
        AlertDialog.Builder(this)
                .setMessage(R.string.account_deletion_still_processing)
                .setNeutralButton(R.string.dialog_exit) { dialog, which -> App.close() }
                .show()
    }

    /**
     * The dialog is non-cancelable, so the user must either exit or emit RETRY into the Subject.
     */
    fun showConnectionProblemMessage() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.no_network_title))
        builder.setMessage(getString(R.string.no_network_description))
        builder.setCancelable(false)
        builder.setNegativeButton(getString(R.string.initial_activity_exit)) { dialog, which -> App.close() }

        builder.setPositiveButton(getString(R.string.initial_activity_retry)) { dialog, which ->
            initialization().onNext(Initialization.State.RETRY)
        }
        builder.create().show()
    }

    /**
     * Swaps the spinner for the station selection button; the result of the selection returns in
     * onActivityResult under SELECT_FAVORITE_STATION_CODE.
     */
    fun startNonBranded() {
        vb.selectStation.visibility = View.VISIBLE
        vb.progressBar.visibility = View.GONE
        vb.selectStation.setOnClickListener {
            startActivityForResult(AddStationActivity.getIntentSelectPrimaryStation(this),
                    SELECT_FAVORITE_STATION_CODE)
        }
    }

    fun startRegistration() {
        startActivityForResult(Intent(this, RegistrationActivity::class.java), REGISTER_CODE)
    }

    /**
     * timeLeftSplash is actually the elapsed time since onCreate. For example, with 300 ms elapsed
     * and a SPLASH_TIME of 1000 ms, the delay is 700 ms; once SPLASH_TIME has passed, the launch
     * happens immediately.
     */
    fun startDelayedMainActivity() {
        val timeLeftSplash = System.currentTimeMillis() - mStartingTime

        val delay = if (timeLeftSplash < SPLASH_TIME) {
            SPLASH_TIME - timeLeftSplash
        } else {
            0L
        }
        Handler(Looper.getMainLooper()).postDelayed({ startMainActivityAndUiCheck() }, delay)
    }

    /**
     * Shows an error message screen if webview not installed (or enabled) on the client device.
     */
    private fun startMainActivityAndUiCheck() {
        // getCurrentWebViewPackage returns null when no WebView provider is installed or enabled.
        if (WebViewCompat.getCurrentWebViewPackage(this) == null) {
            AlertDialog.Builder(this)
                    .setMessage("No WebView provider enabled. Please enable it in app settings.")
                    .setPositiveButton("Enable WebView") { dialogInterface, i -> openAppSettingsOfAndroidWebView() }
                    .setNegativeButton("Exit") { dialogInterface, i -> App.close() }
                    .show()
        } else {
            startMainActivity()
        }
    }

    private fun openAppSettingsOfAndroidWebView() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // Fixed package whose system settings page is opened so the user can enable it.
        val pkg = "com.google.android.webview"
        intent.data = Uri.fromParts("package", pkg, null)
        startActivity(intent)
    }

    /**
     * The starting intent's extras are forwarded to MainActivity, and finish removes the splash
     * from the back stack before the start counter is increased.
     */
    private fun startMainActivity() {
        preloadStreamPickerIcons()
        val intent = Intent(this, MainActivity::class.java)
                .putExtra(MainActivity.EXTRA_STARTER_DATA, this.intent.extras)
        startActivity(intent)
        finish()
        App.getSettings().increaseStartsCount()
    }

    /**
     * Warms the image caches for each station's header logos (when present) and channel logo; the
     * null listeners mean results are only cached, not shown.
     */
    private fun preloadStreamPickerIcons() {
        val stations = model.stations
        for (station in stations) {
            if (station?.headerLogoUrl != null) {
                DrawableCache.fetchDrawble(station.headerLogoUrl, null)
            }
            if (station?.activeHeaderLogoUrl != null) {
                DrawableCache.fetchDrawble(station.activeHeaderLogoUrl, null)
            }
            ImageLoader.getInstance().loadImage(station.channelLogo, null)
        }
    }

    private fun initialization(): Subject<Initialization.State> {
        return App.ctx()!!.initialization.state
    }


    companion object {

        private const val TAG = "InitialActivity"

        /**
         * Request codes that tell the two child-activity results apart in onActivityResult.
         */
        private const val REGISTER_CODE = 2

        private const val SELECT_FAVORITE_STATION_CODE = 1

        /**
         * Minimum time the splash stays visible, measured from onCreate.
         */
        private val SPLASH_TIME = TimeUtils.seconds(1)
    }

}
