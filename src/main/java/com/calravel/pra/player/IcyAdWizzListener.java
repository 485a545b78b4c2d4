/*
 * Inspects each ICY metadata map for an ad marker and, when one is flagged, reports its duration
 * in whole seconds and its context string to a callback. onMetadata passes the map through three
 * static readers. The flag must parse as true, the duration falls back to zero when absent or
 * malformed, and the context comes either from its own key or from a prefixed metadata value.
 * Nothing is reported when no context is found.
 */
package com.calravel.pra.player;

import com.calravel.player.stream.icy.IcyMetadata;
import com.calravel.player.stream.icy.IcyReader;
import com.calravel.utils.LogUtils;

import java.util.Map;

public class IcyAdWizzListener implements IcyReader.OnMetadataListener {

    private static final String TAG = "IcyMetadataListener";
    private static final String ICY_TAG_METADATA = "metadata";
    private static final String ICY_TAG_ADW_AD = "adw_ad";
    private static final String ICY_TAG_DURATION_MILLISECONDS = "durationMilliseconds";
    private static final String ICY_TAG_ADSWIZZCONTEXT = "adswizzContext";

    private final OnAdWizzFoundListener mOnAdWizzFoundListener;

    public IcyAdWizzListener(OnAdWizzFoundListener onAdWizzFoundListener) {
        mOnAdWizzFoundListener = onAdWizzFoundListener;
    }

    @Override
    public void onMetadata(IcyMetadata icyMetadata) {
        processingAdWizz(icyMetadata);
    }

    private void processingAdWizz(IcyMetadata icyMetadata) {
        Map<String, String> metaData = icyMetadata.data;
        if (isAdWizzEnabled(metaData)) {
            // Integer division truncates: 2500 ms becomes 2 seconds, and a missing or unparsable
            // duration gives 0.
            int durationSecond = getDurationMillis(metaData) / 1000;
            String adwizzContext = getAdwizzContext(metaData);
            if (!adwizzContext.isEmpty()) {
                mOnAdWizzFoundListener.onAdWizzFound(durationSecond, adwizzContext);
            }
        }
    }

    private static boolean isAdWizzEnabled(Map<String, String> metaData) {
        String enabled = metaData.get(ICY_TAG_ADW_AD);
        // Boolean.parseBoolean accepts only "true", ignoring case; any other value, such as "1" or
        // "yes", counts as disabled.
        return (enabled != null && Boolean.parseBoolean(enabled));
    }

    // can be in key adswizzContext or metadata
    private static String getAdwizzContext(Map<String, String> metaData) {
        String context = metaData.get(ICY_TAG_ADSWIZZCONTEXT);
        if (context != null) {
            return context;
        } else {
            String metadata = metaData.get(ICY_TAG_METADATA);
            // Fallback form: a metadata value "adswizzContext=abc" yields "abc"; the prefix match
            // is case-sensitive, and a missing prefix gives an empty context.
            if (metadata != null && metadata.startsWith("adswizzContext=")) {
                return metadata.substring("adswizzContext=".length());
            } else {
                return "";
            }
        }
    }

    private static int getDurationMillis(Map<String, String> metaData) {
        String duration = metaData.get(ICY_TAG_DURATION_MILLISECONDS);
        if (duration != null) {
            try {
                return Integer.parseInt(duration);
            } catch (NumberFormatException e) {
                LogUtils.w(TAG, "Error parsing durationMilliseconds", e);
            }
        }

        return 0;
    }

    public interface OnAdWizzFoundListener {
        void onAdWizzFound(final int durationSec, final String context);
    }
}
