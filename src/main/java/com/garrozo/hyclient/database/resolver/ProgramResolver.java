/*
 * Reads and edits program rows through the program content provider. It picks the program to play
 * now by a date and time window and a priority ordering, finds the next candidate while excluding
 * one id, and looks programs up by schedule id or play type. It also keeps the play counters
 * (playTimes, currentDuration) up to date. Every query closes its cursor in a finally block and
 * logs exceptions instead of throwing. Id lookups return -1 when there is no match, and
 * single-program lookups return null.
 */
package com.garrozo.hyclient.database.resolver;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.garrozo.hyclient.database.bean.Program;
import com.garrozo.hyclient.database.provider.ProgramContract;
import com.garrozo.hyclient.util.TimeUtil;
import com.garrozo.hyclient.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ProgramResolver {

	private static final String TAG = "Program Fetcher";

	/**
	 * Returns the highest _id among programs with the given playtype, taken from the first row of
	 * a descending sort, or -1 if no row matches or the query fails.
	 */
	public static long getProgramIDWithPlayType(
			ContentResolver contentResolver, String playType) {

		Cursor cursor = null;
		long rowID = -1;

		String[] projection = { ProgramContract.ProgramColumns.ID.getName() };
		String where = "playtype == ?";
		String[] args = { playType };

		String orderBy = " _id DESC";

		try {
			cursor = contentResolver.query(ProgramContract.CONTENT_URI, projection, where,
					args, orderBy);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				rowID = cursor.getLong(0);
			}
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return rowID;
	}

	/**
	 * 根据优先级，返回当前播出的program
	 */
	public static Program getCurrentProgram(ContentResolver contentResolver,
			long currentTime) {
		// Priority goes to the higher playtype first, then the fewest playTimes, then the earliest
		// start date and start time. For example, two programs in the window with playtype 2 and 1
		// give the playtype 2 row. With equal playtype and playTimes of 0 and 3, the row with 0
		// wins, so programs already played less are chosen first.
		String orderBy = ProgramContract.ProgramColumns.PLAYTYPE.getName() + " DESC,"
				+ ProgramContract.ProgramColumns.PLAYTIMES.getName() + " ASC,"
				+ ProgramContract.ProgramColumns.STARTDATE.getName() + " ASC,"
				+ ProgramContract.ProgramColumns.STARTTIME.getName() + " ASC";

		String todayDate = TimeUtil.getCurrentDate();

		// A row qualifies when today's date string lies between its startdate and enddate and
		// currentTime lies between its starttime and endtime. The bounds are inclusive at both
		// ends.
		String where = ProgramContract.ProgramColumns.ENDDATE.getName() + "  >=  ? AND "
				+ ProgramContract.ProgramColumns.STARTDATE.getName() + "<= ? AND "
				+ ProgramContract.ProgramColumns.STARTTIME.getName() + "<= ? AND "
				+ ProgramContract.ProgramColumns.ENDTIME.getName() + ">= ?";

		// The arguments bind in the order of the placeholders: today twice for the date bounds,
		// then currentTime twice for the time bounds.
		String[] args = { todayDate, todayDate, currentTime + "",
				currentTime + "" };
		Cursor cursor = null;

		Program fetchedProgram = null;

		try {
			cursor = contentResolver.query(ProgramContract.CONTENT_URI, null, where, args,
					orderBy);
			// Only the first row of the ordering is used, so the result is the single
			// highest-priority program in the window, or null when none qualifies.
			if (cursor.moveToNext()) {
				fetchedProgram = Program.fromCursor(cursor);
			}
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return fetchedProgram;
	}

	/**
	 * Returns the lowest _id among programs carrying this scheduleId, or -1 when none exists.
	 */
	public static long getProgramIdByScheduleId(
			ContentResolver contentResolver, String scheduleId) {
		String[] args = { scheduleId };
		String[] projection = { "_id" };
		Cursor cursor = null;
		long rowID = -1;

		try {
			cursor = contentResolver.query(ProgramContract.CONTENT_URI, projection,
					"scheduleId = ?", args, "_id asc");
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				rowID = cursor.getLong(0);
			}
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return rowID;
	}

	/**
	 * Returns the full program with the lowest _id for this scheduleId, or null if there is none
	 * or the query throws.
	 */
	public static Program getProgramByScheduleId(
			ContentResolver contentResolver, String scheduleId) {
		String[] args = { scheduleId };
		String[] projection = null;
		Cursor cursor = null;
		Program fetchedProgram = null;

		try {
			cursor = contentResolver.query(ProgramContract.CONTENT_URI, projection,
					"scheduleId = ?", args, "_id asc");
			if (cursor.moveToNext()) {
				fetchedProgram = Program.fromCursor(cursor);
			}
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return fetchedProgram;
	}

	/**
	 * 根据优先级，获取除指定ID外当前可播出的下一个program
	 */
	public static Program getNextProgram(ContentResolver contentResolver,
			long currentTime, long pid) {
		// Uses the same priority ordering as getCurrentProgram, so the two methods rank candidates
		// identically.
		String orderBy = ProgramContract.ProgramColumns.PLAYTYPE.getName() + " DESC,"
				+ ProgramContract.ProgramColumns.PLAYTIMES.getName() + " ASC,"
				+ ProgramContract.ProgramColumns.STARTDATE.getName() + " ASC,"
				+ ProgramContract.ProgramColumns.STARTTIME.getName() + " ASC";

		String todayDate = TimeUtil.getCurrentDate();

		// The window is the same as the current-program query, with one added condition: the row's
		// id must differ from pid. This yields the best candidate other than the program given.
		String where = ProgramContract.ProgramColumns.ENDDATE.getName() + "  >=  ? AND "
				+ ProgramContract.ProgramColumns.STARTDATE.getName() + "<= ? AND "
				+ ProgramContract.ProgramColumns.STARTTIME.getName() + "<= ? AND "
				+ ProgramContract.ProgramColumns.ENDTIME.getName() + ">= ? AND "
				+ ProgramContract.ProgramColumns.ID.getName() + " <> ?";

		String[] args = { todayDate, todayDate, currentTime + "",
				currentTime + "", pid + "" };

		Cursor cursor = null;

		Program fetchedProgram = null;

		try {
			cursor = contentResolver.query(ProgramContract.CONTENT_URI, null, where, args,
					orderBy);
			if (cursor.moveToNext()) {
				fetchedProgram = Program.fromCursor(cursor);
			}
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return fetchedProgram;
	}

	/**
	 * 返回当前可以播出的program
	 */
	public static List<Program> getAvailablePrograms(
			ContentResolver contentResolver) {
		// Orders by start date, then start time, and breaks ties with the higher playtype first.
		// This is a chronological order, not the priority order used to pick the current program.
		String orderBy = ProgramContract.ProgramColumns.STARTDATE.getName() + " ASC,"
				+ ProgramContract.ProgramColumns.STARTTIME.getName() + " ASC,"
				+ ProgramContract.ProgramColumns.PLAYTYPE.getName() + " Desc";

		String todayDate = TimeUtil.getCurrentDate();

		// Filters only on the date range, so programs whose time slot today has passed or not yet
		// begun are still included.
		String where = ProgramContract.ProgramColumns.ENDDATE.getName() + "  >=  ? AND "
				+ ProgramContract.ProgramColumns.STARTDATE.getName() + "<= ?";
		String[] args = { todayDate, todayDate };

		Cursor cursor = null;

		List<Program> fetchedPrograms = new ArrayList<Program>();
		try {
			cursor = contentResolver.query(ProgramContract.CONTENT_URI, null, where, args,
					orderBy);
			while (cursor.moveToNext()) {

				Program fetchedProgram = Program.fromCursor(cursor);
				fetchedPrograms.add(fetchedProgram);
			}

		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return fetchedPrograms;
	}

	/**
	 * Collects the ids of programs whose from1 column equals "U", in ascending _id order.
	 */
	public static List<Long> getAllProgramsFromU(
			ContentResolver contentResolver) {
		Cursor cursor = null;
		String[] args = { "U" };
		List<Long> rowIDList = new ArrayList<Long>();
		String[] projection = { "_id" };
		try {
			cursor = contentResolver.query(ProgramContract.CONTENT_URI, projection,
					"from1 = ?", args, "_id asc");
			while (cursor.moveToNext()) {
				rowIDList.add(cursor.getLong(0));
			}
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return rowIDList;
	}

	public static List<Program> getAllPrograms(ContentResolver contentResolver) {
		Cursor cursor = null;
		List<Program> fetchedPrograms = new ArrayList<Program>();
		try {
			cursor = contentResolver.query(ProgramContract.CONTENT_URI, null, null, null,
					"_id asc");
			while (cursor.moveToNext()) {
				Program fetchedProgram = Program.fromCursor(cursor);
				fetchedPrograms.add(fetchedProgram);
			}
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return fetchedPrograms;
	}

	/**
	 * Deletes every program whose playtype differs from the given one and returns the count
	 * removed.
	 */
	public static int deleteProgramExcludeType(
			ContentResolver contentResolver, int playType) {
		String whereClause = "playtype" + " != " + "?";
		String[] whereArgs = { playType + "" };
		return contentResolver.delete(ProgramContract.CONTENT_URI, whereClause, whereArgs);
	}

	public static int deleteProgramWithType(ContentResolver contentResolver,
			int playType) {
		String whereClause = "playtype" + " = " + "?";
		String[] whereArgs = { playType + "" };
		return contentResolver.delete(ProgramContract.CONTENT_URI, whereClause, whereArgs);
	}

	public static int deleteProgramWithId(ContentResolver contentResolver,
			long rowID) {
		String whereClause = "_id" + " = " + "?";
		String[] whereArgs = { rowID + "" };
		return contentResolver.delete(ProgramContract.CONTENT_URI, whereClause, whereArgs);
	}

	public static int deleteAll(ContentResolver contentResolver) {
		return contentResolver.delete(ProgramContract.CONTENT_URI, null, null);
	}

	public static long insert(ContentResolver contentResolver,
			ContentValues values) {
		Uri url = contentResolver.insert(ProgramContract.CONTENT_URI, values);
		return url != null ? ContentUris.parseId(url) : -1;
	}

	/**
	 * Overwrites the row with _id equal to pid using all values from program.toContentValues().
	 * The program's own id is not used to pick the row.
	 */
	public static int update(ContentResolver contentResolver, Program program,
			long pid) {
		ContentValues cv = program.toContentValues();
		String whereClause = "_id" + " = " + "?";
		String[] whereArgs = { pid + "" };
		return contentResolver.update(ProgramContract.CONTENT_URI, cv, whereClause, whereArgs);
	}

	/**
	 * Writes only currentDuration and playTimes for the row matching program.getId(), leaving all
	 * other columns unchanged.
	 */
	public static int updateProgramPlayTimes(ContentResolver contentResolver,
			Program program) {
		ContentValues cv = new ContentValues();
		cv.put("currentDuration", program.getCurrentDuration());
		cv.put("playTimes", program.getPlayTimes());

		String whereClause = "_id=?";
		String[] whereArgs = { program.getId() + "" };
		return contentResolver.update(ProgramContract.CONTENT_URI, cv, whereClause, whereArgs);
	}

	/**
	 * Delegates to updateProgramPlayTimes, so it also writes playTimes along with currentDuration.
	 */
	public static int updateProgramCurrentDuration(
			ContentResolver contentResolver, Program program) {
		return updateProgramPlayTimes(contentResolver, program);
	}

	/**
	 * Sets playTimes to 0 on every row and leaves currentDuration as it is. Afterwards the
	 * playTimes step of the priority ordering no longer separates programs.
	 */
	public static int resetAllProgramPlayTimes(ContentResolver contentResolver) {
		ContentValues cv = new ContentValues();
		cv.put("playTimes", 0);
		return contentResolver.update(ProgramContract.CONTENT_URI, cv, null, null);
	}
}
