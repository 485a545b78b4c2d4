/*
 * Reports an underwriting impression when an ad item plays, throttling repeats of the same ad
 * object. The singleton keeps the last ad and the time of the last call for it. The time is
 * updated on every call, even when nothing is reported, so the five-second window slides. With the
 * same ad at 0, 3000 and 6000 ms, only the call at 0 reports, since 6000 - 3000 is not over 5000.
 */
package com.calravel.pma.feature.underwriting.interactor;

import com.calravel.App;
import com.calravel.player.SbtMediaItem;
import com.calravel.pma.common.arch.UseCase;
import com.calravel.pra.metrics.google.UnderwritingOpParams;
import com.calravel.pra.player.Player;
import com.calravel.rbm.data.Underwriting;
import com.calravel.rbm.data.extra.ExtrasService;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SendAnalyticOnPrerollUseCase implements UseCase<SbtMediaItem, Void> {
  public static final String METADATA_KEY_UNDERWRITING = "feature.underwriting.METADATA_KEY_UNDERWRITING";
  private static final String TAG = "SendAnalyticOnPrerollUseCase";
  private static final int PREROLL_REQUEST_MIN_PERIOD_MS = 5000;

  private long lastAdObjTime = 0;
  private Underwriting lastAdObj = null;

  @Inject
  public SendAnalyticOnPrerollUseCase() {
  }

  @Override
  public Void invoke(SbtMediaItem sbtMediaItem) {
    // Only items marked with the Player.AD_INFO instance are considered, compared by identity.
    if (sbtMediaItem.getSbtMediaInfo() == Player.AD_INFO) {
      Underwriting ad = (Underwriting) sbtMediaItem.getMetadata().get(METADATA_KEY_UNDERWRITING);
      if (ad != null) {
        long now = System.currentTimeMillis();
        // Ads are compared by reference, so an equal but distinct Underwriting object is reported
        // at once.
        if (ad != lastAdObj || (now - lastAdObjTime > PREROLL_REQUEST_MIN_PERIOD_MS)) {
          ExtrasService.UnderwritingExtra ex = ad.extras();
          App.ctx()
              .metrics()
              .analytics()
              .underwritingImpression(new UnderwritingOpParams(
                  String.valueOf(ex.stationId),
                  ex.stationName,
                  String.valueOf(ad.getUnderwritingId()),
                  ad.getCampaignName(),
                  "Audio_Pre",
                  null,
                  "Live",
                  "Audio_Panel", null));
        }
        lastAdObjTime = now;
        lastAdObj = ad;
      }
    }
    return null;
  }
}
