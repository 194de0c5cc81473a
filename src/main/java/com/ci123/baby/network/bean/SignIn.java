package com.ci123.baby.network.bean;

/**
 * 登录的应答；会话由服务器以 cookie 带回，RetrofitNetwork 保存它
 */
public class SignIn extends Base {
}
