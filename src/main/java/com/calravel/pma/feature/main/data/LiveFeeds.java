/*
 * Fetches news segments from a feed URL and delivers them either to a NewsFeedHandler.Listener
 * callback or as a collected list. Both fetchNews overloads route by substring tests on the URL.
 * YouTube API or youtubecombiner.json URLs go to YoutubeClient, URLs with access_token go to
 * FacebookClient.requestFacebookFeed, and other facebook.com URLs go to
 * FacebookClient.getSegments. Anything else is downloaded with Httpx and parsed as XML by a SAX
 * parser driving NewsFeedHandler. The list overload reuses the SAX path by passing a
 * SegmentListBuilder as the listener and reading its list after parsing ends.
 */
package com.calravel.pma.feature.main.data;

import android.util.Log;

import com.calravel.commons.connection.http.Httpx;
import com.calravel.commons.lang.LangUtils;
import com.calravel.model.impl.web.FacebookClient;
import com.calravel.model.impl.web.YoutubeClient;
import com.calravel.news.NewsFeedHandler;
import com.calravel.rbm.data.Segment;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import okhttp3.HttpUrl;
import okhttp3.Response;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public final class  LiveFeeds {

    private static final String TAG = "LiveFeeds";

    /** Broadcast to newsItemListener. */
    public static NewsFeedHandler fetchNews(URL feedUrl, String category, int perPageCount, Integer maxNewsCount, String basicAuth,
                                            final NewsFeedHandler.Listener newsItemListener) {
        String url = feedUrl.toString();
        // The checks run in this order, so a facebook.com URL that also contains access_token goes
        // to requestFacebookFeed, not getSegments.
        if(url.contains("www.googleapis.com/youtube/v3") || url.contains("youtubecombiner.json")){
            ArrayList<Segment> segments = YoutubeClient.parseYouTubeFeed(url);
            for(Segment segment : segments){
                newsItemListener.onSegmentParsed(segment);
            }
            // Null here means no SAX handler was used, so callers get a handler back only for the
            // XML path.
            return null;
        }
        if(url.contains("access_token")){
            for(Segment segment : FacebookClient.requestFacebookFeed(url)){
                newsItemListener.onSegmentParsed(segment);
            }
            return null;
        }
        if(url.contains("facebook.com")){
            for(Segment segment : FacebookClient.getSegments(url)){
                newsItemListener.onSegmentParsed(segment);
            }
            return null;
        }
        return fetchNewsBySAX(feedUrl, category, perPageCount, maxNewsCount, basicAuth, newsItemListener);
    }

    /** Does not return node with segments, waits until finish parsing, and returns array with segments. */
    public static ArrayList<Segment> fetchNews(URL feedUrl, String category, int perPageCount, Integer maxNewsCount, String basicAuth) {
        String url = feedUrl.toString();
        if(url.contains("www.googleapis.com/youtube/v3") || url.contains("youtubecombiner.json")){
            return YoutubeClient.parseYouTubeFeed(url);
        }
        if(url.contains("access_token")){
            return FacebookClient.requestFacebookFeed(url);
        }
        if(url.contains("facebook.com")){
            return FacebookClient.getSegments(url);
        }

        SegmentListBuilder listener = new SegmentListBuilder();
        // fetchNewsBySAX blocks until it finishes. The list is therefore complete on return, and
        // after a caught error it holds only the segments parsed before the failure.
        fetchNewsBySAX(feedUrl, category, perPageCount, maxNewsCount, basicAuth, listener);
        return listener.segments;
    }

    /**
     * By default the NewsFeedHandler parser will iterate throw all of segments in feed
     * in case if feed has a lot of item and de max item is set, some CPU power will be used wisely
     * if the parser will stop the iteration on max news item parsed is reached.
     */
    private static NewsFeedHandler fetchNewsBySAX(URL feedUrl, String category, int perPageCount, Integer maxNewsCount, String basicAuth,
                                                  final NewsFeedHandler.Listener listener) {
        Log.d(TAG, "#fetchNewsBySAX feedUrl = " + feedUrl);

        // maxNewsCount is a nullable Integer; LangUtils.intValue turns it into the int the handler
        // takes.
        NewsFeedHandler parser = new NewsFeedHandler(feedUrl.toString(), category, perPageCount, LangUtils.intValue(maxNewsCount), listener);
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // With namespace processing off and prefixes reported, the handler sees prefixed names
            // such as media:content as plain element names.
            spf.setFeature("http://xml.org/sax/features/namespaces", false);
            spf.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            xr.setContentHandler(parser);
            // Never resolve external entities of the remote feed
            xr.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            Httpx.Builder request = Httpx.request(HttpUrl.get(feedUrl));
            // basicAuth is sent unchanged as the whole Authorization value, so it must already
            // include its scheme.
            if(LangUtils.isNotEmpty(basicAuth)){
                request.addHeader("Authorization", basicAuth);
            }
            Response execute = request
                    .addHeader("Accept-Encoding", "UTF-8")
                    .execute();
            // OkHttp's charStream decodes the body with the charset from the response Content-Type
            // and falls back to UTF-8.
            Reader bodyReader = execute.body().charStream();
            InputSource inputSource = new InputSource(bodyReader);
            xr.parse(inputSource);
        } catch (NewsFeedHandler.BreakParsingException e) {
            Log.v(TAG, "Exceed max segments count");
        } catch (IOException e) {
            // Network and parse errors are only printed, and the partly filled handler is still
            // returned.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        return parser;
    }

    /**
     * Collects every parsed segment in arrival order for the list-returning fetchNews.
     */
    static class SegmentListBuilder implements NewsFeedHandler.Listener {
        final ArrayList<Segment> segments = new ArrayList<>();

        @Override
        public void onSegmentParsed(final Segment segment) {
            segments.add(segment);
        }
    }

}
