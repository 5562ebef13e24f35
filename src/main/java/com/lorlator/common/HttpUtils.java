package com.lorlator.common;

import android.content.Context;

import com.lorlator.net.response.NetCallback;
import com.lorlator.net.response.NetResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the platform's requests as form POSTs off the main thread. The body is parsed by the
 * callback on the request's thread, and the result or the failure reaches it on the main Looper.
 */
public class HttpUtils {
	/**
	 * When set, its scheme and host (for example http://127.0.0.1:8080) replace those of every
	 * request's url.
	 */
	public static final String BASE_URL_PROPERTY = "lorlator.api.base";
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	@SuppressWarnings("rawtypes")
	public static void request(Context context, final String url,
			final NetCallback callback, final Map<String, String> params) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				post(resolveUrl(url), callback, params);
			}
		});
	}

	static String resolveUrl(String url) {
		String base = System.getProperty(BASE_URL_PROPERTY);
		if (base == null || base.length() == 0) {
			return url;
		}
		URI uri = URI.create(url);
		return base + uri.getRawPath()
				+ (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
	}

	@SuppressWarnings("rawtypes")
	private static void post(String url, NetCallback callback,
			Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			// A null value goes as the text "null", as AppUtils.getSign signs it.
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				callback.postResponse(callback.onParseResponse(new NetResponse(
						conn.getInputStream(), code)));
			} else {
				callback.postFailure(new NetResponse(conn.getErrorStream(), code),
						conn.getResponseMessage());
			}
		} catch (IOException e) {
			callback.postFailure(new NetResponse(null, -1), e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
