/*
 * Network change observer whose connect and disconnect hooks do nothing until overridden.
 */
package com.garrozo.hyclient.network.netstate;

public class NetChangeObserver {
	/**
	 * 网络连接事件
	 */
	public void onConnect(NetWorkUtil.netType type) {

	}

	/** 
	 * 网络连接断开事件
	 */
	public void onDisConnect() {

	}
}
