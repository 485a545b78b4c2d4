/*
 * Brings the app to the main screen and waits, through filled, until the live screen's station
 * layouts have loaded. It then walks the visible view tree once, collecting every text,
 * underwriting view and web page URL. The checks cover the schedule's station and on-air program
 * against fixed sets, one news headline, exactly one underwriting with id 1, and one web page at a
 * fixed URL. filled is public and static so other tests reuse it as the same readiness check.
 */
package com.calravel.pma.feature.main.view.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calravel.R;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.main.view.UnderwritingView;
import com.calravel.testing.AppRun;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The live screen that the app's start reaches shows station 2001's layouts, filled from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LiveScreenTest {

    @Test
    public void liveScreenShowsTheScheduleTheNewsTheUnderwritingAndTheHtmlPage() throws Exception {
        final MainActivity main = AppRun.startToMainScreen().get();
        final ViewGroup layouts = AppRun.waitFor(() -> filled(main), Duration.ofSeconds(30));
        assertNotNull("the schedule shows the program on air and the RSS grid its items", layouts);

        final List<String> texts = new ArrayList<>();
        final List<UnderwritingView> underwritings = new ArrayList<>();
        final List<String> pages = new ArrayList<>();
        // collect skips any view that is not VISIBLE along with its whole subtree, so hidden
        // layouts add nothing to the three lists.
        collect(layouts, texts, underwritings, pages);
        // the schedule box goes round the group's stations: KTSU 90.9 FM (2001) and KTSU 90.9 HD2 (2002)
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("Schedule: KTSU 90\\.9 (FM|HD2)")));
        // The program on air depends on the time of day, so any of the five program names is
        // accepted.
        assertTrue(texts.toString(), texts.stream().anyMatch(
                t -> t.matches("On air: (Overnight Jazz|Morning Report|Jazz Cafe|Midday News|Soul Classics)")));
        assertTrue(texts.toString(), texts.contains("City council passes the flood plan"));
        assertEquals(1, underwritings.size());
        assertEquals(1, underwritings.get(0).getSelectedAd().getUnderwriting().getUnderwritingId());
        // the HTML layout's web view shows the page of its feed url
        assertEquals(List.of("https://media.ktsu.example/pages/studio.html"), pages);
    }

    /**
     * The station's layouts on the live screen once they are filled (the schedule shows the program on air, the RSS
     * grid its items and the first item's picture), else null.
     */
    public static ViewGroup filled(MainActivity main) {
        // Each missing view yields null rather than an exception, so waitFor can keep polling
        // while the screen is still being built.
        final View layouts = main.findViewById(R.id.stationGroupView);
        final TextView program = layouts == null ? null : layouts.findViewById(R.id.programTextView);
        final RecyclerView rss = layouts == null ? null : layouts.findViewById(R.id.newsGridView);
        // The \w after the prefix rejects an empty or blank name, and the endsWith check rejects
        // text such as "On air: null".
        final boolean onAir = program != null && program.getText().toString().matches("On air: \\w.*")
                && !program.getText().toString().endsWith("null");
        // findViewById on the grid gives the first thumbnail in its tree; a drawable set on it
        // means at least that picture has loaded.
        final ImageView picture = rss == null ? null : rss.findViewById(R.id.thumbImageView);
        return onAir && picture != null && picture.getDrawable() != null ? (ViewGroup) layouts : null;
    }

    private static void collect(View view, List<String> texts, List<UnderwritingView> underwritings, List<String> pages) {
        // Visibility is checked before the type, so GONE or INVISIBLE groups are never descended
        // into.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The branches exclude one another and only the last recurses, so the children of a
        // recorded TextView, UnderwritingView or WebView are not walked.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof UnderwritingView) {
            underwritings.add((UnderwritingView) view);
        } else if (view instanceof WebView) {
            pages.add(shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, underwritings, pages);
            }
        }
    }
}
