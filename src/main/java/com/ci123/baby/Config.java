/*
 * Static fields shared between screens, with no synchronisation, plus two helpers that redirect
 * request URLs to a server named by the baby.server system property. url keeps everything from the
 * first slash after the host and puts the server in front of it.
 */
package com.ci123.baby;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 全局状态
 */
public class Config {
	// 删除日记后置 1，AddDaily 看到后关闭
	public static int FLAG = 0;
	// 中间显示的栏目：1 首页，3 日记，5 社区，6 设置，8 测评
	public static int GROUPPOSITION = 1;
	public static int TOOLBAR_HEIGHT = 0;
	public static int cepingflag = 1;
	// 右侧列表选中的天数偏移
	public static int dayforrightside = 0;
	// 距上个月满月日的天数
	public static int dayfortask = 0;
	public static int flagdaily = 0;
	// 月龄，测评处限制在 1..36
	public static int month = 0;
	// 月龄，不限制
	public static int monthformorethan36 = 0;
	public static int oldabove = 0;
	// 故事播放列表
	public static List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	/**
	 * 系统属性 baby.server（如 http://127.0.0.1:8080），未设置时为 null
	 */
	public static String server() {
		String server = System.getProperty("baby.server");
		// An empty property is treated the same as an unset one.
		return server == null || server.length() == 0 ? null : server;
	}

	/**
	 * 设置了 baby.server 时把地址的协议和主机换成它，否则原样返回
	 */
	public static String url(String url) {
		String server = server();
		if (server == null || url == null) {
			return url;
		}
		// Without "://" there is no host to replace, so the URL is returned as is.
		int start = url.indexOf("://");
		if (start < 0) {
			return url;
		}
		int path = url.indexOf('/', start + 3);
		return server + (path < 0 ? "" : url.substring(path));
	}
}
