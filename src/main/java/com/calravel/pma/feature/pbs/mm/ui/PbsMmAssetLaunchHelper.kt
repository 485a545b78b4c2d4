package com.calravel.pma.feature.pbs.mm.ui

import android.content.Context
import android.util.Log
import com.calravel.App
import com.calravel.pma.feature.main.view.VideoPlayerActivity
import com.calravel.pma.feature.pbs.mm.data.net.PbsMediaManager
import com.calravel.pma.feature.pbs.mm.data.net.dto.Attrs
import com.calravel.pma.feature.pbs.mm.data.net.dto.Availability
import com.calravel.pma.feature.pbs.mm.data.net.dto.Image
import com.calravel.pma.feature.pbs.mm.data.net.dto.Video
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Opens a PBS Media Manager asset (video) in the video player. An asset that only members may watch
 * (all members or the station's members) opens behind the PBS Passport check.
 */
object PbsMmAssetLaunchHelper {
    private const val TAG = "PbsMmAssetLaunchHelper"

    /** Where the video was opened from, for analytics */
    class AnalyticData(val parentName: String?, val parentType: String?)

    /** Playable profiles, best first */
    private val PROFILES = listOf(
        Video.PROFILE_HLS_16x9_720P, Video.PROFILE_HLS_720P_16x9, Video.PROFILE_HLS_4x3_720p,
        Video.PROFILE_HLS_16x9_1080P, Video.PROFILE_HLS_1080P_16x9,
        Video.PROFILE_MP4_16x9_720P, Video.PROFILE_MP4_720P_16x9, Video.PROFILE_MP4_800K_16x9,
        Video.PROFILE_MP4_16x9_BASELINE, Video.PROFILE_MP4_BASELINE_16x9, Video.PROFILE_MIRROR_MPEG4_500,
        Video.PROFILE_IPAD_16x9, Video.PROFILE_IPAD_4x3, Video.PROFILE_IPHONE_16x9, Video.PROFILE_IPHONE_4x3,
    )

    /** Loads the asset by its Media Manager id, then opens it */
    @JvmStatic
    fun open(context: Context, assetId: String, analyticData: AnalyticData?): Disposable =
        PbsMediaManager().api().getAsset(assetId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ open(context, it.data.attributes, analyticData, true) }, {
                Log.w(TAG, "Can't load asset $assetId", it)
                App.toast(it.message ?: it.toString())
            })

    /** Opens the asset's video; [childSecurity] whether child protection applies to it */
    @JvmStatic
    fun open(context: Context, asset: Attrs.Asset, analyticData: AnalyticData?, childSecurity: Boolean) {
        val url = videoUrl(asset)
        if (url == null) {
            Log.w(TAG, "No playable video in asset ${asset.slug}")
            return
        }
        val needPassport = isForMembers(asset)
        VideoPlayerActivity.Arguments(
            imageUrl = imageOf(asset),
            videoPath = url,
            videoTitle = asset.title,
            description = asset.description_long ?: asset.description_short,
            parentType = analyticData?.parentType,
            parentName = analyticData?.parentName,
            childSecurity = childSecurity,
        ).startWithPassportCheck(context, needPassport)
    }

    /** Whether only members may watch the asset */
    @JvmStatic
    fun isForMembers(asset: Attrs.Asset): Boolean =
        asset.availability_window == Availability.ALL_MEMBERS || asset.availability_window == Availability.STATION_MEMBERS

    /** URL of the asset's video in the best profile; the videos of its own availability window come first */
    @JvmStatic
    fun videoUrl(asset: Attrs.Asset): String? {
        val byWindow = asset.videos ?: return null
        val videos = (listOfNotNull(byWindow[asset.availability_window]) + byWindow.values).flatten()
            .filter { !it.url.isNullOrEmpty() }
        return PROFILES.firstNotNullOfOrNull { profile -> videos.firstOrNull { it.profile == profile } }?.url
            ?: videos.firstOrNull()?.url
    }

    private fun imageOf(asset: Attrs.Asset): String? {
        val images = asset.images ?: return null
        return (images.firstOrNull { it.profile == Image.PROFILE_MEZZANINE_16x9 } ?: images.firstOrNull())?.image
    }

}
