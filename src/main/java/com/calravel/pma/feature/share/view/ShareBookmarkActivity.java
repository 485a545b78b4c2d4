/*
 * A screen with to, subject and message fields and a Send action in the action bar. send parses
 * the addresses, then on an IO thread creates a bookmark of the station at the current time and
 * shares it to those addresses. Back on the main thread it shows a toast and, on success,
 * finishes. onDestroy disposes the latest request so its callbacks do not run after the screen is
 * gone. The station id comes from the extra that start puts into the intent.
 */
package com.calravel.pma.feature.share.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.calravel.App;
import com.calravel.R;
import com.calravel.app.BaseActivity;
import com.calravel.databinding.MainActivityShareBookmarkBinding;
import com.calravel.rbm.data.Bookmark;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shares the station's live program by e-mail as soon as it is available on demand: the user writes
 * the addresses, subject and message; sending bookmarks the live stream now and has the station's
 * server mail the bookmark to the addresses.
 */
public class ShareBookmarkActivity extends BaseActivity {
    private static final String TAG = "ShareBookmarkActivity";
    private static final String EXTRA_STATION_ID = App.keys.extra("STATION_ID");
    /**
     * The id of the Send menu item, matched in onOptionsItemSelected.
     */
    private static final int MENU_SEND = 1;

    private MainActivityShareBookmarkBinding vb;
    private Disposable request;

    public static void start(Context c, int stationId) {
        c.startActivity(new Intent(c, ShareBookmarkActivity.class).putExtra(EXTRA_STATION_ID, stationId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vb = MainActivityShareBookmarkBinding.inflate(getLayoutInflater());
        setContentView(vb.getRoot());
        vb.toField.setHint(R.string.share_bookmark_to);
        vb.subjectField.setHint(R.string.share_bookmark_subject);
        vb.messageField.setHint(R.string.share_bookmark_message);
        // The subject field has a hint and also starts filled with the default e-mail subject.
        vb.subjectField.setText(R.string.shareCaptionEmail_subject);
        if (getSupportActionBar() != null) {
            // Taps on the up button fall through to super.onOptionsItemSelected.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        if (request != null) {
            request.dispose();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SEND, Menu.NONE, R.string.share_bookmark_send)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SEND) {
            send();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Addresses from the "to" field, separated by commas, semicolons or blanks */
    static List<String> addresses(String to) {
        // Runs of commas, semicolons and whitespace count as one separator, so "a@b, ;c@d" gives
        // two addresses. A leading separator makes an empty first token, which the isEmpty check
        // drops, and an empty field gives an empty list.
        List<String> emails = new ArrayList<>();
        for (String s : to.split("[,;\\s]+")) {
            if (!s.isEmpty()) {
                emails.add(s);
            }
        }
        return emails;
    }

    void send() {
        List<String> emails = addresses(vb.toField.getText().toString());
        if (emails.isEmpty()) {
            // The error text reuses the field's label, and nothing is sent.
            vb.toField.setError(getString(R.string.share_bookmark_to));
            return;
        }
        // The station id is 0 when the intent has no extra.
        int stationId = getIntent().getIntExtra(EXTRA_STATION_ID, 0);
        String subject = vb.subjectField.getText().toString();
        String message = vb.messageField.getText().toString();
        request = Completable.fromAction(() -> {
                    // The bookmark uses rating 0 and the moment of sending, and its id is what the
                    // server shares; the lambda gets a new list copied from the addresses.
                    Bookmark bookmark = App.getStationsService().createBookmarkByTime(0, stationId, new Date());
                    App.getStationsService().share(bookmark.getId(), new ArrayList<>(emails), subject, message);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    App.toast(R.string.share_bookmark_sent);
                    // The screen closes only on success; after a failure it stays open with the
                    // fields kept, so the user can send again.
                    finish();
                }, error -> {
                    Log.w(TAG, "Bookmark not shared", error);
                    App.toast(R.string.share_bookmark_failed);
                });
    }
}
