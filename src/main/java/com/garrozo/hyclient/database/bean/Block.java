/*
 * Holds one screen region of a program: its position and size as strings, its database keys, and
 * the materials it plays. fromCursor turns a row into a block and toContentValues turns it back,
 * writing only the fields whose has-check passes. The material lists, front and preloaded material
 * and the update flag are never read from or written to a row here; Clean resets the playback part
 * of that state.
 */
package com.garrozo.hyclient.database.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.garrozo.hyclient.database.base.DatabaseUtils;
import com.garrozo.hyclient.database.provider.BlockContract;
import com.garrozo.hyclient.util.StringUtils;

import java.util.List;

/**
 * 小区域数据实体类
 */
public class Block implements Cloneable {
	/**
	 * -1 marks a block without a stored id; hasId tests for it, and fromCursor yields it when the
	 * id column is missing because DatabaseUtils.getLong returns the -1 index.
	 */
	private long id = -1;
	private String scheduleID;
	private String x;// 此blocK左上角点距离屏幕左方的距离，以像素为单位
	private String y;// 此blocK左上角点距离屏幕上方的距离，以像素为单位
	private String w;// 此blocK占据横屏的宽度
	private String h;// 此blocK占据横屏的高度
	private String type;
	private String realblockid;// block控件的唯一id号
	private String widget;// 边框颜色
	private String widgetPath;// 显示本地边框路径
	private long programID = -1;
	private Material frontMaterial;
	private List<Material> materialsLoopList;
	private List<Material> materialsTimeList;
	private Material preLoadMaterial;// 预加一张素材

	/**
	 * In-memory flag only: neither fromCursor nor toContentValues touches it, and both the copy
	 * constructor and Clean set it to false.
	 */
	private boolean update;

	public Block() {
	
	}

	/**
	 * Copies layout and material references but not id, scheduleID, widgetPath or programID, so
	 * the copy keeps id and programID at -1 and its toContentValues writes no _id or programId
	 * key.
	 */
	public Block(Block src) {
		x = src.getX();
		y = src.getY();
		w = src.getW();
		h = src.getH();
		type = src.getType();
		widget = src.getWidget();
		realblockid = src.getRealblockid();
		// The list objects are shared, not duplicated: a material added to or cleaned through one
		// block's list is seen through the other block.
		materialsLoopList = src.getMaterialsLoopList();
		materialsTimeList = src.getMaterialsTimeList();
		frontMaterial = src.getFrontMaterial();
		preLoadMaterial = src.getPreLoadMaterial();
		update = false;
	}

