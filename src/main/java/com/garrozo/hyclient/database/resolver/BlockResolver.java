/*
 * Wraps the block content provider in static helpers that turn a program id into a selection with
 * a bound ? argument and pass it to the caller's ContentResolver. Reads map each row to a Block in
 * ascending _id order and close the cursor in every case. Deletes return the provider's row count.
 */
package com.garrozo.hyclient.database.resolver;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.garrozo.hyclient.database.bean.Block;
import com.garrozo.hyclient.database.provider.BlockContract;
import com.garrozo.hyclient.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class BlockResolver {

	private static final String TAG = "Block Fetcher";

	/**
	 * Returns the blocks whose programId matches, oldest _id first. Any exception from the query
	 * or from row mapping is logged, and the blocks read so far are returned, so callers get an
	 * empty list rather than null.
	 */
	public static List<Block> getBlocksByProgramId(
			ContentResolver contentResolver, long programId) {
		String where = BlockContract.BlockColumns.PROGRAM_ID.getName() + " =  ? ";
		String[] args = { programId + "" };
		Cursor cursor = null;
		List<Block> fetchedBlocks = new ArrayList<Block>();
		try {
			cursor = contentResolver.query(BlockContract.CONTENT_URI, null, where, args,
					" _id ASC");
			while (cursor.moveToNext()) {
				Block fetchedBlock = Block.fromCursor(cursor);
				fetchedBlocks.add(fetchedBlock);
			}
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return fetchedBlocks;
	}

	/**
	 * Removes the blocks of every other program and keeps only this program's rows. Returns the
	 * number of rows deleted.
	 */
	public static int deleteBlockExcludeProgramId(
			ContentResolver contentResolver, long programId) {
		String whereClause = "programId" + " != " + "?";
		String[] whereArgs = { programId + "" };
		return contentResolver.delete(BlockContract.CONTENT_URI, whereClause, whereArgs);
	}

	public static int deleteBlockWithProgramId(
			ContentResolver contentResolver, long programId) {

		String whereClause = "programId" + " = " + "?";
		String[] whereArgs = { programId + "" };
		return contentResolver.delete(BlockContract.CONTENT_URI, whereClause, whereArgs);
	}

	public static int deleteAll(ContentResolver contentResolver) {
		return contentResolver.delete(BlockContract.CONTENT_URI, null, null);
	}

	/**
	 * Returns the id parsed from the last path segment of the URI the provider returns, or -1 when
	 * the provider returns null.
	 */
	public static long insert(ContentResolver contentResolver,
			ContentValues values) {
		Uri url = contentResolver.insert(BlockContract.CONTENT_URI, values);
		return url != null ? ContentUris.parseId(url) : -1;
	}
}
