/*
 * Builds one Retrofit client for the diary account API and keeps it as a singleton, rebuilt when
 * the address from Config.url changes. The OkHttp cookie jar keeps each cookie in
 * SharedPreferences and sends back those matching the request URL, which is how the session
 * survives restarts. The Call methods deliver their callbacks on the main thread. checkLoginIn
 * returns an Observable that does its request on an IO thread and delivers the result on the main
 * thread.
 */
package com.ci123.baby.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.ci123.baby.ApplicationEx;
import com.ci123.baby.Config;
import com.ci123.baby.network.bean.Base;
import com.ci123.baby.network.bean.SignIn;
import com.ci123.baby.network.bean.Success;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 日记备份账号的接口（手机验证码登录、绑定邮箱）。登录后服务器给的会话 cookie 存在
 * "RetrofitNetwork" 设置里，应用重启后仍然有效。回调都在主线程。
 */
public class RetrofitNetwork {
	private static final String BASE_URL = "https://api.diary.example/api/baby/account/";
	private static RetrofitNetwork instance;
	private final String baseUrl;
	private final Api api;

	interface Api {
		@FormUrlEncoded
		@POST("sendCode")
		Call<Base> sendCode(@Field("mobile") String mobile);

		@FormUrlEncoded
		@POST("signIn")
		Call<SignIn> signIn(@Field("mobile") String mobile, @Field("code") String code);

		@GET("checkLogin")
		Observable<Base> checkLogin();

		@FormUrlEncoded
		@POST("bindMail")
		Call<Success> bindMail(@Field("email") String email, @Field("password") String password);

		@GET("getDiary")
		Call<Base> getDiary(@Query("page") String page);
	}

	public static synchronized RetrofitNetwork getInstance() {
		String url = Config.url(BASE_URL);
		// Comparing the stored baseUrl means a changed Config.url result gives a fresh client;
		// otherwise the same instance is returned.
		if (instance == null || !instance.baseUrl.equals(url)) {
			instance = new RetrofitNetwork(url);
		}
		return instance;
	}

	private RetrofitNetwork(String baseUrl) {
		this.baseUrl = baseUrl;
		final SharedPreferences cookies = ApplicationEx.getInstance()
				.getSharedPreferences("RetrofitNetwork", Context.MODE_PRIVATE);
		OkHttpClient client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
			@Override
			public void saveFromResponse(HttpUrl url, List<Cookie> list) {
				SharedPreferences.Editor editor = cookies.edit();
				for (Cookie cookie : list) {
					// Cookies are keyed by name only, so a new cookie replaces any saved cookie
					// with the same name, whatever its domain or path.
					editor.putString(cookie.name(), cookie.toString());
				}
				editor.commit();
			}

			@Override
			public List<Cookie> loadForRequest(HttpUrl url) {
				List<Cookie> list = new ArrayList<Cookie>();
				for (Object saved : cookies.getAll().values()) {
					// Each saved string is parsed again against the request URL; values that fail
					// to parse or don't match the URL are skipped.
					Cookie cookie = Cookie.parse(url, saved.toString());
					if (cookie != null && cookie.matches(url)) {
						list.add(cookie);
					}
				}
				return list;
			}
		}).build();
		final Handler main = new Handler(Looper.getMainLooper());
		api = new Retrofit.Builder().baseUrl(baseUrl).client(client)
				.callbackExecutor(new Executor() {
					@Override
					public void execute(Runnable command) {
						// Posting to a main-looper Handler makes enqueue callbacks run on the UI
						// thread.
						main.post(command);
					}
				})
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.build().create(Api.class);
	}

	/** 是否已登录（服务器认得保存的会话）；出错时算未登录 */
	public Observable<Boolean> checkLoginIn() {
		return api.checkLogin().map(new Func1<Base, Boolean>() {
			@Override
			public Boolean call(Base base) {
				// Only code 0 counts as logged in; a network or parse error becomes false through
				// onErrorReturn, so the Observable does not end in an error.
				return base.getCode() == 0;
			}
		}).onErrorReturn(new Func1<Throwable, Boolean>() {
			@Override
			public Boolean call(Throwable t) {
				return false;
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	public Call<Base> sendCode(String mobile) {
		return api.sendCode(mobile);
	}

	public Call<SignIn> signIn(String mobile, String code) {
		return api.signIn(mobile, code);
	}

	public Call<Success> bindMail(String email, String password) {
		return api.bindMail(email, password);
	}

	public Call<Base> getDiary(String page) {
		return api.getDiary(page);
	}

	public static boolean isSuccessful(Response<? extends Base> response) {
		// True only for an HTTP success with a body whose code is 0; an HTTP 200 with code 1 still
		// counts as a failure.
		return response.isSuccessful() && response.body() != null
				&& response.body().getCode() == 0;
	}

	/** 服务器给的错误说明；没有应答体时是 HTTP 状态 */
	public static String getErrorString(Response<? extends Base> response) {
		if (response.body() != null) {
			return response.body().getMsg();
		}
		// Example: a 404 with no body gives 404 followed by the HTTP reason text.
		return response.code() + " " + response.message();
	}
}
