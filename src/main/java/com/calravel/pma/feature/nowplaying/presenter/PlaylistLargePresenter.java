/*
 * Turns a station's configured now-playing templates into display lines for a song.
 * applyTemplateMapping reads the station's template lines, and getLines substitutes each "%%name"
 * placeholder with the matching value from the song's map. adjustToSize then fits the result to
 * the caller's line count by merging or padding. A station with no templates gets back the empty
 * array unchanged, which callers treat as "no mapping".
 */
package com.calravel.pma.feature.nowplaying.presenter;

import android.content.Context;

import com.google.common.base.Joiner;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma._refactoring.Dependencies;
import com.calravel.pma.feature.main.interactor.ConfigurationRepo;
import com.calravel.pma.feature.nowplaying.data.SongInfo;
import com.calravel.pma.feature.nowplaying.entity.SongInfoMapper;
import com.calravel.rbm.data.Station;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class PlaylistLargePresenter {

    /**
     * Group 1 is the placeholder name made of word characters; "%%artist - %%title" has two
     * placeholders, "artist" and "title".
     */
    private static final Pattern REGEX_TEMPLATE_VARIABLE = Pattern.compile("%%(\\w+)");

    private final ConfigurationRepo configurationRepo;

    public PlaylistLargePresenter(Context context) {
        configurationRepo = Dependencies.get().configurationProvider();
    }

    /**
     * Fills the station's now-playing metadata templates with the song's values.
     * <ul>
     * <li>If templates are configured, every placeholder is replaced with its value and the result
     * is fitted to the requested number of lines: extra lines are merged into the last one,
     * missing lines are filled with empty strings.</li>
     * <li>If not, the "empty" string array will be returned.</li>
     * </ul>
     *
     * @param linesSupport the lines number to output
     * @return transformed array of strings per line
     */
    public String[] applyTemplateMapping(SongInfo songInfo, int linesSupport, Station station) {
        String[] lines = configurationRepo.getConfigurationForStation(station.getId()).getNowPlayingMetadataMapping();
        // The empty array is returned as is so the caller can tell "no templates" apart from blank
        // lines.
        if (lines.length == 0) {
            return lines;
        }
        return getLines(songInfo, lines, linesSupport);
    }

    private String[] getLines(SongInfo songInfo, String[] templateLines, int linesSupport) {
        Map<String, String> templateVariables = SongInfoMapper.toMap(songInfo);
        BiFunction<String, Map<String, String>, String> formatter = PlaylistLargePresenter::formatWithMapping;
        String[] lines = Stream.of(templateLines)
                .map(line -> formatter.apply(line, templateVariables))
                .toArray(String[]::new);
        return adjustToSize(lines, linesSupport);
    }

    /**
     * For "%%artist - %%title" with artist "A" and no title, the result is "A - ". With neither
     * value, it is "". A line with no placeholders collects no values, and allMatch on an empty
     * list is true, so it also becomes "".
     */
    private static String formatWithMapping(String line, Map<String, String> mapping) {
        /* the line is blank when none of the substituted values has content */
        ArrayList<String> values = new ArrayList<>(line.length());
        Function<Matcher, String> converter = (matcher) -> {
            String value = mapping.get(matcher.group(1));
            // Nulls are recorded before being replaced by "" so the emptiness check sees missing
            // keys as empty.
            values.add(value);
            return value == null ? "" : value;
        };
        String formatted = replaceToken(REGEX_TEMPLATE_VARIABLE, line, converter);
        return values.stream().allMatch(LangUtils::isEmpty) ? "" : formatted;
    }

    /**
     * Copies the text between matches and appends the function's result for each match. For "x%%a
     * y" with a→"1", this gives "x" + "1" + " y".
     */
    private static String replaceToken(Pattern regex, String input, Function<Matcher, String> function) {
        StringBuilder sb = new StringBuilder();
        Matcher matcher = regex.matcher(input);
        int pos = 0;
        while (matcher.find()) {
            sb.append(input, pos, matcher.start());
            sb.append(function.apply(matcher));
            pos = matcher.end();
        }
        // Appends any literal text after the last match.
        if (pos < input.length()) {
            sb.append(input, pos, input.length());
        }
        return sb.toString();
    }

    private static String[] adjustToSize(String[] templateLines, int linesSupport) {
        String[] lines;
        if (templateLines.length > linesSupport) {
            Function<String[], String> joiner = Joiner.on("\n")::join;
            lines = mergeLasts(templateLines, linesSupport - 1, joiner);
        } else if (templateLines.length < linesSupport) {
            lines = extendArray(templateLines, linesSupport, (i) -> "");
        } else {
            lines = templateLines;
        }
        return lines;
    }

    private static <T> T[] extendArray(T[] original, final int finalLength, IntFunction<T> nullsFunction) {
        final int originalLength = original.length;
        if (originalLength >= finalLength) {
            return original;
        }
        // Arrays.copyOf pads the new slots with null; the loop then fills them from the function.
        final T[] extended = Arrays.copyOf(original, finalLength);
        for (int i = originalLength; i < finalLength; i++) {
            extended[i] = nullsFunction.apply(i);
        }
        return extended;
    }

    /**
     * Keeps indexes 0..fromPos and replaces the element at fromPos with func applied to the tail
     * from fromPos to the end inclusive.
     */
    private static <T> T[] mergeLasts(T[] original, int fromPos, Function<T[], T> func) {
        final T[] array = Arrays.copyOfRange(original, 0, fromPos + 1);
        T[] mergedArray = Arrays.copyOfRange(original, fromPos, original.length);
        array[fromPos] = func.apply(mergedArray);
        return array;
    }
}
