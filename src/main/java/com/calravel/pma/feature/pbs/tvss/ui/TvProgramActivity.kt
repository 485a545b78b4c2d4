/*
 * Shows one TV schedule listing with its title, description, image and alarm control, plus an
 * on-demand button that appears only when an enabled associated program is found. Callers go
 * through start, which parks the Listing in a static field and passes the call sign and station id
 * as intent extras. onCreate reads and clears that field before binding any views. The lookup of
 * the associated program is an Rx subscription held in request and disposed in onDestroy.
 */
package com.calravel.pma.feature.pbs.tvss.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.calravel.App
import com.calravel.R
import com.calravel.app.BaseActivity
import com.calravel.commons.extension.kotlin.isNeitherNullNorEmpty
import com.calravel.databinding.ActivityTvProgramBinding
import com.calravel.pma.common.imageloader.Resizer
import com.calravel.pma.feature.pbs.mm.ui.ShowActivity
import com.calravel.pma.feature.pbs.tvss.ScheduleManager
import com.calravel.pma.feature.pbs.tvss.assembly.PbsTvss
import com.calravel.pma.feature.pbs.tvss.data.net.dto.Listing
import com.calravel.rbm.data.Program
import com.calravel.utils.DrawableUtils
import io.reactivex.rxjava3.disposables.Disposable
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

class TvProgramActivity : BaseActivity() {
    private var toast: Toast? = null

    private val vb: ActivityTvProgramBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityTvProgramBinding.inflate(layoutInflater)
    }
    private lateinit var listing: Listing
    private lateinit var callSign: String
    private var stationId = 0
    private var onDemandButton: ImageView? = null
    private var request: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return // Skip all onCreate handling if we're on the way out.

        // Must run before any view setup, because listing and callSign are lateinit and are read
        // below; it throws if the activity was not launched through start.
        initFieldsFromIntent()

        setContentView(vb.root)
        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }

        vb.programName.visibility = View.GONE

        // A non-empty episode title wins over the series title.
        vb.title.text = getUiTitle(listing)
        vb.text.text = description(listing)

        vb.itemAlarm.setListing(listing)
        onDemandButton = vb.schedule
        onDemandButton?.let {
            DrawableUtils.addPressetState(
                it,
                PorterDuffColorFilter(
                    Color.rgb(75, 75, 75),
                    PorterDuff.Mode.OVERLAY
                )
            )
        }
        requestForAssociatedShowId()

        val options = DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .showImageForEmptyUri(R.drawable.pbs_no_image_available)
            .showImageOnFail(R.drawable.pbs_no_image_available)
            .build()
        val res = resources
        val width = res.getDimensionPixelSize(R.dimen.pbs_visual_half_hour_size)
        val height = res.getDimensionPixelSize(R.dimen.pbs_visual_half_hour_height)
        val image: String? = ScheduleManager.getImage(listing)
        // A null or empty image gives a null url, so the loader falls back to
        // pbs_no_image_available through showImageForEmptyUri.
        val url: String? = if (image.isNeitherNullNorEmpty()) {
            Resizer.createResizerUri(width, height, image)
        } else {
            null
        }
        ImageLoader.getInstance().displayImage(url, findViewById<ImageView>(R.id.image), options)
    }

    override fun onDestroy() {
        // Disposing here means the lookup callbacks no longer reach this activity's views once it
        // is destroyed.
        request?.let {
            if (!it.isDisposed) it.dispose()
            request = null
        }
        super.onDestroy()
    }

    private fun initFieldsFromIntent() {
        intent.apply {
            // The call-sign extra serves as the launch check: without it an
            // IllegalArgumentException is thrown. The listing is taken from the static argListing
            // and then cleared so the static slot no longer holds it. A null argListing also
            // throws, and a missing station id defaults to 0.
            callSign = getStringExtra(EXTRA_CALL_SIGN)?.apply {
                listing = argListing
                    ?: throw IllegalArgumentException("Argument holder variable is changed to null btw 'start' and this moment")
                argListing = null

                stationId = getIntExtra(EXTRA_STATION_ID, 0)
            } ?: throw IllegalArgumentException(
                "TvProgramActivity launched incorrectly. Use starter method"
            )
        }
    }

    private fun requestForAssociatedShowId() {
        // Disabled programs are filtered out, so a match that is not enabled ends in showNotFound
        // rather than initOnDemandButton. The three subscribe callbacks handle a found program, an
        // error and completion with no value.
        request = PbsTvss.injector().scheduleManager
            .findAssociatedProgram(listing, stationId, callSign)
            .filter(Program::isEnabled)
            .map { it.showId to it.title }
            .doOnSubscribe(this::showProgress)
            .doOnTerminate(this::hideProgress)
            .subscribe(this::initOnDemandButton, this::onError, this::showNotFound)
    }

    /**
     * The unused parameter only matches the doOnSubscribe callback signature.
     */
    private fun showProgress(ignored: Disposable) {
        toast?.cancel()
        App.toast(R.string.progress_message)
    }

    private fun hideProgress() {
    }

    private fun showNotFound() {
    }

    private fun onError(err: Throwable) {
        Log.w(TAG, "Error while search for associated program", err)
    }

    /**
     * The pair is (showId, title) from the map step in requestForAssociatedShowId.
     */
    private fun initOnDemandButton(showIdTitle: Pair<String, String>) {
        onDemandButton?.visibility = View.VISIBLE
        onDemandButton?.setOnClickListener {
            startActivity(ShowActivity.starter(showIdTitle.first, showIdTitle.second))
        }
    }

    /**
     * With an episode description, the result is that text, a blank line, then
     * listing.description. Without one, listing.description must be non-null or the !! throws.
     */
    private fun description(listing: Listing): String {
        val episodeDescription = listing.episode_description
        return if (episodeDescription.isNeitherNullNorEmpty()) {
            val descriptionSd = listing.description
            """
     $episodeDescription
     
     $descriptionSd
     """.trimIndent()
        } else {
            listing.description!!
        }
    }

    private fun getUiTitle(listing: Listing): String? {
        return if (listing.episode_title.isNeitherNullNorEmpty()) listing.episode_title else listing.title
    }

    companion object {

        private const val TAG = "TvProgramActivity"
        /**
         * This is the one-slot hand-off between start and initFieldsFromIntent. A second start
         * before the first activity's onCreate overwrites the pending listing.
         */
        private var argListing: Listing? = null
        private val EXTRA_CALL_SIGN = App.keys.extra("CALL_SIGN")
        private val EXTRA_STATION_ID = App.keys.extra("STATION_ID")
        /**
         * Starts a Activity that displays the given show listing.
         */
        @JvmStatic
        fun start(
            context: Context,
            listing: Listing, callSign: String, stationId: Int
        ) {
            // The Listing travels through this static field, not the intent, so it must be read by
            // the activity launched next.
            argListing = listing
            val startIntent = Intent(context, TvProgramActivity::class.java)
                .putExtra(EXTRA_CALL_SIGN, callSign)
                .putExtra(EXTRA_STATION_ID, stationId)
            context.startActivity(startIntent)
        }
    }
}
