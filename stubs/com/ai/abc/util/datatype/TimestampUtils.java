/*
 * Stand-in for the platform's data type utilities (com.ai.abc.util.datatype).
 */
package com.ai.abc.util.datatype;

import java.sql.Timestamp;

public class TimestampUtils {

	/**
	 * "yyyy-MM-dd HH:mm:ss" to a Timestamp.
	 */
	public static Timestamp dateTimeStringToTimestamp(String dateTime) {
		return Timestamp.valueOf(dateTime);
	}
}
