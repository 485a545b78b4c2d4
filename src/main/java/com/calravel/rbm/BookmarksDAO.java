package com.calravel.rbm;

import com.calravel.rbm.data.Bookmark;

import java.util.Date;
import java.util.List;

/**
 * The interface to RadioBookmarkMaker bookmarking API.
 */
public interface BookmarksDAO extends Tags {
	
	/**
	 * Creates a bookmark for a program segment.
	 */
	Bookmark createBookmarkByProgramAndSegment(int stationId, int programId, int segmentId) throws BookmarkDAOException;
	
	/**
	 * Creates a bookmark identified by a station id and a guid.
	 */
	Bookmark createBookmarkByStationIdAndGuid(int stationId, String guid) throws BookmarkDAOException;
	
	/**
	 * Creates a bookmark of a live stream a particular time and day.
	 */
	Bookmark createBookmarkByTime(int stationId, int minutes, Date date) throws BookmarkDAOException;
	
	/**
	 * Deletes a bookmark identified by a bookmark id.
	 */
	void deleteBookmark(int id) throws BookmarkDAOException;
	
	/**
	 * Retrieves a series of bookmarks.
	 */
	List<Bookmark> retrieveBookmarks(int lastId, int count) throws BookmarkDAOException;
	
	/**
	 * Shares a bookmark identified by a bookmark id.
	 */
	void share(int id, List<String> emailAddresses, String fromName, String fromAddress) throws BookmarkDAOException;
}
