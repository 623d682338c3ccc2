/*
 * Looks up, deletes and inserts subtitle rows through the subtitle content provider. A lookup
 * fetches the subtitle for a material id and closes its cursor in every case. Deletes and inserts
 * return the provider's row count or new row id.
 */
package com.garrozo.hyclient.database.resolver;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.garrozo.hyclient.database.bean.Subtitle;
import com.garrozo.hyclient.database.provider.SubtitleContract;
import com.garrozo.hyclient.util.log.Logger;

public class SubtitleResolver {

	private static final String TAG = "Subtitle Fetcher";

	/**
	 * Returns the subtitle with the lowest _id for the material. It returns null when no row
	 * matches, when the provider returns no cursor, or when the query throws; the exception is
	 * logged.
	 */
	public static Subtitle getSubtitle(ContentResolver contentResolver,
			long materialId) {
		Cursor cursor = null;
		String where = SubtitleContract.SubtitleColumns.MATERIAL_ID.getName() + " = ? ";
		String[] args = { materialId + "" };
		Subtitle subtitle = null;

		try {
			cursor = contentResolver.query(SubtitleContract.CONTENT_URI, null, where, args,
					"_id asc");
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				subtitle = Subtitle.fromCursor(cursor);
			}
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return subtitle;
	}

	/**
	 * Removes subtitles by the programId column, not by material id. A null id binds the text
	 * "null".
	 */
	public static int deleteSubtitleWithProgramId(
			ContentResolver contentResolver, Long programId) {
		String whereClause = "programId" + " = " + "?";
		String[] whereArgs = { programId + "" };
		return contentResolver.delete(SubtitleContract.CONTENT_URI, whereClause, whereArgs);
	}

	public static int deleteAll(ContentResolver contentResolver) {
		return contentResolver.delete(SubtitleContract.CONTENT_URI, null, null);
	}

	/**
	 * Returns the id from the inserted row's URI, or -1 when the provider gives back none.
	 */
	public static long insert(ContentResolver contentResolver,
			ContentValues values) {
		Uri url = contentResolver.insert(SubtitleContract.CONTENT_URI, values);
		return url != null ? ContentUris.parseId(url) : -1;
	}

}
