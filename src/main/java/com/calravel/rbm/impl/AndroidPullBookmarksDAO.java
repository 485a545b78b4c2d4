/*
 * Calls the bookmark web service over HTTP with basic auth: it creates bookmarks in three ways,
 * lists a page, deletes and shares. Each call first checks the credentials provider and throws
 * BookmarkDAOException when they are invalid. Status codes are mapped the same way throughout: 200
 * parses or succeeds, 400 and 401 log the response body and throw it as the message, and any other
 * code is an unknown status. The response is closed in a finally block once obtained. XML replies
 * go through a pull parser that builds Bookmark objects with nested Segment, Program (holding a
 * Network) and Station.
 */
package com.calravel.rbm.impl;

import android.util.Log;
import android.util.Xml;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.calravel.commons.connection.http.Httpx;
import com.calravel.commons.lang.LangUtils;
import com.calravel.rbm.BookmarkDAOException;
import com.calravel.rbm.BookmarksDAO;
import com.calravel.rbm.CredentialsProvider;
import com.calravel.rbm.data.Bookmark;
import com.calravel.rbm.data.Codec;
import com.calravel.rbm.data.Network;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;

import okhttp3.FormBody;
import okhttp3.Response;

import org.xmlpull.v1.XmlPullParser;

import static java.net.HttpURLConnection.HTTP_BAD_REQUEST;
import static java.net.HttpURLConnection.HTTP_OK;
import static java.net.HttpURLConnection.HTTP_UNAUTHORIZED;


public class AndroidPullBookmarksDAO implements BookmarksDAO {

	private static final String TAG = "AndroidPullBookmarksDAO";

	/**
	 * The credentials we will use to authenticate with the DAO.
	 */
	private final CredentialsProvider credentialsProvider;

	/**
	 * Creates a new bookmarks dao.
	 * @param credentialsProvider Supplies the login and password used for the API requests.
	 */
	public AndroidPullBookmarksDAO(final CredentialsProvider credentialsProvider) {
		this.credentialsProvider = credentialsProvider;
	}

	/**
	 * Posts an XML body built from station id, minutes past and current time, and on 200 returns
	 * the first bookmark parsed from the reply.
	 */
	@Override
	public Bookmark createBookmarkByTime(final int stationId, final int minutesPast, final Date currentTime) throws BookmarkDAOException {
		if(!credentialsProvider.isValidCredentials()){
			throw new BookmarkDAOException("Your account information are blank.");
		}
		try {
			// The request runs before the inner try, so the finally closes only a response that
			// was obtained; an IOException from execute goes straight to the outer catch.
			Response response = Httpx.request(RadioBookmarkClient.BOOKMARKS_URL)
					.authBasic(credentialsProvider.getLogin(), credentialsProvider.getPassword())
					.post(Httpx.MEDIA_TYPE_XML, RadioBookmarkClient.createBookmarkByTimeXml(stationId, minutesPast, currentTime)).execute();
			int code = response.code();
			try {

			switch(code) {
			case HTTP_OK:

				// Correct HTTP data
				try {
                    final InputStream inputStream = response.body().byteStream();
					final List<Bookmark> bookmarks = parseBookmarks(inputStream);

                    // The catch covers every exception, so an absent or empty bookmark list also
                    // surfaces as "Cannot parse bookmark".
                    return bookmarks.get(0);
				} catch (Exception e) {
					throw new BookmarkDAOException("Cannot parse bookmark", e);
				}

			// This case has no body of its own and falls through, so 400 and 401 share the
			// handling below.
			case HTTP_BAD_REQUEST:

			case HTTP_UNAUTHORIZED:
				String stringResponse;
				try {
					// The error body text becomes the exception message; if it cannot be read, a
					// generic message is used instead.
					stringResponse = response.body().string();
				} catch (IOException e) {
					throw new BookmarkDAOException("Unknown error.");
				}
				Log.e(TAG, stringResponse);
				throw new BookmarkDAOException(stringResponse);

			default:
				throw new BookmarkDAOException("Retrieve unknown status");
			}
			} finally {
				response.close();
			}

		} catch (IOException e) {
			// Keeps the IOException message; the other two create methods throw without one.
			throw new BookmarkDAOException(e.getMessage());
		}
	}

