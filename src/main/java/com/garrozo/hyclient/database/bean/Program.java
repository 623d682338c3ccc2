/*
 * Holds one program row: its screen size, background colour, audio and picture, schedule dates and
 * times, play settings and its list of Block objects. fromCursor builds a new instance from the
 * current cursor row using the column constants in ProgramContract. toContentValues turns an
 * instance back into column values and writes only the fields that are set. A value of -1 in a
 * numeric field, or empty text in most string fields, marks that field as unset. Clean passes the
 * call on to every Block, and clone gives a shallow copy that shares the same blocks list.
 */
package com.garrozo.hyclient.database.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.garrozo.hyclient.database.base.DatabaseUtils;
import com.garrozo.hyclient.database.provider.ProgramContract;
import com.garrozo.hyclient.util.StringUtils;

import java.util.List;

public class Program implements Cloneable {
	/**
	 * Stays -1 until it is set or read from the cursor. toContentValues never writes it, so
	 * inserting those values does not supply the row id.
	 */
	private long id = -1;
	private String from1;
	private String bgColor;
	private String scheduleId;
	private String height;
	private String programId;
	private String programName;
	private String bgAudioName;
	private String bgAudioPath;
	private String bgPictureName;
	private String bgPicturePath;
	private String scheduleVersion;
	private String width;
	private String senderId;
	private String templatePath;
	private String startdate;
	private String enddate;
	/**
	 * The same -1 rule holds for starttime, endtime, playtype, relaPlay_Time, currentDuration and
	 * playTimes. toContentValues leaves out any of them still at -1, while 0 or any other value is
	 * written.
	 */
	private long starttime = -1;
	private long endtime = -1;
	private int playtype = -1;
	private String duration;
	private long relaPlay_Time = -1;
	/**
	 * fromCursor never fills this and toContentValues never writes it. It is attached only through
	 * setBlocks, and a clone shares the same list object.
	 */
	private List<Block> blocks;
	private int currentDuration = -1;
	private int playTimes = -1;

	public List<Block> getBlocks() {
		return blocks;
	}

	public void setBlocks(List<Block> blocks) {
		this.blocks = blocks;
	}

	public String getTemplatePath() {
		return templatePath;
	}

	public void setTemplatePath(String templatePath) {
		this.templatePath = templatePath;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getBgColor() {
		return bgColor;
	}

	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}

	public String getScheduleId() {
		return scheduleId;
	}

