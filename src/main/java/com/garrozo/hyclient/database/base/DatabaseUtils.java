/*
 * Reads typed values from a cursor by column name and closes resources without throwing. Each
 * getter looks the column up on every call. A column absent from the cursor gives an empty string
 * or -1 instead of an exception.
 */
package com.garrozo.hyclient.database.base;

import android.database.Cursor;

import java.io.Closeable;
import java.io.IOException;

public final class DatabaseUtils {

	public static String getString(final Cursor c, DatabaseColumn column) {
		int index = c.getColumnIndex(column.getName());
		return index != -1 ? c.getString(index) : "";
	}

	public static long getLong(final Cursor c, DatabaseColumn column) {
		int index = c.getColumnIndex(column.getName());
		// The -1 index itself is returned, so a missing column reads back as -1, the value the
		// beans use for an unset id or number.
		return index != -1 ? c.getLong(index) : index;
	}

	public static int getInt(final Cursor c, DatabaseColumn column) {
		int index = c.getColumnIndex(column.getName());
		return index != -1 ? c.getInt(index) : index;
	}

	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException ioe) {
			// ignore
		}
	}

	public static void closeQuietly(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}
}
