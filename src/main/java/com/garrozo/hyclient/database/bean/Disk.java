/*
 * Holds four display strings that MemoryStatus.updateMemoryStatus fills. The two sizes are
 * gigabytes with one decimal, and the two used values are whole percentages with a trailing '%'.
 * The setters store whatever they get; nothing is parsed or checked.
 */
package com.garrozo.hyclient.database.bean;

/**
 * 磁盘与内存情况：大小如 "3.7GB"，使用量为百分比如 "60%"
 */
public class Disk {
	private String sdSize;
	private String sdUsed;
	private String memorySize;
	private String memoryUsed;

	public String getSdSize() {
		return sdSize;
	}

	public void setSdSize(String sdSize) {
		this.sdSize = sdSize;
	}

	public String getSdUsed() {
		return sdUsed;
	}

	public void setSdUsed(String sdUsed) {
		this.sdUsed = sdUsed;
	}

	public String getMemorySize() {
		return memorySize;
	}

	public void setMemorySize(String memorySize) {
		this.memorySize = memorySize;
	}

	public String getMemoryUsed() {
		return memoryUsed;
	}

	public void setMemoryUsed(String memoryUsed) {
		this.memoryUsed = memoryUsed;
	}
}
