/*
 * Holds one playable item of a block: its file, timing, ordering and download data, plus the ids
 * of the program and block that own it. fromCursor fills the stored fields from a row, and
 * toContentValues writes back those that are set, with -1 marking an unset number. Playback state
 * (index, isfinished, hasCheckedMD5) lives only in memory and Clean resets it. The subtitle,
 * relaPlay_Time, order and count are never read from or written to a row here.
 */
package com.garrozo.hyclient.database.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.garrozo.hyclient.database.base.DatabaseUtils;
import com.garrozo.hyclient.database.provider.MaterialContract;
import com.garrozo.hyclient.util.StringUtils;

/**
 * 单一节目数据实体类
 */
public class Material implements Cloneable {
	/**
	 * fromCursor sets this from the row, but toContentValues never writes it.
	 */
	private long materialID = -1;
	private String canDownload;
	private String examineCode;
	private Subtitle substitle;
	private String scheduleID;
	/**
	 * -1 is the unset value: toContentValues omits duration, startTime, endTime, size, programID
	 * and blockID while they hold -1.
	 */
	private int duration = -1;//播放时长
	private long relaPlay_Time=-1;//此单一节目开始的相对时间
	private long startTime = -1;// 单一节目开始播放的时间
	private long endTime = -1;// 单一节目停止播放的时间
	private String morder;
	private String name;
	private String type;// 单一节目播放区域的类型
	private String materialPath;
	private String order;//循环素材播放次序
	private long programID = -1;
	/**
	 * index, isfinished and hasCheckedMD5 are playback state only: fromCursor does not read them,
	 * toContentValues does not write them, and Clean restores -1, false and false.
	 */
	private int index = -1;//播放序号
	private boolean isfinished;
	private boolean hasCheckedMD5;
	private long size = -1;
	private long blockID = -1;
	private int count = -1;

	public String getMorder() {
		return morder;
	}

	public void setMorder(String morder) {
		this.morder = morder;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isHasCheckedMD5() {
		return hasCheckedMD5;
	}

	public void setHasCheckedMD5(boolean hasCheckedMD5) {
		this.hasCheckedMD5 = hasCheckedMD5;
	}

	public boolean isIsfinished() {
		return isfinished;
	}

	public void setIsfinished(boolean isfinished) {
		this.isfinished = isfinished;
	}

	public long getProgramID() {
		return programID;
	}

	public void setProgramID(long programID) {
		this.programID = programID;
	}

	public String getExamineCode() {
		return examineCode;
	}

	public void setExamineCode(String examineCode) {
		this.examineCode = examineCode;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getMaterialID() {
		return materialID;
	}

	public void setMaterialID(long materialID) {
		this.materialID = materialID;
	}

	public Subtitle getSubstitle() {
		return substitle;
	}

	public void setSubstitle(Subtitle substitle) {
		this.substitle = substitle;
	}

	public String getScheduleID() {
		return scheduleID;
	}

	public void setScheduleID(String scheduleID) {
		this.scheduleID = scheduleID;
	}

	public long getBlockID() {
		return blockID;
	}

	public void setBlockID(long blockID) {
		this.blockID = blockID;
	}

	public String getCanDownload() {
		return canDownload;
	}

	public void setCanDownload(String canDownload) {
		this.canDownload = canDownload;
	}

	public String getMaterialPath() {
		return materialPath;
	}

	public void setMaterialPath(String materialPath) {
		this.materialPath = materialPath;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getRelaPlay_Time() {
		return relaPlay_Time;
	}

	public void setRelaPlay_Time(long relaPlay_Time) {
		this.relaPlay_Time = relaPlay_Time;
	}

	/**
	 * Leaves every stored field untouched, so a cleaned material still maps to the same row
	 * values.
	 */
	public void Clean() {
		setIndex(-1);
		setHasCheckedMD5(false);
		setIsfinished(false);
	}

	/**
	 * Builds a material from the current cursor row by column name; playback state, subtitle and
	 * order keep their defaults. If the cursor lacks the duration column, getInt returns the -1
	 * index, so duration stays -1 and a later toContentValues leaves it out.
	 */
	public static Material fromCursor(Cursor c) {
		Material m = new Material();
		m.setMaterialID(DatabaseUtils.getLong(c, MaterialContract.MaterialColumns.ID));
		m.setStartTime(DatabaseUtils.getLong(c, MaterialContract.MaterialColumns.START_TIME));
		m.setEndTime(DatabaseUtils.getLong(c, MaterialContract.MaterialColumns.END_TIME));
		m.setSize(DatabaseUtils.getLong(c, MaterialContract.MaterialColumns.SIZE));
		m.setCanDownload(DatabaseUtils.getString(c,
				MaterialContract.MaterialColumns.CAN_DOWNLOAD));
		m.setDuration(DatabaseUtils.getInt(c, MaterialContract.MaterialColumns.DURATION));
		m.setMorder(DatabaseUtils.getString(c, MaterialContract.MaterialColumns.MORDER));
		m.setName(DatabaseUtils.getString(c, MaterialContract.MaterialColumns.NAME));
		m.setType(DatabaseUtils.getString(c, MaterialContract.MaterialColumns.TYPE));
		m.setMaterialPath(DatabaseUtils.getString(c,
				MaterialContract.MaterialColumns.MATERIAL_PATH));
		m.setScheduleID(DatabaseUtils.getString(c,
				MaterialContract.MaterialColumns.SCHEDULE_ID));
		m.setProgramID(DatabaseUtils.getLong(c, MaterialContract.MaterialColumns.PROGRAM_ID));
		m.setExamineCode(DatabaseUtils
				.getString(c, MaterialContract.MaterialColumns.EXAMINE_CODE));
		m.setBlockID(DatabaseUtils.getLong(c, MaterialContract.MaterialColumns.BLOCK_ID));
		return m;
	}

	/**
	 * Each field is added only when set: a material with duration 30 and size -1 gives a duration
	 * key but no size key. The material id is never included, so it cannot be changed through
	 * these values.
	 */
	public ContentValues toContentValues() {
		final ContentValues values = new ContentValues();

		// The checks are written inline rather than through has-methods like Block's, but follow
		// the same -1 rule for numbers and StringUtils.isEmpty for strings.
		if (startTime != -1)
			values.put("startTime", getStartTime());
		if (endTime != -1)
			values.put("endTime", getEndTime());
		if (size != -1)
			values.put("size", getSize());
		if (!StringUtils.isEmpty(canDownload))
			values.put("canDownload", getCanDownload());
		if (duration != -1)
			values.put("duration", getDuration());
		if (!StringUtils.isEmpty(morder))
			values.put("morder", getMorder());
		if (!StringUtils.isEmpty(name))
			values.put("name", getName());
		if (!StringUtils.isEmpty(type))
			values.put("type", getType());
		if (!StringUtils.isEmpty(materialPath))
			values.put("materialPath",
					getMaterialPath());
		if (!StringUtils.isEmpty(scheduleID))
			values.put("scheduleId", getScheduleID());
		if (programID != -1)
			values.put("programId", getProgramID());
		if (!StringUtils.isEmpty(examineCode))
			values.put("examineCode", getExamineCode());
		if (blockID != -1)
			values.put("blockId", getBlockID());

		return values;
	}

	/**
	 * Field-by-field copy through Object.clone; the Subtitle object is shared, not cloned, while
	 * the strings need no deeper copy because they are immutable.
	 */
	@Override
	public Object clone() {
		Material m = null;
		try {
			m = (Material) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return m;
	}
}
