/*
 * Response of the mail binding call, adding a data object whose suc string the caller checks.
 */
package com.ci123.baby.network.bean;

/**
 * 绑定邮箱的应答：data.suc 为 "1" 表示已绑定
 */
public class Success extends Base {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String suc;

		public String getSuc() {
			return suc;
		}
	}
}
