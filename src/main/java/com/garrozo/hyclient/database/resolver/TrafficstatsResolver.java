/*
 * Records network traffic amounts tagged with a flow type, totals them per calendar day, and
 * prunes old records. Dates are matched by formatting the tracktime column with SQLite strftime as
 * year-month-day text.
 */
package com.garrozo.hyclient.database.resolver;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.garrozo.hyclient.database.provider.TrafficstatsContract;
import com.garrozo.hyclient.util.TimeUtil;
import com.garrozo.hyclient.util.log.Logger;

public class TrafficstatsResolver {

	private static final String TAG = "Trafficstats Fetcher";

	/**
	 * Stores only the flow amount and its type. No tracktime is put in the values.
	 */
	public static void insertNewTrafficstat(ContentResolver contentResolver,
			long traffic, int flowType) {
		ContentValues values = new ContentValues();
		values.put(TrafficstatsContract.FLOW, traffic);
		values.put(TrafficstatsContract.FLOW_TYPE, flowType);

		contentResolver.insert(TrafficstatsContract.CONTENT_URI, values);
	}

	/**
	 * Sums flow over the rows whose tracktime falls on the given date and whose flowtype matches.
	 * The loop keeps the last row's value, and the aggregate yields a single row. The result stays
	 * 0 if no row comes back or the query throws.
	 */
	public static long getFlowInfo(ContentResolver contentResolver, String date,
			String flowType) {
		long fetchedTrafficInfo = 0;
		String[] projection = { "sum(flow) as totalflow" };
		String selection = " strftime('%Y-%m-%d',tracktime)=? AND flowtype=? ";
		String[] args = { date, flowType };

		Cursor cursor = null;
		String sortOrder = "";

		try {
			cursor = contentResolver.query(TrafficstatsContract.CONTENT_URI, projection, selection,
					args, sortOrder);
			while (cursor.moveToNext()) {
				fetchedTrafficInfo = cursor.getLong(0);
			}

		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return fetchedTrafficInfo;
	}

	/**
	 * Keeps only rows dated yesterday or today and deletes the rest. The TimeUtil strings must
	 * match strftime's year-month-day text exactly; otherwise no row is equal to either string and
	 * every row is removed.
	 */
	public static void deleteTrafficstats(ContentResolver contentResolver) {

		String yesterday = TimeUtil.getYestodayDate();
		String today = TimeUtil.getCurrentDate();
		String whereClause = "strftime('%Y-%m-%d',tracktime)<>? AND strftime('%Y-%m-%d',tracktime)<>?";

		String[] whereArgs = { yesterday, today };

		contentResolver.delete(TrafficstatsContract.CONTENT_URI, whereClause, whereArgs);

	}

}