	/**
	 * Same flow as the time-based create, but the XML body names the station and its local-content
	 * program id.
	 */
	@Override
	public Bookmark createBookmarkByStationIdAndGuid(final int stationId, final String localContentProgramId)
	throws BookmarkDAOException {

		if(!credentialsProvider.isValidCredentials()){
			throw new BookmarkDAOException("Your account information are blank.");
		}
		try {
			Response response = Httpx.request(RadioBookmarkClient.BOOKMARKS_URL)
					.authBasic(credentialsProvider.getLogin(), credentialsProvider.getPassword())
					.post(Httpx.MEDIA_TYPE_XML, RadioBookmarkClient.createBookmarkByStationIdandGuidXml(stationId, localContentProgramId))
					.execute();
			int code = response.code();
			try {

			switch(code) {
			case HTTP_OK:

				// Correct HTTP data
				try {
                    final InputStream inputStream = response.body().byteStream();
					final List<Bookmark> bookmarks = parseBookmarks(inputStream);

                    return bookmarks.get(0);
				} catch (Exception e) {
					throw new BookmarkDAOException("Cannot parse bookmark", e);
				}

			case HTTP_BAD_REQUEST:
			case HTTP_UNAUTHORIZED:
				String stringResponse;
				try {
					stringResponse = response.body().string();
				} catch (IOException e) {
					throw new BookmarkDAOException("Unknown error.");
				}
				Log.e(TAG, stringResponse);
				throw new BookmarkDAOException(stringResponse);

			default:
				throw new BookmarkDAOException("Retrieve unknown status");
			}
			} finally {
				response.close();
			}

		} catch (IOException e) {
			throw new BookmarkDAOException();
		}

	}

	/**
	 * Same flow again, with program, segment and station ids in the XML body.
	 */
	@Override
	public Bookmark createBookmarkByProgramAndSegment(int programId, int segmentId, int stationId)
	throws BookmarkDAOException {
		if(!credentialsProvider.isValidCredentials()){
			throw new BookmarkDAOException("Your account information are blank.");
		}
		try {
			Response response = Httpx.request(RadioBookmarkClient.BOOKMARKS_URL)
					.authBasic(credentialsProvider.getLogin(), credentialsProvider.getPassword())
					.post(Httpx.MEDIA_TYPE_XML, RadioBookmarkClient.createBookmarkByProgramAndSegmentXml(programId, segmentId, stationId))
					.execute();
			int code = response.code();
			try {

			switch(code) {
			case HTTP_OK:

				// Correct HTTP data
				try {
                    final InputStream inputStream = response.body().byteStream();
					final List<Bookmark> bookmarks = parseBookmarks(inputStream);

                    return bookmarks.get(0);
				} catch (Exception e) {
					throw new BookmarkDAOException("Cannot parse bookmark", e);
				}

			case HTTP_BAD_REQUEST:
			case HTTP_UNAUTHORIZED:
				String message;
				try {
					message = response.body().string();
				} catch (IOException e) {
					throw new BookmarkDAOException("Unknown error.");
				}
				Log.e(TAG, message);
				throw new BookmarkDAOException(message);

			default:
				throw new BookmarkDAOException("Retrieve unknown status");
			}
			} finally {
				response.close();
			}

		} catch (IOException e) {
			throw new BookmarkDAOException();
		}
	}



