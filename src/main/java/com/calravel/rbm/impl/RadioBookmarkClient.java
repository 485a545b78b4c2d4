package com.calravel.rbm.impl;

import android.util.Log;
import android.util.Xml;

import com.google.common.xml.XmlEscapers;
import com.calravel.rbm.DAOException;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.data.LogingData;
import com.calravel.rbm.data.User;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xmlpull.v1.XmlPullParser;

/** Helpers for the Radio Bookmark API: builds XML request bodies, holds the endpoint URLs
 * and parses server responses.
 */
public class RadioBookmarkClient {
    private static final String TAG = RadioBookmarkClient.class.getSimpleName();
    /**
     * The %d fields take integers. The %s field takes the HTTP date text as-is.
     */
    private static final String CREATE_BOOKMARK_BY_TIME_REQ = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
            "<bookmark>\n <rating type=\"integer\">%d</rating>\n <station-id type=\"integer\">%d</station-id>\n <time type=\"datetime\">%s</time>\n</bookmark>";

    private static final String CREATE_BOOKMARK_BY_PROGRAM_AND_SEGMENT_REQ = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
            "<bookmark>\n <rating type=\"integer\">%d</rating>\n <program-id type=\"integer\">%d</program-id>\n <segment-id type=\"integer\">%d</segment-id>\n <manual type=\"boolean\">true</manual>\n</bookmark>";
    /**
     * The guid is the only free text in this body and is XML-escaped before insertion.
     */
    private static final String CREATE_BOOKMARK_BY_STATION_ID_AND_GUID = "<?xml version='1.0' encoding='UTF-8'?>\n" +
            "<bookmark>\n" +
            "<rating type='integer'>0</rating>\n" +
            "<station-id type='integer'>%d</station-id>\n" +
            "<news-feed-guid>%s</news-feed-guid>\n" +
            "<manual type='boolean'>true</manual>\n" +
            "</bookmark>";
    /**
     * These URLs are built once, when the class loads, from RbmApi.config.baseUrl. A base URL
     * changed later is not reflected here.
     */
    public static final String BOOKMARKS_URL = RbmApi.config.baseUrl + "/bookmarks.xml";
    /**
     * For example, limit 20 and offset 40 gives ".../bookmarks.xml?limit=20&offset=40".
     */
    public static final String RETRIEVE_BOOKMARKS_URL = RbmApi.config.baseUrl + "/bookmarks.xml?limit=%d&offset=%d";
    /**
     * Both %d placeholders in the delete and share URLs take a bookmark id.
     */
    public static final String DELETE_BOOKMARK_URL = RbmApi.config.baseUrl + "/bookmarks/%d/trash.xml";
    public static final String SHARE_URL = RbmApi.config.baseUrl + "/bookmarks/%d/share.xml";
    public static final String USER_URL = RbmApi.config.baseUrl + "/user.xml";
    /**
     * Station id, email and code are inserted with %s exactly as given. Callers must pass text
     * that is already valid inside XML element content.
     */
    public static final String LOGIN_REQ = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
            "<authenticated-content>\n" +
            "<station-id type=\"integer\">%s</station-id>\n" +
            "<content-type>LiveStream</content-type>\n" +
            "<authentication-email>%s</authentication-email>\n" +
            "<authentication-code>%s</authentication-code>\n" +
            "</authenticated-content>";

    /**
     * Parser errors are only printed. The result is whatever the handler built, which is null if
     * no authenticated-content element was read.
     */
    public static LogingData parseLogin(final InputStream inputStream) {

    	LoginDataXmlHandler loginDataXmlHandler = new LoginDataXmlHandler();
    	
      SAXParserFactory spf = SAXParserFactory.newInstance();
      try {
        SAXParser sp = spf.newSAXParser();
        XMLReader xr = sp.getXMLReader();
        xr.setContentHandler(loginDataXmlHandler);
        xr.parse(new InputSource(inputStream));
      } catch (ParserConfigurationException e) {
        e.printStackTrace();
      } catch (SAXException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
      return loginDataXmlHandler.getLoginData(); 
    	
    }

    /** Generate request for XML body of the request
     * @param rating the rating
     * @param stationId the station id
     * @param streamTime the playing stream time
     * @return the XML request body
     */
    public static String createBookmarkByTimeXml(int rating, int stationId, Date streamTime) {
        // The full request body is logged at info level.
        final String s = String.format(CREATE_BOOKMARK_BY_TIME_REQ, rating, stationId, TimeUtils.getHttpDate(streamTime));
        Log.i(TAG, s);
        return s;
    }

    /** Generate request for XML body of the request
     * @param rating the rating
     * @param programId the program id
     * @param segmentId the segment id
     * @return the XML request body
     */
    public static String createBookmarkByProgramAndSegmentXml(int rating, int programId, int segmentId) {
        return String.format(CREATE_BOOKMARK_BY_PROGRAM_AND_SEGMENT_REQ, rating, programId, segmentId);
    }

    public static String createBookmarkByStationIdandGuidXml(int id, String uuid) {
        // A null guid is formatted as the text "null" by String.format.
        final String escapedUuid = uuid == null ? null : XmlEscapers.xmlContentEscaper().escape(uuid);
        return String.format(CREATE_BOOKMARK_BY_STATION_ID_AND_GUID, id, escapedUuid);
    }

    /** Parse server response XML, to see what happened (extract error messages)
     * @param is input stream with response XML
     * @return list of error message detected.
     * @throws DAOException
     */
    public static List<String> getErrors(final InputStream is) throws DAOException {
        // Collects the text of every error or exception element, matching names ignoring case. Any
        // read or parse failure is rethrown as DAOException.
        final List<String> ret = new ArrayList<>();
        final XmlPullParser xpp = Xml.newPullParser();
        try {

            xpp.setInput(new InputStreamReader(is));
            final StringBuilder sb = new StringBuilder();
            for (int eventType = xpp.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
                if (eventType == XmlPullParser.START_TAG) {
                    final String name = xpp.getName();
                    if (name.equalsIgnoreCase("error") || name.equalsIgnoreCase("exception")) {
                        ret.add(xpp.nextText());
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    final String name = xpp.getName();
                    if (name.equalsIgnoreCase("error") || name.equalsIgnoreCase("exception")) {
                        ret.add(sb.toString());
                        sb.setLength(0);
                    }
                }
            }
        } catch (final Exception e) {
            throw new DAOException(e);
        }
        return ret;
    }

    /** Creates a user info object which can be used to request creation/update.
     * @param username the user name (will be used as name, email and login)
     * @param password user password
     * @param stationId station id
     * @return the user object
     */
    public static User createUserInfo(String username, String password, int stationId) {
        // The username fills first name, last name, login and email. The station id fills both the
        // default and the membership station.
        final User u = new User();
        u.firstName = username;
        u.lastName = u.firstName;
        u.login = username;
        u.email = username;
        u.defaultStationId = stationId;
        u.membershipStationId = stationId;
        u.password = password;
        return u;
    }
}
