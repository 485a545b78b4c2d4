/*
 * Hosts a WebFragment in its own activity and passes the launch arguments it was started with on
 * to that fragment. Callers build an Arguments value and turn it into an intent with launcher().
 * onCreate inflates the layout, finds the fragment and hands it the Parcelable read from the
 * intent extras. Pressing back stops any page load in the fragment before the normal back handling
 * runs.
 */
package com.calravel.pma.feature.main.view

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import com.calravel.R
import com.calravel.commons.extension.android.content.start
import com.calravel.databinding.MainWebActivityBinding
import com.calravel.pma.pmaIntent
import com.calravel.pma.setLaunchArgs
import com.calravel.pma.app.navigation.AppNavigator
import com.calravel.rbm.data.Segment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.parcelize.Parcelize
import kotlin.ReplaceWith
import kotlin.jvm.JvmStatic

@AndroidEntryPoint
class WebActivity : Hilt_WebActivity() {

    /**
     * Parcelable launch arguments in which every field has a default, so the legacy starter below
     * can set only uri and title.
     */
    @Parcelize
    data class Arguments(
        val uri: Uri? = null,
        val title: String? = null,
        val showPlayer: Boolean = false,
        val audioUrl: String? = null,
        val segment: Segment? = null,
    ) : Parcelable {

        fun launcher() = pmaIntent(WebActivity::class, this)
    }

    private lateinit var webFragment: WebFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the activity is already finishing after super.onCreate, no layout is inflated and no
        // arguments are read.
        if (isFinishing) return

        val binding: MainWebActivityBinding =
            MainWebActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        this.webFragment = binding.content.getFragment<WebFragment>()
        // API 33 and later use the typed getParcelable overload, while older versions fall back to
        // the deprecated untyped one. A missing bundle or a missing extra throws
        // IllegalStateException.
        val args: Parcelable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.extras?.getParcelable(
                "com.publicmediaapps.ktsu.LAUNCH_ARGS",
                Parcelable::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent.extras?.getParcelable("com.publicmediaapps.ktsu.LAUNCH_ARGS")
        }
            ?: error("Activity doesn't have any launching arguments")
        webFragment.setLaunchArgs(args)

        supportActionBar?.setHomeActionContentDescription(R.string.ab_navigation_back_cd)

        this.navigator = AppNavigator(this, -1)
    }

    override fun onBackPressed() {
        this.webFragment.stopLoading()
        super.onBackPressed()
    }

    companion object {
        @Suppress("DEPRECATION")
        @Deprecated(
            "Remove when all calling sites will be converted to Kotlin",
            ReplaceWith(
                "WebActivity.Arguments(uri = uri, title = title).launcher().startActivityFrom(activity)",
                "com.calravel.commons.extension.android.content.startActivityFrom",
            )
        )
        @JvmStatic
        fun startActivity(context: Context, uri: Uri, title: String) {
            WebActivity.Arguments(uri = uri, title = title).launcher().start(context)
        }
    }

}
