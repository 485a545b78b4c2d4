package com.calravel.rbm.api;

import com.calravel.rbm.data.Program;

import java.util.Collections;
import java.util.List;

/**
 * The on-demand programs of a station with their segments, as {@code /v2/stations/{id}/progseg.xml}
 * sends them (read by {@link OnDemandOverviewResponseConverter}):
 * <pre>
 * &lt;programs&gt;
 *   &lt;program&gt;
 *     &lt;id&gt;12&lt;/id&gt; &lt;title&gt;..&lt;/title&gt; &lt;url/&gt; &lt;display-order&gt;1&lt;/display-order&gt;
 *     &lt;segment-grouping-style&gt;day&lt;/segment-grouping-style&gt; &lt;program-logo-header/&gt; &lt;auto-segue&gt;false&lt;/auto-segue&gt;
 *     &lt;network&gt;&lt;id/&gt;&lt;name/&gt;&lt;url/&gt;&lt;logo-url/&gt;&lt;/network&gt;
 *     &lt;segments&gt;
 *       &lt;segment&gt;&lt;id/&gt;&lt;title/&gt;&lt;url/&gt;&lt;description/&gt;&lt;air-date&gt;2024-01-31&lt;/air-date&gt;
 *         &lt;original-length&gt;seconds&lt;/original-length&gt;&lt;thumbnail-url/&gt;&lt;audio-url/&gt;
 *         &lt;enclosure url="..." type="audio/mpeg"/&gt;&lt;/segment&gt;
 *     &lt;/segments&gt;
 *   &lt;/program&gt;
 * &lt;/programs&gt;
 * </pre>
 */
public class OnDemandOverview {
    private final List<Program> programs;

    public OnDemandOverview(List<Program> programs) {
        this.programs = Collections.unmodifiableList(programs);
    }

    public List<Program> programs() {
        return programs;
    }
}
