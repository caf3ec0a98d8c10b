/*
 * Background loop that fetches thumbnails for the visit list's pending photo items. It waits until
 * the list is loaded, then on each pass collects items whose photo id is not yet in
 * loadedPhotoIds. For that batch it builds signed OSS request headers, asks the app server to sign
 * them, downloads each thumbnail into the accessory images dir and decodes it onto the item. When
 * at least one thumbnail is set, it posts AdapterRefreshRunnable to the UI thread. The activity's
 * visitSyncThread field being null is the stop signal, checked between passes and before each
 * download.
 */
package com.zalronix.remotemanager;

import android.graphics.BitmapFactory;
import android.util.Log;

import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.OfflineDbHelper;
import com.zalronix.remotemanager.util.ServerTimeClient;
import com.obvivia.sdk.core.OssException;
import com.obvivia.request.GetObjectRequest;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

class PhotoDownloadTask implements Runnable {
	/**
	 * visitItems, visitSyncThread, pendingPhotoItems and loadedPhotoIds on this activity are all
	 * read or written from this background thread.
	 */
	final VisitListActivity activity;
	PhotoDownloadTask(VisitListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// wait until the visit list is loaded or syncing has stopped
		do {
			try {
				Thread.sleep(500);
			} catch (Exception e) {
			}
			
			if (activity.visitItems != null || activity.visitSyncThread == null) {
				break;
			}
		} while(true);
		
		// If the wait ended because syncing stopped, no photo is ever requested.
		if (activity.visitSyncThread == null)
			return;

		do {

			// Rebuilt on every pass, so a photo whose download failed with a non-OSS error is
			// collected again, because its id never reached loadedPhotoIds.
			ArrayList<VisitListItem> photosToDownload = new ArrayList<VisitListItem>();
			
			if (!activity.pendingPhotoItems.isEmpty()) {
				// Holds the list's lock while collecting every item whose photo id is not yet
				// in loadedPhotoIds.
				synchronized(activity.pendingPhotoItems) {
					for (VisitListItem pendingItem : activity.pendingPhotoItems) {
						if (!activity.loadedPhotoIds.contains(pendingItem.photo.getId())) {
							photosToDownload.add(pendingItem);
						}
					}
				}
			}
			
			Log.v(activity.logTag, "photos to download " + photosToDownload.size());
			
			if (!photosToDownload.isEmpty()) {
				
				Calendar date = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
				
				// The signing time comes from the server clock when it returns a positive value;
				// otherwise the current time in the default time zone is used.
				long serverTime = ServerTimeClient.getServerTime();
				if (serverTime > 0) {
					date.setTimeInMillis(serverTime);
				}
				
				JSONArray tokens = null;
				try {
					JSONArray requests = new JSONArray();
					JSONArray authorizations = new JSONArray();

		    		// Builds one header object per item in photosToDownload order, so requests
		    		// index j later belongs to the j-th item; the Authorization values are also
		    		// gathered separately for the signing request.
		    		for (VisitListItem item : photosToDownload) {
		    			
		    			String uuid = item.photo.getUuid();
		    			
		                String objectName = "enterprise/" + uuid;
		                GetObjectRequest req = new GetObjectRequest("zalronix-thumb", objectName);

			            JSONObject headers = req.buildSignedHeaders(date.getTime());
			            authorizations.put(headers.getString("Authorization"));
				    	requests.put(headers);
		    		}
		    		
		    		// the server signs the authorization headers
	                HttpUrl.Builder builder = new HttpUrl.Builder()
	        		        .scheme("https")
	        		        .host("app-server.example")
	        		        .port(443)
	        		        .addPathSegment("Authenticator")
	        		        .addPathSegment("ossSign");
		            
	                String token = MainApplication.getPrefs().getString("token", null);
	                
					FormEncodingBuilder formBuilder = new FormEncodingBuilder()
					.add("access",
							token)
					.add("json", authorizations.toString());
					Request request = new Request.Builder()
		                    .url(builder.build())
		                    .post(formBuilder.build())
		                    .build();
					
					try {
						
	                    Response httpRsp = MainApplication.getHttpClient()
	                    		.newCall(request).execute();
	                    
	                    if (httpRsp.isSuccessful()) {
							String rspText = httpRsp.body().string();
				            JSONObject rspObj = new JSONObject(rspText);
				            if (ResponseCode.OK == rspObj.getInt("responseCode")) {
				                JSONArray signedHeaders = rspObj.optJSONArray("signature");

			                	// Server signatures replace the local ones by position, and the
			                	// loop stops at the shorter array: 3 requests with 2 signatures
			                	// leave the third with its locally built header.
			                	for (int j = 0; j < signedHeaders.length() && j < requests.length(); j++) {
			                		requests.getJSONObject(j).put("Authorization", signedHeaders.getString(j));
			                	}
				            }
	                    } else {
	                    	// On a non-successful HTTP status, or on any responseCode other than
	                    	// OK, the requests keep their locally built headers and the downloads
	                    	// below still use them.
	                    	LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " generate headers 2 sign fail, http code" + httpRsp.code());
	                    	httpRsp.body().close();
	                    }
	                    
					} catch (Exception e) {
						// A failed call or an unparsable reply nulls the requests, so this pass
						// downloads nothing; this includes a missing signature array, whose
						// length() call throws.
						requests = null;
						LoggerManager.getInstance().getErrorLogger().logException(e);
					}
					
					tokens = requests;
				} catch (Exception e) {
					// Reached when building the local headers fails; tokens stays null and this
					// pass attempts no download.
					LoggerManager.getInstance().getErrorLogger().logException(e);
					LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " generate headers 2 sign fail, err=" + e.toString());
				}
				
				int downloadPhotoCnt = 0;
				
				if (tokens != null) {
					
					// Advances once per item, which keeps each download paired with the header
					// built for that item above.
					int tokenIndex = 0;
					
					for (VisitListItem item : photosToDownload) {
						
						// Ends the whole task in the middle of a batch as soon as syncing stops.
						if (activity.visitSyncThread == null) {
							return;
						}

		    			String uuid = item.photo.getUuid();
						String filePath = OfflineDbHelper.getAccessoryImagesDir() + "/" + uuid;
						String downloadedFilePath = filePath + OfflineDbHelper.getIconSuffix();
		    			
						try {
							
						    GetObjectRequest req = new GetObjectRequest(tokens.getJSONObject(tokenIndex++), downloadedFilePath, 30000, 60000);
	                		
		    		        req.download();

		    		        // The id is marked loaded as soon as download returns, even if no file
		    		        // appears, so that photo is not requested again.
		    		        activity.loadedPhotoIds.add(item.photo.getId());
		    		        
	                		File file = new File(downloadedFilePath);
	                		// Only an existing file is decoded into the item's thumbnail and
	                		// counted toward the adapter refresh.
	                		if (file.exists()) {
	                    		item.thumbnail = BitmapFactory.decodeFile(downloadedFilePath);
	                    		downloadPhotoCnt++;
	                		}
	                		
	                		Log.v(activity.logTag, "tried download photo=" + item.photo.getUuid());
						} catch (OssException ossEx) {
							LoggerManager.getInstance().getErrorLogger().logException(ossEx);
							LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " down photo " + item.photo.getUuid() + " oss fail, err=" + ossEx.toString());
							// An OSS error also marks the id as loaded, so that photo is not
							// retried, and any partly written file is deleted.
							activity.loadedPhotoIds.add(item.photo.getId());
							
							try {
	                			LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " down photo " + item.photo.getUuid() + "oss fail, delete it");
	                			
	                			File file = new File(downloadedFilePath);
		                		file.delete();
							} catch(Exception e2) {
								LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " down photo " + item.photo.getUuid() + "oss fail, delete fail " + e2.toString());
							}
						} catch(Exception e) {
							// Other errors leave the id unmarked, so after its file is deleted the
							// photo is tried again on a later pass.
							LoggerManager.getInstance().getErrorLogger().logException(e);
							LoggerManager.getInstance().getErrorLogger().log(activity.logTag + "down photo " + item.photo.getUuid() + " other fail, err=" + e.toString());
							
							try {
	                			LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " down photo " + item.photo.getUuid() + " other fail, delete it");
	                			
	                			File file = new File(downloadedFilePath);
		                		file.delete();
							} catch(Exception e2) {
								LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " down photo " + item.photo.getUuid() + " other fail, delete fail " + e2.toString());
							}
						}
					}
				}
				Log.v(activity.logTag, "downloadPhotoCnt=" + downloadPhotoCnt);
				
				// Checked before posting, so no adapter refresh is queued once syncing has
				// stopped.
				if (activity.visitSyncThread == null) {
					break;
				}

				if (downloadPhotoCnt > 0) {
					// The adapter is redrawn only when this pass set at least one thumbnail.
					activity.runOnUiThread(new AdapterRefreshRunnable(this));
				}
			}
			
			try {
				// Waits one second between passes over the pending list.
				Thread.sleep(1000);
			} catch (Exception e) {
				
			}
			
			if (activity.visitSyncThread == null) {
				break;
			}
			
		} while(true);
	}
}
