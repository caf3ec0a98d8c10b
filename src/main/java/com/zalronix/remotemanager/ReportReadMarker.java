/*
 * Posts the report id and the access token to the server's report-read endpoint. The call blocks
 * until the response arrives, so it has to run off the Android main thread.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.util.AccountManager;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;

import java.io.IOException;

class ReportReadMarker implements Runnable {

	final DailyReportActivity activity;

	ReportReadMarker(DailyReportActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https")
				.host("app-server.example")
				.port(443)
				.addPathSegment("DailyReport").addPathSegment("reportOnRead");
		FormEncodingBuilder builder = new FormEncodingBuilder().add(
				"access", AccountManager
						.getInstance().getToken());
		builder.add("id", String.valueOf(activity.reportId));
		Request request = new Request.Builder().url(urlBuilder.build())
				.post(builder.build()).build();
		try {
			// Only the body is closed; the response content is ignored, and an IOException is
			// printed without a retry.
			MainApplication.getHttpClient().newCall(request).execute().body().close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}

}