	/**
	 * GET of one page of bookmarks; String.format fills the page number and page size into the URL
	 * template in that order.
	 */
	@Override
	public List<Bookmark> retrieveBookmarks(final int jPage, final int pageSize) throws BookmarkDAOException {
		if(!credentialsProvider.isValidCredentials()){
			throw new BookmarkDAOException("Your account information are blank.");
		}
		Response response;
		try {
			response = Httpx.request(String.format(RadioBookmarkClient.RETRIEVE_BOOKMARKS_URL, jPage, pageSize))
					.authBasic(credentialsProvider.getLogin(), credentialsProvider.getPassword())
					.execute();
		} catch (IOException e) {
			// IllegalArgumentException is wrapped as well, so building or executing the request
			// only ever surfaces as BookmarkDAOException.
			throw new BookmarkDAOException(e);
		} catch (IllegalArgumentException e) {
			throw new BookmarkDAOException(e);
		}

		// The status is read before the try, and the finally below closes the response on every
		// branch of the switch.
		int code = response.code();

		try {
		switch(code) {
			case HTTP_OK:
				// Correct HTTP data
				try {
                    final InputStream inputStream = response.body().byteStream();
					final List<Bookmark> bookmarks = parseBookmarks(inputStream);
                    // The parser returns null when the reply holds neither a bookmarks nor a
                    // bookmark element; callers get an empty list instead.
                    return bookmarks == null ? new ArrayList<Bookmark>() : bookmarks;
				} catch (Exception e) {
					throw new BookmarkDAOException("Cannot parse bookmarks", e);
				}

			case HTTP_BAD_REQUEST:
			case HTTP_UNAUTHORIZED:
				String stringResponse;
				try {
					stringResponse = response.body().string();
				} catch (IOException e) {
					throw new BookmarkDAOException("Unknown error.");
				}
				Log.e(TAG, stringResponse);
				throw new BookmarkDAOException(stringResponse);
			default:
				throw new BookmarkDAOException("Retrieve unknown status");
		}
		} finally {
			response.close();
		}
	}



