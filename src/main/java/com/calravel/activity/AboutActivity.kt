/*
 * Displays the about screen by inflating its binding, then placing two link views and filling in
 * the installed version name in updateLinks. updateLinks runs in onCreate and again on every
 * configuration change, so the link margins are recomputed for the current screen height each
 * time. A tap on either link opens the link's own text as a web address.
 */
package com.calravel.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.calravel.R
import com.calravel.app.BaseActivity
import com.calravel.databinding.MainActivityAboutBinding

/**
 * @brief Shows information about application.
 */
class AboutActivity : BaseActivity() {

    /**
     * Inflated on first access in onCreate; the NONE mode skips locking, so the binding must only
     * be touched from the main thread.
     */
    private val vb: MainActivityAboutBinding by lazy(LazyThreadSafetyMode.NONE) { MainActivityAboutBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(vb.root)
        supportActionBar!!.setTitle(R.string.about)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(false)
        updateLinks()
    }

    /**
     * The dimension resources come back in pixels, so dividing by density yields dp, which is then
     * scaled by screen height / 800 and used as a pixel margin. For example, 48 px at density 2
     * gives 24 dp, and on a 1600 px tall display the conversion is 2.0, so the margin becomes 48
     * px.
     */
    private fun updateLinks() {
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)

        val dm = resources.displayMetrics
        val density = dm.density

        val link1TopDp = resources.getDimension(R.dimen.stationTop) / density
        val link2BottomDp = resources.getDimension(R.dimen.publicMediaAppsBottom) / density

        //scale margins from an 800 pixel high layout to the current screen height
        val conversion = size.y / 800.0f
        // toInt truncates, so fractional pixels are dropped rather than rounded.
        val link2Bottom = (link2BottomDp * conversion).toInt()

        var layoutParams = vb.link1.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = (link1TopDp * conversion).toInt()
        // Assigning the params back makes the view pick up the changed margin.
        vb.link1.layoutParams = layoutParams
        vb.link1.setOnClickListener(LinkClickListener(vb.link1))

        layoutParams = vb.link2.layoutParams as RelativeLayout.LayoutParams
        layoutParams.bottomMargin = link2Bottom
        vb.link2.layoutParams = layoutParams
        vb.link2.setOnClickListener(LinkClickListener(vb.link2))

        //show application version
        try {
            val pInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
            vb.versionText.text = pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(TAG, "Unable to get version name", e)
            // Clears the text so a failed lookup leaves no stale value.
            vb.versionText.text = ""
        }

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        //update layout information here
        vb.image.setImageResource(R.drawable.splash_screen_bg)
        // Replaces both click listeners as well as the margins, because updateLinks always wires
        // new ones.
        updateLinks()
    }

    private inner class LinkClickListener(private val link: TextView) : View.OnClickListener {

        override fun onClick(v: View) {
            var url = link.text.toString()
            if (!url.startsWith("http://")) {
                url = "http://$url"
            }
            val chooseIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(chooseIntent)
        }

    }

    companion object {

        val TAG = "AboutActivity"

    }

}
