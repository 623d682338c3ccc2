/*
 * Empty subclass of the SDK's JCommonService that inherits all of its behavior unchanged.
 */
package com.brivitro.jpush;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
