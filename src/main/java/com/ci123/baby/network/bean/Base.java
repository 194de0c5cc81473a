package com.ci123.baby.network.bean;

/**
 * 登录接口的应答：code 为 0 表示成功，否则 msg 是服务器给出的错误说明
 */
public class Base {
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
