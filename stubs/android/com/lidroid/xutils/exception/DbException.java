/* Stand-in for xUtils 2's DbException: only the members this app uses. */
package com.lidroid.xutils.exception;

/**
 * Thrown by DbUtils when a database operation fails.
 */
public class DbException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * xUtils's DbException extends its BaseException instead.
	 */
	public DbException(String message) {
		super(message);
	}

	public DbException(Throwable cause) {
		super(cause);
	}

	public DbException(String message, Throwable cause) {
		super(message, cause);
	}
}
