/*
 * Checked exception declared by the BookmarksDAO operations, with the four standard constructors
 * for message and cause combinations.
 */
package com.calravel.rbm;

public class BookmarkDAOException extends Exception {

	private static final long serialVersionUID = 3269190052058961072L;

	public BookmarkDAOException() {
	}

	public BookmarkDAOException(String detailMessage) {
		super(detailMessage);
	}

	public BookmarkDAOException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public BookmarkDAOException(Throwable throwable) {
		super(throwable);
	}

}
