/*
 * Opens the app's single SQLite database and builds its schema from a registered list of table
 * creators, one per contract. getInstance hands out one shared helper. SQLiteOpenHelper then calls
 * onCreate for a new file, onUpgrade when the stored version is below DB_VERSION, and onOpen on
 * every open, where foreign key enforcement is switched on. The table SQL comes from each
 * TableCreator, given the version numbers.
 */
package com.garrozo.hyclient.database.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garrozo.hyclient.database.provider.BlockContract;
import com.garrozo.hyclient.database.provider.MaterialContract;
import com.garrozo.hyclient.database.provider.ProgramContract;
import com.garrozo.hyclient.database.provider.SubtitleContract;
import com.garrozo.hyclient.database.provider.TrafficstatsContract;
import com.brivitro.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库扩展性说明：
 * 
 * 每个表由TABLE_CREATORS中登记的列枚举创建和升级，
 * 升级时按列的getSinceVersion生成语句。
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "emj.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the old and new numbers; the same
	 * value is passed to every create query through mVersion.
	 */
	public static final int DB_VERSION = 2;
	private final int mVersion;
	
	private static DatabaseHelper sSingleton = null;

	private static final List<TableCreator> TABLE_CREATORS = new ArrayList<TableCreator>();

	static {
		// Tables are created and upgraded in the order they are added here.
		TABLE_CREATORS.add(new TableCreator(ProgramContract.DB_TABLE, ProgramContract.ProgramColumns
				.values()));
		TABLE_CREATORS.add(new TableCreator(BlockContract.DB_TABLE, BlockContract.BlockColumns
				.values()));
		TABLE_CREATORS.add(new TableCreator(MaterialContract.DB_TABLE,
				MaterialContract.MaterialColumns.values()));
		TABLE_CREATORS.add(new TableCreator(SubtitleContract.DB_TABLE,
				SubtitleContract.SubtitleColumns.values()));
		TABLE_CREATORS.add(new TableCreator(TrafficstatsContract.DB_TABLE,
				TrafficstatsContract.TrafficstatsColumns.values()));
	}

	/**
	 * The Context from the first call is kept for the life of the process; later calls return the
	 * same helper whatever context they pass.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		if(sSingleton == null){
			sSingleton = new DatabaseHelper(context, DB_NAME, DB_VERSION);
		}
		return sSingleton;
	}
	
	private DatabaseHelper(Context context, String name, int version) {
		super(context, name, null, version);
		mVersion = version;
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		if (!db.isReadOnly()) {
			db.execSQL("PRAGMA foreign_keys=ON;");
		}
		super.onOpen(db);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (TableCreator creator : TABLE_CREATORS) {
			db.execSQL(creator.getCreateTableQuery(mVersion));
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (TableCreator creator : TABLE_CREATORS) {
			String query = creator.getUpgradeTableQuery(oldVersion, newVersion);
			// Empty upgrade queries are skipped rather than passed to execSQL.
			if(!TextUtils.isEmpty(query))
				db.execSQL(query);
		}
	}
}
