package com.dordano.accountsdk;

import android.content.Context;

import com.dordano.accountsdk.aidl.UserInfo;
import com.dordano.accountsdk.authentication.Authorize;
import com.dordano.accountsdk.authentication.IAuthorizeResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The account SDK: login, register, identify code, password reset, profile changes and logout against
 * the account server, and the account logged in on this device through {@link Authorize}.
 * Requests run on a worker thread; the callbacks are called on that thread.
 */
public class NcyAccountApi {

	/** Broadcast that the SDK sends when the account changes; the extra "action" says how. */
	public static final String BROADCAST = "com.dordano.accountsdk.broadcast";
	public static final String KEY_LOGOUT = "logout";

	/** Host of the account server. */
	public static String host = "account.launcher.example";

	static final String LOGIN = "/account/login";
	static final String REGISTER = "/account/register";
	static final String IDENTIFY = "/account/identify";
	static final String RESET_PASSWORD = "/account/resetPassword";
	static final String MODIFY = "/account/modify";
	static final String LOGOUT = "/account/logout";

	public static Context mContext;
	static String mAppId;
	static HttpRequest mHttpRequest;

	public interface AccountCallBack {
		/** The request succeeded and gives no account. */
		void success();

		/** The request succeeded and gives the account. */
		void success(UserInfo info);

		void failed(String error);
	}

	/** What an identify code is sent for. */
	public enum IdentifyCode {
		REGISTER, RESETPASSWORD
	}

	public enum Gender {
		MALE, FEMALE
	}

	public static void init(Context context, String appid) {
		mContext = context.getApplicationContext();
		mAppId = appid;
		mHttpRequest = new HttpRequest(appid, mContext);
	}

	/**
	 * Asks for the account logged in on this device.
	 */
	public static void authorize(final AccountCallBack callBack) {
		Authorize.getInstance().authorize(mContext, mAppId, new IAuthorizeResponse() {
			@Override
			public void onResponse(UserInfo info) {
				if (info != null) {
					callBack.success(info);
				} else {
					callBack.failed("未登录");
				}
			}
		});
	}

	public static void exit() {
		Authorize.getInstance().exit();
	}

	public static void login(String phone, String password, AccountCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("password", password);
		post(LOGIN, params, new LoginHttpCallback(callBack));
	}

	public static void register(String phone, String code, String password, AccountCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("code", code);
		params.put("password", password);
		post(REGISTER, params, new LoginHttpCallback(callBack));
	}

	/**
	 * Has the server send an identify code to the phone.
	 */
	public static void identify(String phone, IdentifyCode type, final AccountCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("type", type.name());
		post(IDENTIFY, params, new AccountHttpCallback(callBack) {
			@Override
			public void success(String response) {
				callBack.success();
			}
		});
	}

	public static void resetPassword(String phone, String code, String password, final AccountCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("code", code);
		params.put("password", password);
		post(RESET_PASSWORD, params, new AccountHttpCallback(callBack) {
			@Override
			public void success(String response) {
				callBack.success(HttpRequest.parse(response));
			}
		});
	}

	public static void modifyName(long id, String nick, AccountCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", String.valueOf(id));
		params.put("nick", nick);
		post(MODIFY, params, new LoginHttpCallback(callBack));
	}

	public static void modifySex(long id, Gender gender, AccountCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", String.valueOf(id));
		params.put("sex", gender.name());
		post(MODIFY, params, new LoginHttpCallback(callBack));
	}

	public static void logout(long id, final AccountCallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", String.valueOf(id));
		post(LOGOUT, params, new AccountHttpCallback(callBack) {
			@Override
			public void success(String response) {
				Authorize.getInstance().logout();
				callBack.success();
			}
		});
	}

	private static void post(final String path, final Map<String, String> params, final HttpCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				mHttpRequest.post("http://" + host + path, params, callback);
			}
		}).start();
	}

	/**
	 * Passes a failed request on to the caller.
	 */
	static abstract class AccountHttpCallback implements HttpCallback {
		final AccountCallBack callBack;

		AccountHttpCallback(AccountCallBack callBack) {
			this.callBack = callBack;
		}

		@Override
		public void failed(int code, String msg) {
			callBack.failed(msg);
		}
	}

	/**
	 * The answer holds the account as it now is: keep it as the device's account and pass it on.
	 */
	static class LoginHttpCallback extends AccountHttpCallback {

		LoginHttpCallback(AccountCallBack callBack) {
			super(callBack);
		}

		@Override
		public void success(String response) {
			UserInfo info = HttpRequest.parse(response);
			Authorize.getInstance().login(info);
			callBack.success(info);
		}
	}
}