	public void setScheduleId(String scheduleId) {
		this.scheduleId = scheduleId;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getProgramId() {
		return programId;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public String getBgAudioName() {
		return bgAudioName;
	}

	public void setBgAudioName(String bgAudioName) {
		this.bgAudioName = bgAudioName;
	}

	public String getBgAudioPath() {
		return bgAudioPath;
	}

	public void setBgAudioPath(String bgAudioPath) {
		this.bgAudioPath = bgAudioPath;
	}

	public String getBgPictureName() {
		return bgPictureName;
	}

	public void setBgPictureName(String bgPictureName) {
		this.bgPictureName = bgPictureName;
	}

	public String getBgPicturePath() {
		return bgPicturePath;
	}

	public void setBgPicturePath(String bgPicturePath) {
		this.bgPicturePath = bgPicturePath;
	}

	public String getScheduleVersion() {
		return scheduleVersion;
	}

	public void setScheduleVersion(String scheduleVersion) {
		this.scheduleVersion = scheduleVersion;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public long getRelaPlay_Time() {
		return relaPlay_Time;
	}

	public void setRelaPlay_Time(long relaPlay_Time) {
		this.relaPlay_Time = relaPlay_Time;
	}

	public int getPlaytype() {
		return playtype;
	}

	public void setPlaytype(int playtype) {
		this.playtype = playtype;
	}

	public String getFrom1() {
		return from1;
	}

	public void setFrom1(String from1) {
		this.from1 = from1;
	}

	public long getStarttime() {
		return starttime;
	}

	public void setStarttime(long starttime) {
		this.starttime = starttime;
	}

	public long getEndtime() {
		return endtime;
	}

	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getCurrentDuration() {
		return currentDuration;
	}

	public void setCurrentDuration(int currentDuration) {
		this.currentDuration = currentDuration;
	}

	public int getPlayTimes() {
		return playTimes;
	}

	public void setPlayTimes(int playTimes) {
		this.playTimes = playTimes;
	}

	/**
	 * Calls Clean on each Block in list order, and a null or empty list makes this a no-op.
	 * Because clones share the list, cleaning a clone reaches the original's blocks too.
	 */
	public void Clean() {
		if (null != blocks && blocks.size() > 0) {
			for (int i = 0; i < blocks.size(); i++) {
				blocks.get(i).Clean();
			}
		}
	}

	/**
	 * Reads every column except blocks from the row the cursor is on. It does not move the cursor,
	 * so the caller positions it before each call. Numeric columns go straight into the fields, so
	 * a stored -1 comes back as unset.
	 */
	public static Program fromCursor(Cursor c) {
		final Program program = new Program();
		program.setId(DatabaseUtils.getLong(c, ProgramContract.ProgramColumns.ID));
		program.setFrom1(DatabaseUtils.getString(c, ProgramContract.ProgramColumns.FROM1));
		program.setBgColor(DatabaseUtils.getString(c, ProgramContract.ProgramColumns.BG_COLOR));
		program.setScheduleId(DatabaseUtils.getString(c, ProgramContract.ProgramColumns.SCHEDULE_ID));
		program.setHeight(DatabaseUtils.getString(c, ProgramContract.ProgramColumns.HEIGHT));
		program.setProgramId(DatabaseUtils.getString(c, ProgramContract.ProgramColumns.PROGRAM_ID));
		program.setProgramName(DatabaseUtils.getString(c, ProgramContract.ProgramColumns.PROGRAM_NAME));
		program.setBgAudioName(DatabaseUtils.getString(c, ProgramContract.ProgramColumns.BG_AUDIO_NAME));
		program.setBgAudioPath(DatabaseUtils.getString(c, ProgramContract.ProgramColumns.BG_AUDIO_PATH));
		program.setBgPictureName(DatabaseUtils.getString(c, ProgramContract.ProgramColumns.BG_PICTURE_NAME));
		program.setBgPicturePath(DatabaseUtils.getString(c, ProgramContract.ProgramColumns.BG_PICTURE_PATH));
		program.setScheduleVersion(DatabaseUtils.getString(c, ProgramContract.ProgramColumns.SCHEDULE_VERSION));
		program.setWidth(DatabaseUtils.getString(c, ProgramContract.ProgramColumns.WIDTH));
		program.setSenderId(DatabaseUtils.getString(c, ProgramContract.ProgramColumns.SENDER_ID));
		program.setTemplatePath(DatabaseUtils.getString(c, ProgramContract.ProgramColumns.TEMPLATE_PATH));
		program.setStartdate(DatabaseUtils.getString(c, ProgramContract.ProgramColumns.STARTDATE));
		program.setEnddate(DatabaseUtils.getString(c, ProgramContract.ProgramColumns.ENDDATE));
		program.setStarttime(DatabaseUtils.getLong(c, ProgramContract.ProgramColumns.STARTTIME));
		program.setEndtime(DatabaseUtils.getLong(c, ProgramContract.ProgramColumns.ENDTIME));
		program.setPlaytype(DatabaseUtils.getInt(c, ProgramContract.ProgramColumns.PLAYTYPE));
		program.setDuration(DatabaseUtils.getString(c, ProgramContract.ProgramColumns.DURATION));
		program.setRelaPlay_Time(DatabaseUtils.getLong(c, ProgramContract.ProgramColumns.RELA_PLAY_TIME));
		program.setCurrentDuration(DatabaseUtils.getInt(c, ProgramContract.ProgramColumns.CURRENT_DURATION));
		program.setPlayTimes(DatabaseUtils.getInt(c, ProgramContract.ProgramColumns.PLAYTIMES));
		return program;
	}

	/**
	 * Builds the column values for an insert or update. Most fields are added only when set, so a
	 * partial Program touches only the columns it carries. For example, a Program with only
	 * programName and playtype 2 yields those two entries plus the five background entries. The
	 * keys are literal strings rather than the ProgramContract constants that fromCursor reads, so
	 * renaming a column means changing both places.
	 */
	public ContentValues toContentValues() {
		final ContentValues values = new ContentValues();
		if (!StringUtils.isEmpty(from1))
			values.put("from1", getFrom1());
		// bgColor and the four background audio and picture fields are always written, as an empty
		// string when unset. Saving a Program without a background therefore stores empty text in
		// those columns instead of keeping the old values.
		values.put("bgColor", StringUtils.isEmpty(bgColor) ? "" : getBgColor());
		if (!StringUtils.isEmpty(scheduleId))
			values.put("scheduleId", getScheduleId());
		if (!StringUtils.isEmpty(height))
			values.put("height", getHeight());
		if (!StringUtils.isEmpty(programId))
			values.put("programId", getProgramId());
		if (!StringUtils.isEmpty(programName))
			values.put("programName", getProgramName());
		values.put("bgAudioName", StringUtils.isEmpty(bgAudioName) ? "" : getBgAudioName());
		values.put("bgAudioPath", StringUtils.isEmpty(bgAudioPath) ? "" : getBgAudioPath());
		values.put("bgPictureName", StringUtils.isEmpty(bgPictureName) ? "" : getBgPictureName());
		values.put("bgPicturePath", StringUtils.isEmpty(bgPicturePath) ? "" : getBgPicturePath());
		if (!StringUtils.isEmpty(scheduleVersion))
			values.put("scheduleVersion", getScheduleVersion());
		if (!StringUtils.isEmpty(width))
			values.put("width", getWidth());
		if (!StringUtils.isEmpty(senderId))
			values.put("senderId", getSenderId());
		if (!StringUtils.isEmpty(templatePath))
			values.put("templatePath", getTemplatePath());
		if (!StringUtils.isEmpty(startdate))
			values.put("startdate", getStartdate());
		if (!StringUtils.isEmpty(enddate))
			values.put("enddate", getEnddate());
		if (starttime != -1)
			values.put("starttime", getStarttime());
		if (endtime != -1)
			values.put("endtime", getEndtime());
		if (playtype != -1)
			values.put("playtype", getPlaytype());
		if (!StringUtils.isEmpty(duration))
			values.put("duration", getDuration());
		if (relaPlay_Time != -1)
			values.put("relaPlayTime", getRelaPlay_Time());
		if (currentDuration != -1)
			values.put("currentDuration", getCurrentDuration());
		if (playTimes != -1)
			values.put("playTimes", getPlayTimes());
		return values;
	}

	@Override
	public Object clone() {
		// Object.clone copies the fields one by one, so the strings and the blocks list are shared
		// with the original. Since Program implements Cloneable, super.clone does not throw here
		// and the result is not null.
		Program program = null;
		try {
			program = (Program) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return program;
	}
}
