package com.calravel.pma.feature.pbs.mm.presenters.dto;

import com.calravel.pma.feature.pbs.mm.data.net.dto.Attrs;

/**
 * What the show screen shows of a show, a season or an asset (video).
 */
public class ViewInfo {
    /** Media Manager id of the show, season or asset */
    public String id;
    public String title;
    public String description;
    /** Image URL; empty when there is none */
    public String image = "";
    /** Length of an asset in seconds */
    public int duration;
    /** The asset itself, for a video */
    public Attrs.Asset asset;
}
