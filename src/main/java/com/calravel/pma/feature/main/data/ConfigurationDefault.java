/*
 * Supplies the main feature's UI colours, a favourites display style and a now-playing metadata
 * mapping by reading app resources through the ResourceReaderOverrideName base class. Each getter
 * passes one fixed resource id to a base-class reader. A subclass that overrides overrideResName,
 * as ConfigurationForStation does, changes the resource name that gets looked up, so these ids
 * serve as the default lookups.
 */
package com.calravel.pma.feature.main.data;

import android.content.Context;

import com.calravel.R;
import com.calravel.pma.common.resource.ResourceReaderOverrideName;
import com.calravel.pma.feature.main.enitity.Configuration;

class ConfigurationDefault extends ResourceReaderOverrideName implements Configuration {


    /**
     * The constructor is package-private, so code outside this package reaches it through
     * ConfigurationProvider or the public subclass.
     */
    ConfigurationDefault(Context context) {
        super(context);
    }

    @Override
    public int getDonateBtnTintColor() {
        return getColor(R.color.live_pledge_icon_tint);
    }

    @Override
    public String getFavoritesDisplayStyle() {
        return getString(R.string.favorites_display_style);
    }

    @Override
    public int getPlayerCompressedPlayBtnFgColor() {
        return getColor(R.color.compressed_play_pause_button_color);
    }

    @Override
    public int getPlayerCompressedPlayBtnBgColor() {
        return getColor(R.color.player_main_play_btn_gb);
    }

    @Override
    public int getPlayerExpandedSeekbarTextColor() {
        return getColor(R.color.player_control_seekbar_text);
    }

    @Override
    public int getNowPlayingScheduleTimelineBgColor() {
        return getColor(R.color.schedule_timeline_background);
    }

    @Override
    public int getNowPlayingScheduleTimelineCurrTimeMarkerColor() {
        return getColor(R.color.schedule_timeline_current_time_marker);
    }

    @Override
    public int getNowPlayingScheduleTimelineScaleColor() {
        return getColor(R.color.schedule_timeline_scale_color);
    }

    @Override
    public int getNowPlayingScheduleTimelineTextColor() {
        return getColor(R.color.schedule_timeline_text_color);
    }

    @Override
    public String[] getNowPlayingMetadataMapping() {
        // The default mapping reads the large-playlist variant of the metadata mapping array.
        return getStringArray(R.array.nowplaying_metadata_mapping_large_playlist);
    }
}
