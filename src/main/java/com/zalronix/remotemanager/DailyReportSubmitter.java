/*
 * Sends one daily report change to the server and records the outcome. The report's operation type
 * picks the endpoint: ADD and UPDATE post the report as JSON under "json", and any other type
 * posts only its id to the delete endpoint. The response code then decides whether the local row
 * is marked done, by setting its type to NONE and saving it, and which message the user sees. The
 * outcome is handed to the UI thread through DailyReportSubmitResultHandler, or through
 * SubmitErrorHandler when the JSON cannot be built.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.offlinedb.DailyReportTable;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.TableJsonMapper;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

class DailyReportSubmitter implements Runnable {
	final DailyReportEditActivity activity;
	
	DailyReportSubmitter(DailyReportEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// msg stays null unless a handled branch sets it, and null becomes the generic
		// unknown-error message further down.
		String msg = null;
		// Set only from the response's "ndRstOffDb" flag when the token has expired, then handed
		// to the result handler as resetOffline.
		boolean needLogout = false;
		
		HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https").host("server.example").port(443).addPathSegment("DailyReport");
		// The stored token goes out as the form field "access" on every request.
		FormEncodingBuilder postBuilder = new FormEncodingBuilder().add("access", MainApplication.getPrefs().getString("token", null));
		
		try {
			// Any type that is neither ADD nor UPDATE is sent as a delete, which carries only the
			// id.
			if (OperationTypeEnum.ADD == activity.report.getOperationType()) {
				urlBuilder = urlBuilder.addPathSegment("add");
				postBuilder = postBuilder.add("json", TableJsonMapper.dailyReportToJson(activity.report).toString());
			}
			else if (OperationTypeEnum.UPDATE == activity.report.getOperationType()) {
				urlBuilder = urlBuilder.addPathSegment("update");
				postBuilder = postBuilder.add("json", TableJsonMapper.dailyReportToJson(activity.report).toString());
			}
			else {
				urlBuilder = urlBuilder.addPathSegment("delete");
				postBuilder = postBuilder.add("id", String.valueOf(activity.report.getId()));
			}
		}
		catch (JSONException e) {
			LoggerManager.getInstance().getErrorLogger().log(e);
			activity.runOnUiThread(new SubmitErrorHandler(this));
			return;
		}
		
		Request request = new Request.Builder().url(urlBuilder.build()).post(postBuilder.build()).build();
		
		try {
			// execute() blocks until the server answers, so run must be called off the UI thread.
			Response response = MainApplication.getHttpClient().newCall(request).execute();
			
			// Only successful HTTP responses are parsed; any other status gets the network error
			// message, and its body is closed.
			if (response.isSuccessful()) {
				String json = response.body().string();
				JSONObject responseJson = new JSONObject(json);
				int responseCode = responseJson.getInt("responseCode");
				// The DAO is fetched before any branch runs, so a database error here skips every
				// branch and ends in the generic message.
				Dao<DailyReportTable, Long> dao = activity.getDatabaseHelper().getTableDao(DailyReportTable.class);
				
				if (OperationTypeEnum.ADD == activity.report.getOperationType()) {
					// ID_EXISTS is treated like OK, so a report the server already has counts as
					// added and is marked NONE.
					if (responseCode == ResponseCode.OK || ResponseCode.ID_EXISTS == responseCode) {
						activity.report.setOperationType(OperationTypeEnum.NONE);
						dao.update(activity.report);
						msg = "添加成功";
					}
					else if (ResponseCode.DAILY_REPORT_INVALID_CREATOR == responseCode) {
						activity.report.setOperationType(OperationTypeEnum.NONE);
						dao.update(activity.report);
						msg = "您的账号可能有问题，请咨询客服";
					}
					else if (ResponseCode.DAILY_REPORT_INVALID_CONTENT == responseCode) {
						msg = "日报内容不符合规定";
					}
					else if (ResponseCode.DAILY_REPORT_INVALID_SUBJECT == responseCode) {
						msg = "日报标题不符合规定";
					}
					else if (ResponseCode.DAILY_REPORT_INVALID_CREATE_TIME == responseCode) {
						msg = "日报创建时间不符合规定";
					}
					else if (ResponseCode.DAILY_REPORT_NO_RECEIVERS == responseCode) {
						msg = "日报接收者不详";
					}
					else if (ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == responseCode) {
						msg = "口令过期";
						needLogout = responseJson.optBoolean("ndRstOffDb", false);
					}
				}
				
				else if (OperationTypeEnum.UPDATE == activity.report.getOperationType()) {
					// For UPDATE only OK counts as success; ID_EXISTS is not listed here and ends
					// in the generic message.
					if (responseCode == ResponseCode.OK) {
						activity.report.setOperationType(OperationTypeEnum.NONE);
						dao.update(activity.report);
						msg = "更新成功";
					}
					else if (ResponseCode.DAILY_REPORT_INVALID_CREATOR == responseCode) {
						activity.report.setOperationType(OperationTypeEnum.NONE);
						dao.update(activity.report);
						msg = "您的账号可能有问题，请咨询客服";
					}
					else if (ResponseCode.DAILY_REPORT_INVALID_CONTENT == responseCode) {
						msg = "日报内容不符合规定";
					}
					else if (ResponseCode.DAILY_REPORT_INVALID_SUBJECT == responseCode) {
						msg = "日报标题不符合规定";
					}
					else if (ResponseCode.DAILY_REPORT_INVALID_CREATE_TIME == responseCode) {
						msg = "日报创建时间不符合规定";
					}
					else if (ResponseCode.DAILY_REPORT_NO_RECEIVERS == responseCode) {
						msg = "日报接收者不详";
					}
					else if (ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == responseCode) {
						msg = "口令过期";
						needLogout = responseJson.optBoolean("ndRstOffDb", false);
					}
				}
				
				else {
					// DAILY_REPORT_INVALID_ID counts as a successful delete, so a report the
					// server no longer has is still marked NONE locally.
					if (responseCode == ResponseCode.OK || ResponseCode.DAILY_REPORT_INVALID_ID == responseCode) {
						activity.report.setOperationType(OperationTypeEnum.NONE);
						dao.update(activity.report);
						msg = "删除成功";
					}
					else if (ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == responseCode) {
						msg = "口令过期";
						needLogout = responseJson.optBoolean("ndRstOffDb", false);
					}
				}
			}
			else {
				msg = "网络异常, 请稍后再试";
				response.body().close();
			}
		}
		catch (Exception e) {
			// Every failure in this block is printed and logged, and msg keeps whatever value it
			// had, which is null if no branch had set it yet.
			e.printStackTrace();
			LoggerManager.getInstance().getErrorLogger().log(e);
		}
		
		final String finalMsg;
		// Response codes with no branch also land here, for example an ADD answered with a code
		// that none of the branches lists.
		if (msg == null) {
			finalMsg = "未知异常，请通过 设置->报告错误 提交错误报告";
		}
		else {
			finalMsg = msg;
		}
		
		// The handler touches dialogs and starts activities, so it is posted to the UI thread.
		activity.runOnUiThread(new DailyReportSubmitResultHandler(this, finalMsg, needLogout));
	}
}
