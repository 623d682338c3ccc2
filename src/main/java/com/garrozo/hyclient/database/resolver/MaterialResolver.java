/*
 * Wraps the material content provider in static helpers that query by block or program id, delete
 * by program id, or insert rows. Each query binds its id as a ? argument, maps every row with
 * Material.fromCursor, and closes the cursor in a finally block. A failed query is logged and
 * yields an empty or partial list, never null.
 */
package com.garrozo.hyclient.database.resolver;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.garrozo.hyclient.database.bean.Material;
import com.garrozo.hyclient.database.provider.MaterialContract;
import com.garrozo.hyclient.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class MaterialResolver {

	private static final String TAG = "Material Fetcher";

	/**
	 * Lists the materials of one block in ascending _id order. An exception during the query or
	 * mapping is logged, and the list collected up to that point is returned.
	 */
	public static List<Material> getALlByBlockId(
			ContentResolver contentResolver, long blockId) {
		String where = MaterialContract.MaterialColumns.BLOCK_ID.getName() + " = ? ";
		String[] args = { blockId + "" };
		Cursor cursor = null;
		List<Material> fetchedMaterial = new ArrayList<Material>();
		try {
			cursor = contentResolver.query(MaterialContract.CONTENT_URI, null, where, args,
					" _id ASC");
			while (cursor.moveToNext()) {
				Material m = Material.fromCursor(cursor);
				fetchedMaterial.add(m);
			}
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return fetchedMaterial;
	}

	/**
	 * Lists the materials of one program. Unlike the block lookup, it orders them ascending by the
	 * string built from the SIZE column constant, and not by _id.
	 */
	public static List<Material> getAllByProgramId(
			ContentResolver contentResolver, long programId) {

		String orderBy = MaterialContract.MaterialColumns.SIZE + " ASC ";

		String where = MaterialContract.MaterialColumns.PROGRAM_ID.getName() + " = ? ";
		String[] args = { programId + "" };
		Cursor cursor = null;
		List<Material> fetchedMaterial = new ArrayList<Material>();
		try {
			cursor = contentResolver.query(MaterialContract.CONTENT_URI, null, where, args,
					orderBy);
			while (cursor.moveToNext()) {
				Material m = Material.fromCursor(cursor);
				fetchedMaterial.add(m);
			}
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return fetchedMaterial;
	}

	/**
	 * Deletes materials of all programs except the given one. The Long is turned into text by
	 * string concatenation, so a null id binds the text "null".
	 */
	public static int deleteMaterialExcludeProgramId(
			ContentResolver contentResolver, Long programId) {
		String whereClause = "programId" + " != " + "?";
		String[] whereArgs = { programId + "" };
		return contentResolver.delete(MaterialContract.CONTENT_URI, whereClause, whereArgs);
	}

	public static int deleteMaterialWithProgramId(
			ContentResolver contentResolver, Long programId) {

		String whereClause = "programId" + " = " + "?";
		String[] whereArgs = { programId + "" };
		return contentResolver.delete(MaterialContract.CONTENT_URI, whereClause, whereArgs);
	}

	/**
	 * Clears the whole material table through the provider and returns the number of rows removed.
	 */
	public static int deleteAll(ContentResolver contentResolver) {
		return contentResolver.delete(MaterialContract.CONTENT_URI, null, null);
	}

	/**
	 * Returns the new row's id, parsed from the URI the provider returns, or -1 when the insert
	 * yields no URI.
	 */
	public static long insert(ContentResolver contentResolver,
			ContentValues values) {
		Uri url = contentResolver.insert(MaterialContract.CONTENT_URI, values);
		return url != null ? ContentUris.parseId(url) : -1;
	}

}
