/*
 * Sends blocking HTTP GET and form-encoded POST requests on the calling thread and reports each
 * outcome once through HttpCallback, as success with the raw body or failed with a code and
 * message. Both paths first check connectivity, then add the device id and app id to the query
 * string, open a connection with short timeouts and sort the status code by its hundreds digit.
 * POST also reads the 2xx body as JSON and treats a nonzero "err" field as failure, passing on the
 * server's code and "errmsg". The static parse method turns such a JSON reply into a UserInfo.
 */
package com.dordano.accountsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dordano.accountsdk.aidl.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {
	private Context mContext;
	private String mAppId;

	public HttpRequest(String appid, Context context) {
		mAppId = appid;
		mContext = context;
	}

	/**
	 * 构建get请求Url
	 * @param baseUrl  请求的host地址
	 * @param params 请求参数
	 * @return  请求的url
	 */
	private String buildGetUrl(String baseUrl, HashMap<String, String> params) {
		// This writes into the caller's map, so dt and appid replace any entries the caller put
		// under the same keys.
		params.put("dt", getDeviceId());
		params.put("appid", mAppId);
		String url = baseUrl + "?" + buildParams(params);
		return url;
	}

	/**
	 * 将参数按key=value的形式拼接起来
	 */
	private String buildParams(Map<String, String> params) {
		StringBuffer p = new StringBuffer();
		try {
			// Pairs follow the map's iteration order, which HashMap does not fix. Values are
			// URL-encoded but keys are not, so {a:"x y"} becomes "a=x+y".
			Object[] keys = params.keySet().toArray();
			for (int i = 0; i < keys.length; i++) {
				String key = String.valueOf(keys[i]);
				String value = URLEncoder.encode(params.get(key), "UTF-8");

				// The separator goes before every pair except the first, so no trailing "&"
				// appears.
				if (i != 0)
					p.append("&");
				p.append(key).append("=").append(value);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("buildParams", p.toString());
		return p.toString();
	}

	/**
	 * 构建post请求Url
	 */
	private String buildPostUrl(String baseUrl) {
		String dt = getDeviceId();
		// For POST only dt and appid travel in the query string; the caller's parameters go into
		// the body through setEntity.
		String urlStr = baseUrl + "?" + "dt=" + dt + "&appid=" + mAppId;
		return urlStr;
	}

	/**
	 * 根据url构建http连接
	 */
	private HttpURLConnection buildUrlConnection(boolean ispost, String urlStr) throws IOException {
		URL url = new URL(urlStr);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// A connect longer than 2 s or a read longer than 3 s raises an IOException, which get and
		// post report as a server failure.
		conn.setConnectTimeout(2 * 1000);
		conn.setReadTimeout(3 * 1000);
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setDoInput(true);
		if (ispost) {
			// Output must be enabled here, before setEntity calls getOutputStream. GET keeps the
			// connection's default method.
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		}
		return conn;
	}

	/**
	 * 二进制数组转十六进制字符串
	 * @param b byte数组
	 * @return 十六进制字符串
	 */
	private String byte2hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		String tmp = null;
		for (int n = 0; n < b.length; n++) {
			// 整数转成十六进制表示
			tmp = Integer.toHexString(b[n] & 0XFF);
			if (tmp.length() == 1) {
				sb.append("0");
			}
			sb.append(tmp.toUpperCase());
		}
		return sb.toString();
	}

	/**
	 * 处理请求返回的数据
	 */
	private String dealResponse(HttpURLConnection conn) throws IOException {
		InputStream is = conn.getInputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// read returns -1 at end of stream, which ends the loop; the body is copied in chunks of
		// up to 1024 bytes.
		while ((len = is.read(buffer)) > 0) {
			bos.write(buffer, 0, len);
		}
		// Bytes are decoded with the platform default charset.
		String response = bos.toString();
		bos.close();
		return response;
	}

	/**
	 * md5加密
	 */
	private String encryptMD5(String input) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// ignore
		}
		byte[] byteArray = input.getBytes();
		byte[] md5Bytes = md.digest(byteArray);
		return byte2hex(md5Bytes);
	}

	/**
	 * 获取设备id
	 */
	private String getDeviceId() {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		// A null id becomes an empty string, so the query then carries "dt=" with no value.
		return deviceId != null ? deviceId : "";
	}

	/**
	 * 设置http post请求实体
	 */
	private void setEntity(HttpURLConnection conn, Map<String, String> params) throws IOException {
		OutputStream os = conn.getOutputStream();
		// Only writes the body; the request is sent when the caller later asks for the response
		// code.
		os.write(buildParams(params).getBytes());
	}

	/**
	 * 判断是否有可用网络
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// The network counts only when it is present, connected and available all at once.
		if (info != null && info.isConnected() && info.isAvailable()) {
			return true;
		}
		return false;
	}

	/**
	 * Always returns a UserInfo. When "body" or "accountInfo" is missing or the JSON is malformed,
	 * the fields keep UserInfo's defaults. For {"body":{"accountInfo":{"id":5}}}, id is 5 and each
	 * string field is "" from optString.
	 */
	public static UserInfo parse(String json) {
		UserInfo userInfo = new UserInfo();
		try {
			JSONObject jobj = new JSONObject(json);
			JSONObject body = jobj.optJSONObject("body");
			JSONObject object = body != null ? body.optJSONObject("accountInfo") : null;
			if (object != null) {
				userInfo.avatarAccess = object.optString("avatarAccess");
				userInfo.sex = object.optString("sex");
				userInfo.phone = object.optString("phone");
				userInfo.id = object.optLong("id");
				userInfo.nick = object.optString("nick");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userInfo;
	}

	/**
	 * http get请求
	 */
	public void get(final String url, HashMap<String, String> params, final HttpCallback callback) {
		// Every failure reported by this method, including this one, uses code -1.
		if (!isNetworkAvailable()) {
			callback.failed(-1, "网络未连接，请检查网络设置...");
			return;
		}

		String buildUrl = buildGetUrl(url, params);
		try {
			HttpURLConnection conn = buildUrlConnection(false, buildUrl);
			if (conn != null) {
				// Integer division keeps the hundreds digit: 404 gives 4, 503 gives 5, and 302
				// gives 3, which falls to the last branch.
				int statusClass = conn.getResponseCode() / 100;
				if (2 == statusClass) {
					String response = dealResponse(conn);
					callback.success(response);
				} else {
					if (4 == statusClass) {
						callback.failed(-1, "访问地址不存在...");
					} else if (5 == statusClass) {
						callback.failed(-1, "服务器异常，请稍后再试...");
					} else {
						callback.failed(-1, "服务器异常，请稍后再试...");
					}
				}
				conn.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			callback.failed(-1, "服务器异常，请稍后再试...");
		}
	}

	/**
	 * http post请求
	 */
	public void post(final String url, Map<String, String> params, final HttpCallback callback) {
		if (!isNetworkAvailable()) {
			callback.failed(-1, "网络未连接，请检查网络设置...");
			return;
		}

		String buildUrl = buildPostUrl(url);
		try {
			HttpURLConnection conn = buildUrlConnection(true, buildUrl);
			if (conn != null) {
				// The body has to be written before getResponseCode, because reading the response
				// sends the request.
				setEntity(conn, params);
				int statusClass = conn.getResponseCode() / 100;
				if (2 == statusClass) {
					String response = dealResponse(conn);
					Log.d("HttpRequest", buildUrl + "  " + response);
					JSONObject jobj = new JSONObject(response);
					// optInt returns 0 when "err" is absent, so a 2xx reply without that field
					// counts as success.
					int err = jobj.optInt("err");
					if (err == 0) {
						callback.success(response);
					} else {
						callback.failed(err, jobj.optString("errmsg"));
					}
				} else {
					if (4 == statusClass) {
						callback.failed(-1, "访问地址不存在...");
					} else if (5 == statusClass) {
						callback.failed(-1, "服务器异常，请稍后再试...");
					} else {
						callback.failed(-1, "服务器异常，请稍后再试...");
					}
				}
				conn.disconnect();
			}

		} catch (IOException e) {
			e.printStackTrace();
			callback.failed(-1, "服务器异常，请稍后再试...");
		} catch (JSONException e) {
			e.printStackTrace();
			callback.failed(-1, "服务器异常，请稍后再试...");
		}
	}
}
