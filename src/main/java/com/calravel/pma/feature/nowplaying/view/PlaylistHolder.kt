/*
 * Provides a base list holder that refreshes itself when a local playlist broadcast arrives.
 * onStart registers an UpdateReceiver with LocalBroadcastManager and onStop removes it, so
 * broadcasts reach the holder only between those two calls. The ordinary update call and the
 * broadcast path both end in the abstract two-argument update that subclasses implement. The
 * broadcast path passes a null item and the recipient extra. The companion adds expand and
 * collapse height animations that any view can use.
 */
package com.calravel.pma.feature.nowplaying.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.calravel.App
import com.calravel.pma.feature.main.view.live.Holder
import com.calravel.pma.feature.main.view.live.ListItem
import com.calravel.pma.feature.nowplaying.data.PlaylistDatasource
import com.calravel.rbm.data.StationLayout

abstract class PlaylistHolder : Holder {

    /**
     * One receiver per holder, so unregisterReceiver removes exactly the instance that
     * registerReceiver added.
     */
    private val mPlaylistUpdateReceiver = UpdateReceiver()

    protected constructor(itemView: View) : super(itemView)

    protected constructor(layoutRes: Int, parent: ViewGroup) : super(layoutRes, parent)

    override fun onStart() {
        super.onStart()
        registerPlaylistReceiver()
    }

    override fun onStop() {
        super.onStop()
        unregisterPlaylistReceiver()
    }

    override fun update(item: ListItem<StationLayout>) {
        // A direct update always passes recipient 1. A broadcast without EXTRA_RECIPIENT passes 0,
        // so subclasses can tell the two paths apart.
        update(item, 1)
    }

    private fun registerPlaylistReceiver() {
        LocalBroadcastManager.getInstance(itemView.context)
            .registerReceiver(mPlaylistUpdateReceiver,
                IntentFilter(PlaylistDatasource.UPDATE_PLAYLIST_BROADCAST))
        // The !! throws NullPointerException if App.ctx() returns null, after the receiver has
        // already been registered.
        val app: App = App.ctx()!!
        app.nowPlayingLiveData().viewsAreNoMoreSleeping()
    }

    private fun unregisterPlaylistReceiver() {
        LocalBroadcastManager.getInstance(itemView.context)
            .unregisterReceiver(mPlaylistUpdateReceiver)
    }

    /**
     * Subclasses must accept a null item, because UpdateReceiver calls this without a list item.
     */
    protected abstract fun update(item: ListItem<StationLayout>?, recipient: Int)

    inner class UpdateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            update(null, intent.getIntExtra(PlaylistDatasource.EXTRA_RECIPIENT, 0))
        }
    }

    companion object {
        fun expand(v: View) {
            // Measures the view at exactly the parent's width with unbounded height to find its
            // natural height. The parent must be a View, or the cast throws.
            v.measure(View.MeasureSpec.makeMeasureSpec((v.parent as View).width,
                View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val targetHeight = v.measuredHeight
            // Starts at 1px before becoming visible, so the view grows from almost nothing rather
            // than flashing at full size.
            v.layoutParams.height = 1
            v.visibility = View.VISIBLE
            val animation: Animation = object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                    // Example: with targetHeight 300 the height is 150 at interpolatedTime 0.5. On
                    // the last frame it becomes WRAP_CONTENT, so later content changes can still
                    // resize the view.
                    v.layoutParams.height =
                        if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (targetHeight * interpolatedTime).toInt()
                    v.requestLayout()
                }

                override fun willChangeBounds(): Boolean {
                    return true
                }
            }
            // Takes one millisecond per dp, e.g. 300px at density 2 gives 150 ms, so taller views
            // animate longer.
            animation.duration = (targetHeight / v.context.resources.displayMetrics.density).toInt().toLong()
            v.startAnimation(animation)
        }

        fun collapse(v: View) {
            // Uses the last measured height, so the view must already have been laid out for the
            // animation to have a range.
            val initialHeight = v.measuredHeight
            val animation: Animation = object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                    if (interpolatedTime == 1f) {
                        // Hides the view on the final frame. The height stays at its last animated
                        // value.
                        v.visibility = View.GONE
                    } else {
                        // Example: initialHeight 300 at interpolatedTime 0.25 gives 300 - 75 =
                        // 225.
                        v.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                        v.requestLayout()
                    }
                }

                override fun willChangeBounds(): Boolean {
                    return true
                }
            }
            animation.duration = (initialHeight / v.context.resources.displayMetrics.density).toInt().toLong()
            v.startAnimation(animation)
        }
    }
}
