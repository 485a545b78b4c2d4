/*
 * Builds an Underwriting ad from sideband metadata and an HTML snippet. No ad is made without
 * parameters or with a zero cue duration. Otherwise the HTML is wrapped in one VisualAd, the
 * duration is converted to seconds, and analytic extras are filled from the station or from the
 * underwriting itself.
 */
package com.calravel.pma.feature.triton.data;

import com.annimon.stream.Optional;
import com.calravel.R;
import com.calravel.commons.extension.android.content.res.Res;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.feature.triton.entity.SidebandMetadata;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.Underwriting;
import com.calravel.rbm.data.VisualAd;

import java.util.ArrayList;
import java.util.List;

public class TritonHelper {
  public static Optional<Underwriting> createUnderwriting(SidebandMetadata sbm, String html, Station station) {
    if (sbm.parameters == null) {
      return Optional.empty();
    }
    int ms = LangUtils.intValue(sbm.parameters.cue_time_duration);
    // A zero duration means there is nothing to display, so no ad is made.
    if (ms == 0) {
      return Optional.empty();
    }

    Underwriting result = new Underwriting();
    List<VisualAd> ads = new ArrayList<>();
    VisualAd visualAd = new VisualAd();
    visualAd.setRawHtml(html);
    visualAd.setStyle("FullMedium");
    visualAd.setWidth(0);
    visualAd.setHeight(0);
    ads.add(visualAd);
    result.setVisualAds(ads);
    // Integer division truncates, so 15500 ms gives 15 seconds and anything under 1000 ms gives 0.
    result.setDisplayDuration(ms / 1000);
    result.setSkippable(Res.bool(R.bool.triton_displaySkipButton));

    setupAnalyticExtra(result, sbm, station);

    return Optional.of(result);
  }

  private static void setupAnalyticExtra(Underwriting underwriting, SidebandMetadata sbm, Station station) {
    // Relies on createUnderwriting having added exactly one visual ad before this call.
    VisualAd visualAd = underwriting.getVisualAds().get(0);
    String underwritingId = "Triton AdId: " + sbm.parameters.ad_id;
    underwriting.setCampaignName(underwritingId);
    // With a station, the underwriting's own extras come from the station; without one, the visual
    // ad's extras are filled from the underwriting instead.
    if (station != null) {
      underwriting.extras()
          .fill(station);
    } else {
      visualAd.extras().fill(underwriting);
    }
    // The id is set on the ad's extras in both branches, after any fill, so the fill cannot
    // overwrite it.
    visualAd.extras().underwritingId = underwritingId;
  }
}
