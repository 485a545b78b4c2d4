/*
 * Holds one station underwriting as Simple XML parses it from the server's element, with defaults
 * for elements that are absent. After parsing, the @Commit hook passes this object to each visual
 * ad's setUnderwriting, and setVisualAds does the same for lists set from code, so every ad in the
 * list is linked to the underwriting it belongs to. The has-queries answer from the two preroll
 * URLs and the ad list. extras() builds one ExtrasService.UnderwritingExtra for this instance on
 * first use and keeps it.
 */
package com.calravel.rbm.data;

import com.calravel.commons.lang.LangUtils;
import com.calravel.rbm.data.extra.ExtrasService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * An underwriting (sponsor message) of a station:
 * <pre>
 * &lt;underwriting&gt;
 *   &lt;underwriting-id&gt;31&lt;/underwriting-id&gt; &lt;campaign-name&gt;Spring drive&lt;/campaign-name&gt;
 *   &lt;active&gt;true&lt;/active&gt; &lt;frequency&gt;100&lt;/frequency&gt;    (weight among the station's underwritings)
 *   &lt;display-duration&gt;seconds&lt;/display-duration&gt; &lt;skippable&gt;true&lt;/skippable&gt;
 *   &lt;preroll-url&gt;audio preroll&lt;/preroll-url&gt; &lt;video-preroll-url/&gt;
 *   &lt;visual-ads&gt;
 *     &lt;visual-ad&gt;&lt;style&gt;BannerMedium&lt;/style&gt;&lt;orientation&gt;Portrait&lt;/orientation&gt;&lt;visual-url/&gt;&lt;click-url/&gt;
 *       &lt;width&gt;640&lt;/width&gt;&lt;height&gt;100&lt;/height&gt;&lt;/visual-ad&gt;
 *   &lt;/visual-ads&gt;
 * &lt;/underwriting&gt;
 * </pre>
 */
@Root(name = "underwriting", strict = false)
public class Underwriting implements Serializable {
    private static final long serialVersionUID = 4318097351620449046L;

    @Element(name = "underwriting-id", required = false)
    private int underwritingId;

    @Element(name = "campaign-name", required = false)
    private String campaignName;

    /**
     * Starts as true, so an underwriting whose XML has no active element counts as active.
     */
    @Element(name = "active", required = false)
    private boolean active = true;

    /**
     * Boxed so that a missing frequency stays null instead of becoming 0; a caller that unboxes it
     * must check for null first.
     */
    @Element(name = "frequency", required = false)
    private Integer frequency;

    @Element(name = "display-duration", required = false)
    private int displayDuration;

    @Element(name = "skippable", required = false)
    private boolean skippable;

    @Element(name = "preroll-url", required = false)
    private String audioPrerollUrl;

    @Element(name = "video-preroll-url", required = false)
    private String videoPrerollUrl;

    /**
     * Starts as an empty list, so the loops below and toString's size() work when the XML has no
     * visual-ads element.
     */
    @ElementList(name = "visual-ads", entry = "visual-ad", required = false)
    private List<VisualAd> visualAds = new ArrayList<>();

    /**
     * Not mapped to any XML element; extras() fills it on first call.
     */
    private ExtrasService.UnderwritingExtra extras;

    /**
     * Simple XML calls this once all fields are filled, so each parsed ad already knows its
     * underwriting before any caller sees the object.
     */
    @Commit
    private void linkVisualAds() {
        for (VisualAd ad : visualAds) {
            ad.setUnderwriting(this);
        }
    }

    public int getUnderwritingId() {
        return underwritingId;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public boolean isActive() {
        return active;
    }

    public Integer getFrequency() {
        return frequency;
    }

    /** Seconds a full-screen visual is shown; 0 when the server gave none. */
    public int getDisplayDuration() {
        return displayDuration;
    }

    public void setDisplayDuration(int displayDuration) {
        this.displayDuration = displayDuration;
    }

    public boolean isSkippable() {
        return skippable;
    }

    public void setSkippable(boolean skippable) {
        this.skippable = skippable;
    }

    public String getAudioPrerollUrl() {
        return audioPrerollUrl;
    }

    public String getVideoPrerollUrl() {
        return videoPrerollUrl;
    }

    public List<VisualAd> getVisualAds() {
        return visualAds;
    }

    public void setVisualAds(List<VisualAd> visualAds) {
        this.visualAds = visualAds;
        // Relinks right after the swap, so ads given from code are tied to this underwriting just
        // as parsed ones are.
        linkVisualAds();
    }

    public boolean hasAudioPreroll() {
        return LangUtils.isNotEmpty(audioPrerollUrl);
    }

    public boolean hasVideoPreroll() {
        return LangUtils.isNotEmpty(videoPrerollUrl);
    }

    public boolean hasAnyVisualAd() {
        return LangUtils.isNotEmpty(visualAds);
    }

    /**
     * Returns at the first ad whose isFull is true; an empty list gives false.
     */
    public boolean hasFullVisualAd() {
        for (VisualAd ad : visualAds) {
            if (ad.isFull()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as hasFullVisualAd, with isBanner as the test.
     */
    public boolean hasBannerVisualAd() {
        for (VisualAd ad : visualAds) {
            if (ad.isBanner()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the extra on the first call and keeps it in the field, so later calls return that
     * same object.
     */
    public ExtrasService.UnderwritingExtra extras() {
        if (extras == null) {
            extras = new ExtrasService.UnderwritingExtra(this);
        }
        return extras;
    }

    @Override
    public String toString() {
        return "Underwriting{id=" + underwritingId + ", campaign='" + campaignName + "', visualAds=" + visualAds.size() + '}';
    }
}
