/*
 * A Volley POST with a multipart/form-data body. getBody writes one text part per params entry
 * and, only when hasimage is 1, a file part named partName. The closing boundary comes last. The
 * reply body is decoded as UTF-8 and handed to the listener on delivery.
 */
package com.ci123.baby.tool;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * multipart/form-data 的 POST：每个参数一段文字，hasimage 为 1 时再把文件作为 partName 一段
 */
public class MultipartRequest extends Request<String> {
	private static final String BOUNDARY = "----BabyMultipartBoundary";
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private final Response.Listener<String> listener;
	private final File file;
	private final String partName;
	private final int hasimage;
	private final Map<String, String> params;

	public MultipartRequest(String url, Response.ErrorListener errorListener,
			Response.Listener<String> listener, File file, String partName,
			int hasimage, Map<String, String> params) {
		super(Method.POST, url, errorListener);
		this.listener = listener;
		this.file = file;
		this.partName = partName;
		this.hasimage = hasimage;
		this.params = params;
		// 上传不能重发，否则服务器会收到两份
		setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			// Each part opens with two dashes and the boundary, then its headers and a blank line.
			// Its value ends with CRLF before the next delimiter. Values are encoded as UTF-8,
			// matching the declared charset.
			text.append("--").append(BOUNDARY).append("\r\nContent-Disposition: form-data; name=\"")
					.append(param.getKey()).append("\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n")
					.append(param.getValue()).append("\r\n");
		}
		try {
			out.write(text.toString().getBytes(UTF8));
			if (hasimage == 1) {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + partName
						+ "\"; filename=\"" + file.getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(UTF8));
				// The whole file is read into memory together with the rest of the body, and
				// Utility.copy closes the file stream once copying finishes.
				Utility.copy(new FileInputStream(file), out);
				out.write("\r\n".getBytes(UTF8));
			}
			// The final delimiter carries two trailing dashes, which marks the end of the body.
			out.write(("--" + BOUNDARY + "--\r\n").getBytes(UTF8));
		} catch (IOException e) {
			// 图片读不出来：这次请求作废，交给 ErrorListener
			throw new AuthFailureError(e.toString());
		}
		return out.toByteArray();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		// Any charset in the response headers is ignored, and the body is always decoded as UTF-8.
		return Response.success(new String(response.data, UTF8),
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		listener.onResponse(response);
	}
}
