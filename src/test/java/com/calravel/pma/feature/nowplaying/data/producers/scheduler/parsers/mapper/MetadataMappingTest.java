/*
 * Checks that a mapping template turns station feeds into song records. The template is a JSON
 * object whose values hold ${path} placeholders, and it is parsed once by MetadataMapParser and
 * handed to the mapper for the feed's format. A daily JSON list and a daily XML list each give one
 * song per repeated element. A snapshot JSON object gives a single song. Each mapper's parse
 * result is turned into a list for the checks.
 */
package com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.mapper;

import static org.junit.Assert.assertEquals;

import com.calravel.commons.xml.dom.Dom;
import com.calravel.pma.feature.nowplaying.data.SongInfo;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A station's playlist feed mapped to songs by its mapping template, as DataLoader does it. */
@RunWith(RobolectricTestRunner.class)
public class MetadataMappingTest {

    @Test
    public void dailyJsonListGivesASongPerElement() throws Exception {
        // Placeholders may sit inside literal text: "On ${songs.show}" with show "Jazz Hour" gives
        // "On Jazz Hour", as the last check on the first song shows.
        MetadataMap map = MetadataMapParser.parse("{"
                + "\"artistName\": \"${songs.artist}\", \"trackName\": \"${songs.title}\","
                + "\"startTime\": \"${songs.start}\", \"programName\": \"On ${songs.show}\"}");
        // The feed's top level may be an object or an array, so the parse result is unwrapped with
        // get() before it reaches the mapper.
        Object feed = ListJsonMapper.parseObjectOrArray("{\"songs\": ["
                + "{\"artist\": \"Ella Fitzgerald\", \"title\": \"Summertime\", \"start\": \"2024-01-31T10:00:00\", \"show\": \"Jazz Hour\"},"
                + "{\"artist\": \"Miles Davis\", \"title\": \"So What\", \"start\": \"2024-01-31T10:05:00\", \"show\": \"Jazz Hour\"}]}").get();

        // The paths run through the array songs, so each of its two elements gives one song, kept
        // in feed order.
        List<SongInfo> songs = new ListJsonMapper(map).parse(feed).toList();

        assertEquals(2, songs.size());
        assertEquals("Ella Fitzgerald", songs.get(0).getArtistName());
        assertEquals("Summertime", songs.get(0).getTrackName());
        assertEquals("2024-01-31T10:00:00", songs.get(0).getStartTime());
        assertEquals("On Jazz Hour", songs.get(0).getProgramName());
        assertEquals("So What", songs.get(1).getTrackName());
    }

    @Test
    public void dailyXmlListGivesASongPerElement() throws Exception {
        // The path playlist.track names the repeated element, and artist and title are read from
        // each track's children by tag name.
        MetadataMap map = MetadataMapParser.parse(
                "{\"artistName\": \"${playlist.track.artist}\", \"trackName\": \"${playlist.track.title}\"}");
        String feed = "<playlist><track><artist>Ella Fitzgerald</artist><title>Summertime</title></track>"
                + "<track><artist>Miles Davis</artist><title>So What</title></track></playlist>";

        List<SongInfo> songs = new ListXmlMapper(map).parse(Dom.parseDoc(feed)).toList();

        assertEquals(2, songs.size());
        assertEquals("Ella Fitzgerald", songs.get(0).getArtistName());
        assertEquals("Miles Davis", songs.get(1).getArtistName());
        assertEquals("So What", songs.get(1).getTrackName());
    }

    /** Two values joined in one field; "artist - track" is split by SongInfo. */
    @Test
    public void snapshotJsonJoinsValuesOfNestedObjects() throws Exception {
        MetadataMap map = MetadataMapParser.parse(
                "{\"icecastArtistTrack\": \"${onNow.song.artist} - ${onNow.song.title}\"}");
        JSONObject snapshot = new JSONObject(
                "{\"onNow\": {\"song\": {\"artist\": \"Nina Simone\", \"title\": \"Feeling Good\"}}}");

        // A snapshot describes only what is on now, so it yields exactly one song even though two
        // values are joined into its one field.
        List<SongInfo> songs = new SnapshotJsonMapper(map).parse(snapshot).toList();

        assertEquals(1, songs.size());
        assertEquals("Nina Simone", songs.get(0).getArtistName());
        assertEquals("Feeling Good", songs.get(0).getTrackName());
    }
}
