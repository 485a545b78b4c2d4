/*
 * Gson DTO for one image of a listing, all fields kept as received strings; Listing's copy
 * constructor duplicates images through the field-by-field copy constructor here.
 */
package com.calravel.pma.feature.pbs.tvss.data.net.dto;

@SuppressWarnings("CanBeFinal")
public class Image {
    public String type;
    public String image;
    public String ratio;
    public String width;
    public String height;
    public String caption;
    public String updated_at;
    public String external_profile;

    Image(Image copy) {
        type = copy.type;
        image = copy.image;
        ratio = copy.ratio;
        width = copy.width;
        height = copy.height;
        caption = copy.caption;
        updated_at = copy.updated_at;
        external_profile = copy.external_profile;
    }

    /**
     * For Gson
     */
    public Image() {
    }
}
