package com.garrozo.hyclient.database.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the CREATE and upgrade statements of one table from its column enum.
 */
public class TableCreator {

	private final String mTable;
	private final DatabaseColumn[] mColumns;

	public TableCreator(String table, DatabaseColumn[] columns) {
		mTable = table;
		mColumns = columns;
	}

	/**
	 * The table with every column that exists at this version.
	 */
	public String getCreateTableQuery(int version) {
		StringBuilder query = new StringBuilder("CREATE TABLE IF NOT EXISTS " + mTable + " (");
		String separator = "";
		for (DatabaseColumn column : mColumns) {
			if (column.getSinceVersion() <= version) {
				query.append(separator).append(column.getName()).append(' ').append(column.getType());
				separator = ", ";
			}
		}
		return query.append(')').toString();
	}

	/**
	 * One statement from oldVersion to newVersion: the whole table when it is new, else the one
	 * column added (SQLite adds one column per ALTER TABLE), else "" when nothing changed.
	 */
	public String getUpgradeTableQuery(int oldVersion, int newVersion) {
		List<DatabaseColumn> added = new ArrayList<DatabaseColumn>();
		for (DatabaseColumn column : mColumns) {
			if (column.getSinceVersion() > oldVersion && column.getSinceVersion() <= newVersion) {
				added.add(column);
			}
		}
		if (added.isEmpty()) {
			return "";
		}
		if (added.size() == mColumns.length) {
			return getCreateTableQuery(newVersion);
		}
		DatabaseColumn column = added.get(0);
		return "ALTER TABLE " + mTable + " ADD COLUMN " + column.getName() + " " + column.getType();
	}
}
