/*
 * Lists the ShareItems that ShareUtils.loadItems gives for the context and segment in an
 * AlertDialog, and sends the chosen item's ShareType to share. share picks the player's station,
 * or the primary station when the player has none. It then either creates a bookmark through
 * ShareBookmark or hands off to a ShareMethod: with the segment for on-demand, or with the
 * player's current segment. ShareType maps string keys to constants.
 */
package com.calravel.pma.feature.share.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.calravel.App;
import com.calravel.R;
import com.calravel.databinding.ItemShareBinding;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;

import java.util.List;

/**
 * Offers the share methods of the app ({@code R.array.shareArray}) in a dialog and shares the segment
 * (or, without one, what the player plays) with the chosen method.
 */
public class ShareDialogHelper {

    /** The share methods, by their keys in {@code R.array.shareArray} */
    public enum ShareType {
        FACEBOOK_TYPE("facebook"),
        TWITTER_TYPE("twitter"),
        EMAIL_TYPE("email"),
        SMS_TYPE("sms"),
        BOOKMARK_TYPE("bookmark"),
        GENERIC_TYPE("generic");

        private final String key;

        ShareType(String key) {
            this.key = key;
        }

        /**
         * Keys match exactly and by case, so "email" gives EMAIL_TYPE, while "Email" or a null key
         * throws IllegalArgumentException.
         */
        public static ShareType parse(String key) {
            for (ShareType type : values()) {
                if (type.key.equals(key)) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Unknown share type: " + key);
        }
    }

    /** A share method and its title */
    public static class ShareItem {
        public final ShareType shareType;
        public final String title;

        public ShareItem(ShareType shareType, String title) {
            this.shareType = shareType;
            this.title = title;
        }

        @NonNull
        @Override
        public String toString() {
            // The title is also what ArrayAdapter would show by default, although getView below
            // sets it itself.
            return title;
        }
    }

    private final Context context;
    private final Segment segment;

    public ShareDialogHelper(Context context, Segment segment) {
        this.context = context;
        this.segment = segment;
    }

    public boolean hasShareMethods() {
        // The items are loaded on every call, and showShareDialog loads them again on its own.
        return !ShareUtils.loadItems(context, segment).isEmpty();
    }

    public void showShareDialog() {
        final List<ShareItem> items = ShareUtils.loadItems(context, segment);
        // Resource id 0 is never used for inflating, because getView inflates ItemShareBinding
        // itself and rebinds a recycled view.
        ArrayAdapter<ShareItem> adapter = new ArrayAdapter<ShareItem>(context, 0, items) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                ItemShareBinding vb = convertView == null
                        ? ItemShareBinding.inflate(android.view.LayoutInflater.from(context), parent, false)
                        : ItemShareBinding.bind(convertView);
                vb.title.setText(items.get(position).title);
                return vb.getRoot();
            }
        };
        new AlertDialog.Builder(context)
                .setTitle(R.string.share_dialog_title)
                .setAdapter(adapter, (dialog, which) -> share(items.get(which).shareType))
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }

    /** Shares with the method: the segment when there is one, else what the player plays */
    void share(ShareType type) {
        Station station = App.getAudioService().getStation();
        if (station == null) {
            // With nothing playing, the primary station supplies the id and the station passed on.
            station = App.ctx().model().getPrimaryStation();
        }
        if (type == ShareType.BOOKMARK_TYPE) {
            if (segment != null) {
                ShareBookmark.shareThroughBookmark(context, station.getId(), segment, App.getStationsService());
            } else {
                // Without a segment, the bookmark is placed at the player's time to live, cast to
                // int, before the live edge.
                ShareBookmark.shareThroughBookmark(context, station.getId(),
                        (int) App.getAudioService().getTimeToLive(), App.getStationsService());
            }
            return;
        }
        // BOOKMARK_TYPE has already returned above; GENERIC_TYPE and any other type fall to
        // ShareMethods.GENERIC.
        ShareMethod method = methodOf(type);
        if (segment != null) {
            method.shareOnDemand(context, station, segment);
        } else {
            // The player's current segment is passed as it is returned from the audio service.
            method.shareFromPlayer(context, station, App.getAudioService().getSegment());
        }
    }

    private static ShareMethod methodOf(ShareType type) {
        switch (type) {
            case FACEBOOK_TYPE:
                return ShareMethods.FACEBOOK;
            case TWITTER_TYPE:
                return ShareMethods.TWITTER;
            case EMAIL_TYPE:
                return ShareMethods.EMAIL;
            case SMS_TYPE:
                return ShareMethods.SMS;
            default:
                return ShareMethods.GENERIC;
        }
    }
}