	/**
	 * Leaves id and programID at -1, so hasId and hasProgramId return false until setId and
	 * setProgramID are called.
	 */
	public Block(String x, String y, String w, String h, String type,
			String widget, String realblockid, String scheduleID) {
		super();
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.type = type;
		this.widget = widget;
		this.realblockid = realblockid;
		this.scheduleID = scheduleID;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public Material getPreLoadMaterial() {
		return preLoadMaterial;
	}

	public void setPreLoadMaterial(Material preLoadMaterial) {
		this.preLoadMaterial = preLoadMaterial;
	}

	public String getScheduleID() {
		return scheduleID;
	}

	public void setScheduleID(String scheduleID) {
		this.scheduleID = scheduleID;
	}

	public String getRealblockid() {
		return realblockid;
	}

	public String getWidgetPath() {
		return widgetPath;
	}

	public void setWidgetPath(String widgetPath) {
		this.widgetPath = widgetPath;
	}

	public void setRealblockid(String realblockid) {
		this.realblockid = realblockid;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public String getW() {
		return w;
	}

	public void setW(String w) {
		this.w = w;
	}

	public String getH() {
		return h;
	}

	public void setH(String h) {
		this.h = h;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getWidget() {
		return widget;
	}

	public void setWidget(String widget) {
		this.widget = widget;
	}

	public long getProgramID() {
		return programID;
	}

	public void setProgramID(long programID) {
		this.programID = programID;
	}

	public Material getFrontMaterial() {
		return frontMaterial;
	}

	public void setFrontMaterial(Material frontMaterial) {
		this.frontMaterial = frontMaterial;
	}

	public List<Material> getMaterialsLoopList() {
		return materialsLoopList;
	}

	public void setMaterialsLoopList(List<Material> materialsLoopList) {
		this.materialsLoopList = materialsLoopList;
	}

	public List<Material> getMaterialsTimeList() {
		return materialsTimeList;
	}

	public void setMaterialsTimeList(List<Material> materialsTimeList) {
		this.materialsTimeList = materialsTimeList;
	}

	/**
	 * Resets playback state: drops the front material, clears the update flag and calls Clean on
	 * every material in both lists; layout fields, ids and preLoadMaterial are kept.
	 */
	public void Clean() {
		setFrontMaterial(null);
		setUpdate(false);
		// The null checks are needed because a block built by fromCursor or the default
		// constructor has no lists at all.
		if (null != materialsLoopList && materialsLoopList.size() > 0) {
			for (Material material : materialsLoopList) {
				material.Clean();
			}
		}
		if (null != materialsTimeList && materialsTimeList.size() > 0) {
			for (Material material : materialsTimeList) {
				material.Clean();
			}
		}
	}

	/**
	 * Reads only the persisted columns, by name; no materials are loaded. A column missing from
	 * the cursor gives -1 for the ids and an empty string for the text fields.
	 */
	public static Block fromCursor(Cursor c) {
		Block b = new Block();
		b.setId(DatabaseUtils.getLong(c, BlockContract.BlockColumns.ID));
		b.setScheduleID(DatabaseUtils.getString(c, BlockContract.BlockColumns.SCHEDULE_ID));
		b.setX(DatabaseUtils.getString(c, BlockContract.BlockColumns.X));
		b.setY(DatabaseUtils.getString(c, BlockContract.BlockColumns.Y));
		b.setW(DatabaseUtils.getString(c, BlockContract.BlockColumns.W));
		b.setH(DatabaseUtils.getString(c, BlockContract.BlockColumns.H));
		b.setType(DatabaseUtils.getString(c, BlockContract.BlockColumns.TYPE));
		b.setWidget(DatabaseUtils.getString(c, BlockContract.BlockColumns.WIDGET));
		b.setWidgetPath(DatabaseUtils.getString(c, BlockContract.BlockColumns.WIDGET_PATH));
		b.setRealblockid(DatabaseUtils.getString(c, BlockContract.BlockColumns.REALBLOCK_ID));
		b.setProgramID(DatabaseUtils.getLong(c, BlockContract.BlockColumns.PROGRAM_ID));
		return b;
	}

	/**
	 * Adds each field only when its has-check passes, so an update built from a partly filled
	 * block changes only the columns that were set. The keys are literal column names.
	 */
	public ContentValues toContentValues() {
		final ContentValues values = new ContentValues();
		if (hasId())
			values.put("_id", getId());
		if (hasScheduleId())
			values.put("scheduleId", getScheduleID());
		if (hasX())
			values.put("x", getX());
		if (hasY())
			values.put("y", getY());
		if (hasW())
			values.put("w", getW());
		if (hasH())
			values.put("h", getH());
		if (hasType())
			values.put("type", getType());
		if (hasWidget())
			values.put("widget", getWidget());
		if (hasWidgetPath())
			values.put("widgetPath", getWidgetPath());
		if (hasRealblockId())
			values.put("realblockId", getRealblockid());
		if (hasProgramId())
			values.put("programId", getProgramID());

		return values;
	}
	
	public boolean hasId() {
		return id != -1;
	}

	public boolean hasScheduleId() {
		return !StringUtils.isEmpty(scheduleID);
	}

	public boolean hasX() {
		return !StringUtils.isEmpty(x);
	}

	public boolean hasY() {
		return !StringUtils.isEmpty(y);
	}

	public boolean hasW() {
		return !StringUtils.isEmpty(w);
	}

	public boolean hasH() {
		return !StringUtils.isEmpty(h);
	}

	public boolean hasType() {
		return !StringUtils.isEmpty(type);
	}

	public boolean hasWidget() {
		return !StringUtils.isEmpty(widget);
	}

	public boolean hasWidgetPath() {
		return !StringUtils.isEmpty(widgetPath);
	}

	public boolean hasRealblockId() {
		return !StringUtils.isEmpty(realblockid);
	}

	public boolean hasProgramId() {
		return programID != -1;
	}
	
	/**
	 * Shallow copy through Object.clone, except that frontMaterial gets its own Material.clone;
	 * the two material lists and preLoadMaterial stay shared with the original.
	 */
	@Override
	public Object clone() {
		Block block = null;
		try {
			block = (Block) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		if (frontMaterial != null)
			block.frontMaterial = (Material) frontMaterial.clone();

		return block;
	}
}
