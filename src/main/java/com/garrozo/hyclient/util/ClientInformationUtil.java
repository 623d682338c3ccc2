/*
 * Gathers client and device details for the app: version name and code from PackageManager,
 * Ethernet link state from ConnectivityManager, MAC addresses by running cat on sysfs entries, the
 * first two lines of /proc/cpuinfo, a truncated MD5 hex string, screen size and non-loopback IP
 * addresses. Each method works on its own, using only the stored Context or its argument. Most
 * failures are caught, and the method then returns null, false, an empty string or default values.
 */
package com.garrozo.hyclient.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.garrozo.hyclient.util.log.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;

/**
 * 客户端信息获取类.
*/
public class ClientInformationUtil {
	/**
	 * Used by the version and connectivity methods; the connectivity methods return false when it
	 * is null.
	 */
	private Context context;

	/**
	 * Constructor.
	 *
	 * @param context
	 */
	public ClientInformationUtil(Context context) {
		this.context = context;
	}

	/**
	 * 获取VersionName.
	 *
	 * @return
	 */
	public String getVersionName() {
		String versionName = null;
		// Looks up this app's own package with flags 0; returns null if the package is not found.
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 获取VersionCode.
	 *
	 * @return
	 */
	public String getVersionCode() {
		String versionCode = null;
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
			// The integer versionCode is returned as a decimal string, for example 12 becomes
			// "12".
			versionCode = Integer.toString(packInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 判断网络是否可用(检查以太网连接)
	 *
	 * @return
	 */
	public boolean isNetworkConnected() {

		if (this.context != null) {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// Only the TYPE_ETHERNET network is queried, so this returns true only for a connected
			// Ethernet link. isWifiConnected and isEthernetConnected run the same check.
			NetworkInfo wifiinfo = connectivity
					.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
			if (wifiinfo != null && wifiinfo.getState() == NetworkInfo.State.CONNECTED) {
				if (wifiinfo.isConnectedOrConnecting()) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * 判断是否连接网络(检查以太网连接)
	 *
	 * @return
	 */
	public boolean isWifiConnected() {

		if (this.context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiinfo = cm
					.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
			if (wifiinfo != null && wifiinfo.getState() == NetworkInfo.State.CONNECTED) {
				if (wifiinfo.isConnectedOrConnecting()) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * 获取WIFI mac地址
	 *
	 * @return
	 */
	public String getWifiMac() {
		String macSerial = null;
		String str = "";
		try {
			// Runs cat as a separate process and reads its standard output. The loop keeps the
			// last non-null line, trimmed, and stops when readLine returns null at end of stream.
			// The result is null if there is no output or an IOException occurs.
			Process pp = Runtime.getRuntime().exec(
					"cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			for (; null != str;) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();// 去空格
				}
			}
			input.close();
			pp.destroy();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return macSerial;
	}

	/**
	 * 获取以太网 mac地址
	 *
	 * @return
	 */
	public String getEthMac() {
		String macSerial = null;
		String str = "";
		try {
			// The same read as getWifiMac, but for the eth0 interface.
			Process pp = Runtime.getRuntime().exec(
					"cat /sys/class/net/eth0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			for (; null != str;) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();// 去空格
				}
			}
			input.close();
			pp.destroy();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return macSerial;
	}

	/**
	 * 获取CPU信息
	 *
	 * @return
	 */
	public String[] getCpuInfo() {
		String[] cpuInfo = { "", "" };
		String[] arrayOfString;

		try {
			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
			// The first line is split on runs of whitespace, and the tokens from index 2 on are
			// joined, each followed by a space. For example, "key : v1 v2" gives "v1 v2 ".
			arrayOfString = localBufferedReader.readLine().split("\\s+");
			for (int i = 2; i < arrayOfString.length; i++) {
				cpuInfo[0] = cpuInfo[0] + arrayOfString[i] + " ";
			}
			// Only the third token of the second line is kept. A missing line makes readLine
			// return null, and the resulting NullPointerException is not caught here.
			arrayOfString = localBufferedReader.readLine().split("\\s+");
			cpuInfo[1] += arrayOfString[2];
			localBufferedReader.close();
		} catch (IOException e) {
		}
		return cpuInfo;
	}

	/**
	 * MD5 加密,返回 32 位十六进制结果的中间 16 位
	 *
	 * @param info
	 * @return
	 */
	public String Md5(String info) {
		String s = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the digest depends on it for
			// non-ASCII input.
			md.update(info.getBytes());
			byte tmp[] = md.digest(); // MD5 的计算结果是一个 128 位的长整数，
										// 用字节表示就是 16 个字节
			StringBuffer buf = new StringBuffer("");
			for (int i = 0; i < tmp.length; i++) {
				int value = tmp[i]; // 取第 i 个字节
				// Java bytes are signed, so this maps them to 0–255. For example, byte -1 becomes
				// 255, which is written as "ff".
				if (value < 0) {
					value += 256;
				}
				// Pads single hex digits so that each byte takes two characters; for example, 10
				// becomes "0a" and the whole string is 32 characters.
				if (value < 16) {
					buf.append("0");
				}
				buf.append(Integer.toHexString(value));
			}
			// Keeps characters 8 to 23 of the 32-character hex string, which is 16 characters from
			// the middle.
			s = buf.toString().substring(8, 24);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return s;
	}

	public int[] getDisplay(Activity m_Activity) {
		int[] sc = { 0, 0 };
		DisplayMetrics outMetrics = new DisplayMetrics();
		// Fills outMetrics from the activity's default display and returns it as {width, height}
		// in pixels.
		m_Activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		int width = outMetrics.widthPixels;
		int height = outMetrics.heightPixels;
		sc[0] = width;
		sc[1] = height;
		return sc;
	}

	/**
	 * 是否连通以太网
	 *
	 * @return
	 */
	public boolean isEthernetConnected() {

		if (this.context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo wifiinfo = cm
					.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
			if (wifiinfo != null && wifiinfo.getState() == NetworkInfo.State.CONNECTED) {
				if (wifiinfo.isConnectedOrConnecting()) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * 获得本机所有非回环IP地址,以分号分隔
	 *
	 * @return
	 */
	public String getLocalIpAddress() {
		String IpAddress = "";
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Each non-loopback address is prefixed with ";", so two addresses A and B
					// give ";A;B". The result is empty if there are none or if listing the
					// interfaces fails.
					if (!inetAddress.isLoopbackAddress()) {
						IpAddress += ";" + inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			Logger.d("WifiPreference IpAddress", ex.toString());
		}
		return IpAddress;
	}
}
