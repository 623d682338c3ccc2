/*
 * Describes one table column by its name, its SQL type and a since-version number.
 */
package com.garrozo.hyclient.database.base;

/**
 * 数据表列的基类，不要删除implements DatabaseColumn，不要删除getSinceVersion方法，不要删除接口类
 */
public interface DatabaseColumn {

	public String getName();
	public String getType();
	public int getSinceVersion();
	
}
