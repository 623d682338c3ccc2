/*
 * Holds one subtitle row: its text, font colour and family, effect, speed, background alpha and
 * colour, and the ids of its material and program. fromCursor fills a new instance from the
 * current cursor row through the SubtitleContract column constants. toContentValues writes back
 * only the fields that are set, treating -1 and empty text as unset.
 */
package com.garrozo.hyclient.database.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.garrozo.hyclient.database.base.DatabaseUtils;
import com.garrozo.hyclient.database.provider.SubtitleContract;
import com.garrozo.hyclient.util.StringUtils;

public class Subtitle {
	/**
	 * As with the other numeric fields, -1 marks it unset. fromCursor reads it, but
	 * toContentValues never writes it.
	 */
	private long id = -1;
	private String textinfcontent;// 字幕文本
	private String color;// 字体颜色
	private String family;// 字体类型
	private String effect;// 播放效果
	private int speed = -1;// 播放速度
	private String bgalpha;// 背景透明度
	private String bgcolor;// 背景颜色
	private long materialid = -1; // 素材ID
	/**
	 * A long id written under the key programId, while Program holds its programId as a String.
	 */
	private long programID=-1;

	public long getProgramID() {
		return programID;
	}

	public void setProgramID(long programID) {
		this.programID = programID;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getMaterialid() {
		return materialid;
	}

	public void setMaterialid(long materialid) {
		this.materialid = materialid;
	}

	public String getTextinfcontent() {
		return textinfcontent;
	}

	public void setTextinfcontent(String textinfcontent) {
		this.textinfcontent = textinfcontent;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getFamily() {
		return family;
	}

	public void setFamily(String family) {
		this.family = family;
	}

	public String getEffect() {
		return effect;
	}

	public void setEffect(String effect) {
		this.effect = effect;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public String getBgalpha() {
		return bgalpha;
	}

	public void setBgalpha(String bgalpha) {
		this.bgalpha = bgalpha;
	}

	public String getBgcolor() {
		return bgcolor;
	}

	public void setBgcolor(String bgcolor) {
		this.bgcolor = bgcolor;
	}

	/**
	 * Reads every field from the row the cursor is on without moving the cursor, so the caller
	 * positions it first.
	 */
	public static Subtitle fromCursor(Cursor c) {
		final Subtitle subtitle = new Subtitle();
		subtitle.setId(DatabaseUtils.getLong(c, SubtitleContract.SubtitleColumns.ID));
		subtitle.setTextinfcontent(DatabaseUtils.getString(c, SubtitleContract.SubtitleColumns.TEXTINFCONTENT));
		subtitle.setColor(DatabaseUtils.getString(c, SubtitleContract.SubtitleColumns.COLOR));
		subtitle.setFamily(DatabaseUtils.getString(c, SubtitleContract.SubtitleColumns.FAMILY));
		subtitle.setEffect(DatabaseUtils.getString(c, SubtitleContract.SubtitleColumns.EFFECT));
		subtitle.setSpeed(DatabaseUtils.getInt(c, SubtitleContract.SubtitleColumns.SPEED));
		subtitle.setBgalpha(DatabaseUtils.getString(c, SubtitleContract.SubtitleColumns.BGALPHA));
		subtitle.setBgcolor(DatabaseUtils.getString(c, SubtitleContract.SubtitleColumns.BGCOLOR));
		subtitle.setMaterialid(DatabaseUtils.getLong(c, SubtitleContract.SubtitleColumns.MATERIAL_ID));
		subtitle.setProgramID(DatabaseUtils.getLong(c, SubtitleContract.SubtitleColumns.PROGRAM_ID));
		return subtitle;
	}

	/**
	 * Unlike Program, no text field is forced in: any field that StringUtils.isEmpty rejects is
	 * simply left out. speed, materialid and programID are left out only at -1, so a speed of 0 is
	 * still written. The material id goes under the key materialId.
	 */
	public ContentValues toContentValues() {
		final ContentValues values = new ContentValues();
		if (!StringUtils.isEmpty(textinfcontent))
			values.put("textinfcontent", getTextinfcontent());
		if (!StringUtils.isEmpty(color))
			values.put("color", getColor());
		if (!StringUtils.isEmpty(family))
			values.put("family", getFamily());
		if (!StringUtils.isEmpty(effect))
			values.put("effect", getEffect());
		if (speed != -1)
			values.put("speed", getSpeed());
		if (!StringUtils.isEmpty(bgalpha))
			values.put("bgalpha", getBgalpha());
		if (!StringUtils.isEmpty(bgcolor))
			values.put("bgcolor", getBgcolor());
		if (materialid != -1)
			values.put("materialId", getMaterialid());
		if (programID != -1)
			values.put("programId", getProgramID());
		return values;
	}

}
