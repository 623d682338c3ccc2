/*
 * Describes one video region: the block id it belongs to, its position and size as ints, the media
 * path, an ImageView and the play progress. The constructor takes everything except the view and
 * the progress, so img_desc stays null until setImg_desc is called.
 */
package com.garrozo.hyclient.database.bean;

import android.widget.ImageView;

public class VideoInfo {

	private String blockID;
	private int layout_x;
	private int layout_y;
	private int width;
	private int height;
	private int currentProgress; // 播放的进度。
	private String path;

	private ImageView img_desc; // 条目图片

	public ImageView getImg_desc() {
		return img_desc;
	}

	public void setImg_desc(ImageView img_desc) {
		this.img_desc = img_desc;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getBlockID() {
		return blockID;
	}

	public void setBlockID(String blockID) {
		this.blockID = blockID;
	}

	public int getLayout_x() {
		return layout_x;
	}

	public void setLayout_x(int layout_x) {
		this.layout_x = layout_x;
	}

	public int getLayout_y() {
		return layout_y;
	}

	public void setLayout_y(int layout_y) {
		this.layout_y = layout_y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getCurrentProgress() {
		return currentProgress;
	}

	public void setCurrentProgress(int currentProgress) {
		this.currentProgress = currentProgress;
	}

	public VideoInfo(String blockID, int layout_x, int layout_y, int width,
			int height, String path) {
		super();
		this.blockID = blockID;
		this.layout_x = layout_x;
		this.layout_y = layout_y;
		this.width = width;
		this.height = height;
		// Progress starts at -1 for a freshly built entry, before any value arrives through
		// setCurrentProgress.
		this.currentProgress = -1;
		this.path = path;
	}

	@Override
	public String toString() {
		return "VideoInfo [blockID=" + blockID + ", layout_x=" + layout_x
				+ ", layout_y=" + layout_y + ", width=" + width + ", height="
				+ height + ", currentProgress=" + currentProgress + ", path="
				+ path + "]";
	}

}