	/**
	 * Accepts either a bookmarks list or a single bookmark root and returns null if neither
	 * appears. The current bookmark and its children live in locals, and each child is attached to
	 * its parent only at its end tag.
	 */
	private List<Bookmark> parseBookmarks(InputStream is) throws BookmarkDAOException {

		List<Bookmark> bookmarks = null;
		Bookmark bookmark = null;
		Segment segment = null;
		Station station = null;
		Program program = null;
		Network network = null;

		// Holds the class of each open bookmark, segment, program, network or station element.
		// peek decides which object an id, title, url, logo-url or name tag belongs to: inside
		// program then network, an id of 7 goes to the network, not the program.
		final Stack<Class<?>> tagHierarcy = new Stack<Class<?>>();

		// parsing xml now
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new InputStreamReader(is));
			int eventType = parser.getEventType();
			boolean done = false;
			// done ends the loop before END_DOCUMENT once the bookmarks list closes or a
			// standalone bookmark ends.
			while (eventType != XmlPullParser.END_DOCUMENT && !done){
				String name;
				switch (eventType){

				// Start Tags bookmarks and bookmark
				case XmlPullParser.START_TAG:
					name = parser.getName();
					// The list element starts a fresh list and is not pushed on the stack.
					if (name.equalsIgnoreCase("bookmarks")){
						bookmarks = new ArrayList<Bookmark>();
					} else if (name.equalsIgnoreCase("bookmark")){
						bookmark = new Bookmark();
						tagHierarcy.push(Bookmark.class);
					} else if (null != bookmark){

						// Parsing start tag inside bookmark
						if (name.equalsIgnoreCase("id") && Bookmark.class.equals(tagHierarcy.peek())){
							// Tags other than id, title, url, logo-url and name match without
							// checking the stack top. Integer.valueOf throws on empty or
							// non-numeric text, which ends the whole parse through the outer
							// catch.
							bookmark.setId(Integer.valueOf(parser.nextText()));
						} else if (name.equalsIgnoreCase("manual")){
							bookmark.setManual(Boolean.valueOf(parser.nextText()));
						} else if (name.equalsIgnoreCase("new")){
							bookmark.setNewBookmark(Boolean.valueOf(parser.nextText()));
						} else if (name.equalsIgnoreCase("rating")){
							bookmark.setRating(Integer.valueOf(parser.nextText()));
						} else if (name.equalsIgnoreCase("station-id")){
							bookmark.setStationId(Integer.valueOf(parser.nextText()));
						} else if (name.equalsIgnoreCase("time")){
							bookmark.setTime(TimeUtils.getHttpDate(parser.nextText()));
						} else if (name.equalsIgnoreCase("segment-expected-at")){
							// An empty segment-expected-at leaves the field unset instead of
							// failing the parse.
							String strs = parser.nextText();
							if(null != strs && 0 != strs.length()){
								bookmark.setSegmentExpectedAt(TimeUtils.getHttpDate(strs));
							}

							// Start of segment
						} else if (name.equalsIgnoreCase("segment")){
							// Child tags write into this segment until its end tag attaches it to
							// the bookmark.
							segment = new Segment();
							tagHierarcy.push(Segment.class);
						} else if (name.equalsIgnoreCase("air-date")){
							// Air date uses the air-date format, while the bookmark time above
							// uses the HTTP date parser.
							segment.setAirDate(TimeUtils.getAirDateFormat().parse(parser.nextText()));
						} else if (name.equalsIgnoreCase("audio-url")){
							segment.setAudioUrl(parser.nextText());
						} else if (name.equalsIgnoreCase("expired")){
							segment.setExpired(Boolean.valueOf(parser.nextText()));
						} else if (name.equalsIgnoreCase("fingerprinting")){
							segment.setFingerprinting(Boolean.valueOf(parser.nextText()));
						} else if (name.equalsIgnoreCase("id") && Segment.class.equals(tagHierarcy.peek())){
							segment.setId(Integer.valueOf(parser.nextText()));
						} else if (name.equalsIgnoreCase("length")){
							segment.setLength(Integer.valueOf(parser.nextText()));
						} else if (name.equalsIgnoreCase("original-length")){
							segment.setOriginalLength(Integer.valueOf(parser.nextText()));
						} else if (name.equalsIgnoreCase("position")){
							String strs = parser.nextText();
							// An empty position is skipped, like segment-expected-at.
							if(null != strs && 0 != strs.length()) segment.setPosition(Integer.valueOf(strs));
						} else if (name.equalsIgnoreCase("title") && Segment.class.equals(tagHierarcy.peek())){
							segment.setTitle(parser.nextText());
						} else if (name.equalsIgnoreCase("url") && Segment.class.equals(tagHierarcy.peek())){
							segment.setUrl(parser.nextText());

							// Start of program
						} else if (name.equalsIgnoreCase("program")){
							program = new Program();
							tagHierarcy.push(Program.class);
						} else if (name.equalsIgnoreCase("display-order")){
							program.setDisplayOrder(Integer.valueOf(parser.nextText()));
						} else if (name.equalsIgnoreCase("id") && Program.class.equals(tagHierarcy.peek())){
							program.setId(Integer.valueOf(parser.nextText()));
						} else if (name.equalsIgnoreCase("media-type")){
							// Media type is set only for non-empty text, using
							// Codec.parseIgnoreCase.
							String value = parser.nextText();
							if (LangUtils.isNotEmpty(value)){
								program.setMediaType(Codec.parseIgnoreCase(value));
							}
						} else if (name.equalsIgnoreCase("popularity-score")){
							program.setPopularityScore(Integer.valueOf(parser.nextText()));
						} else if (name.equalsIgnoreCase("title") && Program.class.equals(tagHierarcy.peek())){
							program.setTitle(parser.nextText());
						} else if (name.equalsIgnoreCase("url") && Program.class.equals(tagHierarcy.peek())){
							program.setUrl(parser.nextText());

							// Start of network
						} else if (name.equalsIgnoreCase("network")){
							// A network nests inside a program, so at its end tag it is attached
							// to the program, not the bookmark.
							network = new Network();
							tagHierarcy.push(Network.class);
						} else if (name.equalsIgnoreCase("id") && Network.class.equals(tagHierarcy.peek())){
							network.setId(Integer.valueOf(parser.nextText()));
						} else if (name.equalsIgnoreCase("logo-url") && Network.class.equals(tagHierarcy.peek())){
							network.setLogoUrl(parser.nextText());
						} else if (name.equalsIgnoreCase("name") && Network.class.equals(tagHierarcy.peek())){
							network.setName(parser.nextText());
						} else if (name.equalsIgnoreCase("url") && Network.class.equals(tagHierarcy.peek())){
							network.setUrl(parser.nextText());

							// Start of Station
						} else if (name.equalsIgnoreCase("station")){
							station = new Station();
							tagHierarcy.push(Station.class);
						} else if (name.equalsIgnoreCase("band")){
							station.setBand(parser.nextText());
						} else if (name.equalsIgnoreCase("callsign")){
							station.setCallsign(parser.nextText());
						} else if (name.equalsIgnoreCase("frequency")){
							// Null text from the station frequency is stored as an empty string.
							station.setFrequency(Strings.nullToEmpty(parser.nextText()));
						} else if (name.equalsIgnoreCase("friendly-name")){
							// The friendly-name element supplies the station's name.
							station.setName(parser.nextText());
						} else if (name.equalsIgnoreCase("id") && Station.class.equals(tagHierarcy.peek())){
							station.setId(Integer.valueOf(parser.nextText()));
						} else if (name.equalsIgnoreCase("large-logo-url")){
							station.setLargeLogoUrl(parser.nextText());
						} else if (name.equalsIgnoreCase("local-content-program-id")){
							station.setLocalContentProgramId(parser.nextText());
						} else if (name.equalsIgnoreCase("logo-url") && Station.class.equals(tagHierarcy.peek())){
							station.setLogoUrl(parser.nextText());
						} else if (name.equalsIgnoreCase("renewal-url")){
							station.setRenewalUrl(parser.nextText());
						} else if (name.equalsIgnoreCase("station-format")){
							station.setFormat(parser.nextText());
						} else if (name.equalsIgnoreCase("station-group")){
							station.setGroup(parser.nextText());
						} else if (name.equalsIgnoreCase("tagline")){
							station.setTagline(parser.nextText());
						} else if (name.equalsIgnoreCase("time-zone")){
							station.setTimeZone(parser.nextText());
						} else if (name.equalsIgnoreCase("url") && Station.class.equals(tagHierarcy.peek())){
							station.setUrl(parser.nextText());
						} else if (name.equalsIgnoreCase("zip")){
							station.setZip(parser.nextText());
						}
					}

					break;

					// End Tags all
				case XmlPullParser.END_TAG:
					// Each recognised end tag attaches the finished child to its parent, clears
					// the local and pops the stack, so the stack top returns to the enclosing
					// element.
					name = parser.getName();
					if (name.equalsIgnoreCase("station") &&  null != bookmark && null != station){
						bookmark.setStation(station);
						station = null;
						tagHierarchyPop(tagHierarcy);
					} else if (name.equalsIgnoreCase("network") &&  null != program && null != network){
						program.setNetwork(network);
						network = null;
						tagHierarchyPop(tagHierarcy);
					} else if (name.equalsIgnoreCase("program") && null != bookmark && null != program){
						bookmark.setProgram(program);
						program = null;
						tagHierarchyPop(tagHierarcy);
					} else if (name.equalsIgnoreCase("segment") && null != bookmark && null != segment){
						bookmark.setSegment(segment);
						segment = null;
						tagHierarchyPop(tagHierarcy);
					} else if (name.equalsIgnoreCase("bookmark") && null != bookmark){
						// a single bookmark without a surrounding list ends the parsing
						if(null == bookmarks){
							bookmarks = new ArrayList<Bookmark>();
							done = true;
						}
						// Inside a list, each closed bookmark is appended in document order.
						bookmarks.add(bookmark);
						bookmark = null;
						tagHierarchyPop(tagHierarcy);
					} else if (name.equalsIgnoreCase("bookmarks")){
						// Closing the list stops parsing even if further events follow.
						done = true;
					}
					break;
				}
				// nextText above leaves the parser on the leaf element's end tag, so those leaf
				// end tags are stepped over here and never reach the END_TAG branch.
				eventType = parser.next();
			}
		} catch (Exception e) {
			// Any parse or number-format error is wrapped, and bookmarks built so far are dropped.
			throw new BookmarkDAOException(e);
		}

		return bookmarks;
	}

	/**
	 * Posts with no body to the delete URL formatted with the bookmark id; a 200 returns normally.
	 */
	@Override
	public void deleteBookmark(final int bookmarkId) throws BookmarkDAOException {
		if(!credentialsProvider.isValidCredentials()){
			throw new BookmarkDAOException("Your account information are blank.");
		}
		try {
			Response response = Httpx.request(String.format(RadioBookmarkClient.DELETE_BOOKMARK_URL, bookmarkId))
					.authBasic(credentialsProvider.getLogin(), credentialsProvider.getPassword())
					.post()
					.execute();
			int code = response.code();
			try {
			switch(code) {
			case HTTP_OK:
				break;
			case HTTP_BAD_REQUEST:
			case HTTP_UNAUTHORIZED:
				String message;
				try {
					message = response.body().string();
				} catch (IOException e) {
					// Here an unreadable error body yields an exception with no message.
					throw new BookmarkDAOException();
				}
				Log.e(TAG, message);
				throw new BookmarkDAOException(message);

			default:
				throw new BookmarkDAOException("Retrieve unknown status");
			}
			} finally {
				response.close();
			}

		} catch (IOException e) {
			throw new BookmarkDAOException(e);
		} catch (IllegalArgumentException e){
			throw new BookmarkDAOException(e);
		}

	}

	/**
	 * Sends a form POST: the emails are joined with commas (["a","b"] gives "a,b"), sms is empty,
	 * and both social flags are fixed to "false".
	 */
	@Override
	public void share(final int bookmarkId, final List<String> emails, final String subject, final String message)
	throws BookmarkDAOException {
		if(!credentialsProvider.isValidCredentials()){
			throw new BookmarkDAOException("Your account information are blank.");
		}
		try {

            final String url = String.format(RadioBookmarkClient.SHARE_URL, bookmarkId);
			Log.i(TAG, "share request: " + url);

			final FormBody requestBody = new okhttp3.FormBody.Builder()
			.add("sms", "")
			.add("email", Joiner.on(",").join(emails))
			.add("facebook", Boolean.FALSE.toString())
			.add("twitter", Boolean.FALSE.toString())
			.add("subject", subject)
			.add("message", message)
			.build();


			Response response = Httpx.request(url)
					.authBasic(credentialsProvider.getLogin(),credentialsProvider.getPassword())
					.post(requestBody)
					.execute();

			int statusCode = response.code();
			try {
			switch(statusCode) {
			case HTTP_OK:
				break;
			case HTTP_BAD_REQUEST:
			case HTTP_UNAUTHORIZED:
				String stringResponse;
				try {
					stringResponse = response.body().string();
				} catch (IOException e) {
					throw new BookmarkDAOException("Unknown error.");
				}
				Log.e(TAG, stringResponse);
				throw new BookmarkDAOException(stringResponse);
			default:
				// Unknown codes use the wording "code" here instead of "status".
				throw new BookmarkDAOException("Retrieve unknown code");
			}
			} finally {
				response.close();
			}
		} catch (IOException e) {
			throw new BookmarkDAOException();
		}

	}


	/**
	 * Pops the stack with a generic return type so a caller could assign the popped class without
	 * a cast; every caller here ignores it.
	 */
	private static <T> T tagHierarchyPop(Stack<Class<?>> s){
		return (T) s.pop();
	}

}
