/*
 * Validates and saves an edited customer on a worker thread, then submits it to the server and
 * hands the outcome to UI-thread tasks. The run first calls saveCustomerInfo, then checks the
 * basic fields and phone numbers, then walks each attribute holder to sort its values into valid
 * and invalid lists. Inside one SQLite transaction it marks the customer row for add or update and
 * builds its JSON; a new customer keeps its own row, while an edit folds the working copy back
 * into originalCustomer. Between stages it checks the activity's secondaryThread, and when that is
 * null the run ends without posting any dialog.
 */
package com.zalronix.remotemanager;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.zalronix.remotemanager.common.CustomerAttributeInputConstraintEnum;
import com.zalronix.remotemanager.common.CustomerAttributeTypeEnum;
import com.zalronix.remotemanager.common.CustomerAttributeValueTypeEnum;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.offlinedb.CustomerAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.CustomerOwnershipTable;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.CustomizedConfigurationAccessManager;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.TableJsonMapper;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * the task thread to save customer's info before submit to the server
 */
class CustomerSubmitTask implements Runnable {
	/**
	 * Listener that started the task; the activity and all of its form state are reached through
	 * host.activity.
	 */
	final SubmitClickListener2 host;

	CustomerSubmitTask(SubmitClickListener2 host) {
		this.host = host;
	}

	@Override
	public void run() {
		String errMsg = null;
		// Persists the form into the activity's customer first; a false result skips every check
		// and ends with the data-error dialog.
		boolean saveResult = this.host.activity.saveCustomerInfo();
		// While secondaryThread is null the run does nothing further, not even an error dialog.
		if (null != this.host.activity.secondaryThread) {
			if (saveResult) {
				// Entries may carry a suffix after a colon; only the part before the first colon
				// is kept, so "name:x" becomes "name" and an entry without a colon is kept whole.
				HashSet<String> ignoredAttrs = CustomizedConfigurationAccessManager.getInstance().getIgnoredCustomerAttrViews();
				Iterator<String> iterIgnore = ignoredAttrs.iterator();
				HashSet<String> ignoredAttrSet = new HashSet<String>();
				while (iterIgnore.hasNext()) {
					String name = iterIgnore.next();
					String pair[] = name.split(":");
					ignoredAttrSet.add(pair[0]);
				}
				// Name counts as empty when null, blank after trimming or equal to the fixed
				// literal compared here; it is required unless "name" is ignored, in which case a
				// fixed text is stored instead.
				if ((null == this.host.activity.customer.getName()) || this.host.activity.customer.getName().trim().isEmpty()
						|| this.host.activity.customer.getName().equals("客户名称")) {
					if ((null == ignoredAttrSet) || !ignoredAttrSet.contains("name")) {
						errMsg = "请输入客户名称";
					}
					else {
						this.host.activity.customer.setName("无");
					}
				}
				// Each later check runs only while errMsg is null, so the first failing field
				// decides the message shown.
				if ((null == errMsg) && ((null == this.host.activity.customer.getAddress())
						|| this.host.activity.customer.getAddress().trim().isEmpty() || this.host.activity.customer.getAddress()
							.equals("客户地址"))) {
					if ((null == ignoredAttrSet) || !ignoredAttrSet.contains("address")) {
						errMsg = "请输入客户地址";
					}
					else {
						this.host.activity.customer.setAddress("无");
					}
				}
				// Contact has no literal comparison; only null or blank counts as empty.
				if ((null == errMsg) && ((null == this.host.activity.customer.getContact()) || this.host.activity.customer.getContact().trim().isEmpty())) {
					if ((null == ignoredAttrSet) || !ignoredAttrSet.contains("contact")) {
						errMsg = "请输入联系人";
					}
					else {
						this.host.activity.customer.setContact("无");
					}
				}
				if (null == errMsg) {
					// Phones are read from the edit views rather than from the customer object; at
					// least one of the two must pass.
					boolean validPhone = false, validMbPhone = false;
					if (null == this.host.activity.contactPhoneEdit.getText()
							|| null == this.host.activity.contactPhoneEdit.getText().toString()) {
					}
					else {
						// A landline must be two dash-separated parts: an area code starting with
						// 0 of 3 or 4 characters and a number of 7 or 8, so 021-12345678 passes
						// while 21-12345678 or an entry without a dash fails.
						String[] parts = this.host.activity.contactPhoneEdit.getText().toString().trim().split("-");
						if (null == parts || 2 != parts.length || !parts[0].startsWith("0") || 3 != parts[0].length() && 4 != parts[0].length()
								|| 7 != parts[1].length() && 8 != parts[1].length()) {
						}
						else {
							validPhone = true;
						}
					}
					if (null == this.host.activity.mobilePhoneEdit.getText() || null == this.host.activity.mobilePhoneEdit.getText().toString()) {
					}
					else {
						// A mobile number passes on length alone: exactly 11 characters after
						// trimming, with no digit check.
						if (11 == this.host.activity.mobilePhoneEdit.getText().toString().trim().length()) {
							validMbPhone = true;
						}
					}
					// When a phone field is ignored and its entry failed, a fixed number is
					// written and treated as valid, so an ignored phone never triggers the
					// missing-phone error.
					if (!validPhone && ((null != ignoredAttrSet) && ignoredAttrSet.contains("phone"))) {
						this.host.activity.customer.setPhone("021-88888888");
						validPhone = true;
					}
					if (!validMbPhone && ((null != ignoredAttrSet) && ignoredAttrSet.contains("mbPhone"))) {
						this.host.activity.customer.setMobilePhone("18888888888");
						validMbPhone = true;
					}
					if (!(validPhone || validMbPhone)) {
						errMsg = "联系人电话和手机至少要正确填写一项";
					}
					else {
						// With one phone valid, the failing one is set to null on the customer so
						// an invalid entry is not stored.
						if (!validPhone) {
							this.host.activity.customer.setPhone(null);
						}
						if (!validMbPhone) {
							this.host.activity.customer.setMobilePhone(null);
						}
					}
				}
				if (null != this.host.activity.secondaryThread) {
					// Values kept for the customer go to validAttrValues; optional inputs left
					// empty go to invalidAttrValues and are deleted further down.
					ArrayList<CustomerAttributeTable> validAttrValues = new ArrayList<CustomerAttributeTable>();
					ArrayList<CustomerAttributeTable> invalidAttrValues = new ArrayList<CustomerAttributeTable>();
					Iterator<EditAttributeHolder> iter = this.host.activity.attributeViews.values().iterator();
					// The outer loop stops at the first holder that produced an error.
					while (iter.hasNext() && (null == errMsg)) {
						EditAttributeHolder holder = iter.next();
						// A holder is mandatory only when its extraJson has the MANDATORY
						// constraint set to true; a missing extraJson means optional.
						boolean isMandatory = (null != holder.extraJson) && holder.extraJson.optBoolean(String
								.valueOf(CustomerAttributeInputConstraintEnum.MANDATORY.getValue()), false) ? true : false;
						Iterator<CustomerAttributeTable> iterAttrValue = holder.attributeValues.iterator();
						int attributeValueCount = 0;
						while (iterAttrValue.hasNext()) {
							CustomerAttributeTable attrValue = iterAttrValue.next();
							// Values without a stored id or marked disabled are neither counted
							// nor kept; for selection types a value with no option or a disabled
							// option is skipped too.
							if ((attrValue.getId() <= 0) || attrValue.getDisabled()) {
								continue;
							}
							if (CustomerAttributeTypeEnum.SINGLE_SELECTION == holder.attributeType.getType()
									|| CustomerAttributeTypeEnum.MULTI_SELECTION == holder.attributeType.getType()) {
								if ((null == attrValue.getOptionValue()) || attrValue.getOptionValue().getDisabled()) {
									continue;
								}
							}
							// Counts only values that survived the skips; the count feeds the
							// mandatory-selection check after this loop.
							attributeValueCount++;
							boolean validResult = true;
							if (CustomerAttributeTypeEnum.INPUT == holder.attributeType.getType()) {
								// Bounds come from extraJson under the MAX and MIN constraint keys
								// and default to the full double range, so an input without bounds
								// accepts any value.
								double maxValue = holder.extraJson.optDouble(String.valueOf(CustomerAttributeInputConstraintEnum.MAX.getValue()),
										Double.MAX_VALUE);
								double minValue = holder.extraJson.optDouble(String.valueOf(CustomerAttributeInputConstraintEnum.MIN.getValue()),
										-Double.MAX_VALUE);
								if (CustomerAttributeValueTypeEnum.DOUBLE == holder.attributeType.getValueType()) {
									// Double.MAX_VALUE marks an unset numeric input: a mandatory
									// one fails, an optional one is routed to the invalid list for
									// deletion.
									if (Double.MAX_VALUE == attrValue.getDoubleValue()) {
										if (isMandatory) {
											errMsg = holder.attributeType.getName() + " 必须填写";
										}
										else {
											validResult = false;
										}
									}
									else {
										// With max 100 a value of 150 fails as too large; with min
										// 0 a value of -1 fails as too small.
										if ((maxValue < attrValue.getDoubleValue())
												&& (isMandatory || (attrValue.getDoubleValue() != Double.MAX_VALUE))) {
											errMsg = holder.attributeType.getName() + " 数值太大";
										}
										if ((minValue > attrValue.getDoubleValue())
												&& (isMandatory || (attrValue.getDoubleValue() != Double.MAX_VALUE))) {
											errMsg = holder.attributeType.getName() + " 数值太小";
										}
									}
								}
								else if (CustomerAttributeValueTypeEnum.TEXT == holder.attributeType.getValueType()) {
									// A null text marks an empty text input; otherwise the bounds
									// apply to the text length, so with max 10 an 11-character
									// text fails as too long.
									if (null == attrValue.getTextValue()) {
										if (isMandatory) {
											errMsg = holder.attributeType.getName() + " 必须填写";
										}
										else {
											validResult = false;
										}
									}
									else {
										int length = attrValue.getTextValue().length();
										if (maxValue < length) {
											errMsg = holder.attributeType.getName() + " 文本太长";
										}
										if (minValue > length) {
											errMsg = holder.attributeType.getName() + " 文本太短";
										}
									}
								}
							}
							// An error leaves the value unsorted and ends this holder's loop; the
							// outer loop then stops as well.
							if (null != errMsg) {
								break;
							}
							if (validResult) {
								validAttrValues.add(attrValue);
							}
							else {
								invalidAttrValues.add(attrValue);
							}
						}
						if (CustomerAttributeTypeEnum.SINGLE_SELECTION == holder.attributeType.getType()
								|| CustomerAttributeTypeEnum.MULTI_SELECTION == holder.attributeType.getType()) {
							// A mandatory selection needs at least one counted value, but only
							// while its view is attached to attributeContainer; a detached view is
							// not checked.
							if (isMandatory && (this.host.activity.attributeContainer.indexOfChild(holder.view) >= 0) && (attributeValueCount < 1)) {
								errMsg = holder.attributeType.getName() + " 必须选择";
							}
						}
						else if (isMandatory && (CustomerAttributeTypeEnum.SELECT_TIME == holder.attributeType.getType())
								&& (null == holder.attributeValues.get(0).getTextValue())) {
							// A mandatory time field is checked only on its first value, whose
							// text must be non-null.
							errMsg = holder.attributeType.getName() + " 必须录入";
						}
					}
					if (null != this.host.activity.secondaryThread) {
						// Invalid values are deleted outside the transaction below and only when
						// validation passed; a delete failure becomes a data error.
						if ((null == errMsg) && !invalidAttrValues.isEmpty()) {
							try {
								// delete the invalid values directly
								this.host.activity.getDatabaseHelper().getTableDao(CustomerAttributeTable.class).delete(invalidAttrValues);
							}
							catch (Exception e) {
								LoggerManager.getInstance().getErrorLogger().logException(e);
								LoggerManager.getInstance().getErrorLogger().logMessage(
										this.host.activity.logTag + " delete dropped attributes fail, err=" + e.toString());
								errMsg = "数据异常，请退出应用重试";
							}
						}
						if (null != this.host.activity.secondaryThread) {
							// The transaction is opened on AccountManager's helper while the
							// writes go through the activity's DAOs; endTransaction in finally
							// ends it either way, committing only when setTransactionSuccessful
							// was reached.
							SQLiteDatabase db = AccountManager.getInstance().getDbHelper().getReadableDatabase();
							db.beginTransaction();
							JSONObject customerObj = null;
							try {
								if (null != errMsg) {
									// nothing is written when the form is not valid
								}
								else if (this.host.activity.customerId <= 0) {
									// A new customer (customerId not positive) keeps its own row,
									// marked ADD, and is serialized as is.
									this.host.activity.customer.setOperationType(OperationTypeEnum.ADD);
									this.host.activity.getDatabaseHelper().getTableDao(CustomerTable.class).update(this.host.activity.customer);
									customerObj = TableJsonMapper.customerToJson(this.host.activity.customer, this.host.activity
											.getDatabaseHelper());
								}
								else {
									// An edit copies the form fields onto originalCustomer, which
									// keeps the stored identity, while customer is removed further
									// down.
									this.host.activity.originalCustomer.setName(this.host.activity.customer.getName());
									this.host.activity.originalCustomer.setAddress(this.host.activity.customer.getAddress());
									this.host.activity.originalCustomer.setContact(this.host.activity.customer.getContact());
									this.host.activity.originalCustomer.setIsDealer(this.host.activity.customer.getIsDealer());
									this.host.activity.originalCustomer.setPhone(this.host.activity.customer.getPhone());
									this.host.activity.originalCustomer.setMobilePhone(this.host.activity.customer.getMobilePhone());
									this.host.activity.originalCustomer.setIsCooperated(this.host.activity.customer.getIsCooperated());
									this.host.activity.originalCustomer.setState(this.host.activity.customer.getState());
									this.host.activity.originalCustomer.setLatitude(this.host.activity.customer.getLatitude());
									this.host.activity.originalCustomer.setLongitude(this.host.activity.customer.getLongitude());
									// All attribute rows of originalCustomer are deleted, then
									// each valid value is repointed to it and updated.
									Dao<CustomerAttributeTable, Integer> customerAttrDao = this.host.activity.getDatabaseHelper().getCachedDao(CustomerAttributeTable.class);
									DeleteBuilder<CustomerAttributeTable, Integer> delete = customerAttrDao.deleteBuilder();
									delete.where().eq("customer", this.host.activity.originalCustomer);
									delete.delete();
									Iterator<CustomerAttributeTable> iterValue = validAttrValues.iterator();
									while (iterValue.hasNext()) {
										CustomerAttributeTable attrValue = iterValue.next();
										attrValue.setCustomer(this.host.activity.originalCustomer);
										customerAttrDao.update(attrValue);
									}
									// Ownership is replaced the same way: old rows for the
									// original are deleted, then the activity's ownership record
									// is attached and created or updated.
									Dao<CustomerOwnershipTable, Integer> customerOwnershipDao = this
											.host.activity.getDatabaseHelper().getCachedDao(CustomerOwnershipTable.class);
									DeleteBuilder<CustomerOwnershipTable, Integer> deleteOwnership = customerOwnershipDao
											.deleteBuilder();
									deleteOwnership.where().eq("customer", this.host.activity.originalCustomer);
									deleteOwnership.delete();
									this.host.activity.ownership.setCustomer(this.host.activity.originalCustomer);
									customerOwnershipDao.createOrUpdate(this.host.activity.ownership);
									// The working copy's ownership rows, attribute rows and
									// customer row are deleted only after the valid values were
									// repointed, so those values are not removed with it.
									deleteOwnership = customerOwnershipDao.deleteBuilder();
									deleteOwnership.where().eq("customer", this.host.activity.customer);
									deleteOwnership.delete();
									delete = customerAttrDao.deleteBuilder();
									delete.where().eq("customer", this.host.activity.customer);
									delete.delete();
									this.host.activity.getDatabaseHelper().getTableDao(CustomerTable.class).delete(this.host.activity.customer);
									// Marked UPDATE so the row stays pending until the server
									// accepts it, when it is reset to NONE below.
									this.host.activity.originalCustomer.setOperationType(OperationTypeEnum.UPDATE);
									this.host.activity.getDatabaseHelper().getTableDao(CustomerTable.class).update(this.host.activity.originalCustomer);
									customerObj = TableJsonMapper.customerToJson(this.host.activity.originalCustomer, this.host.activity
											.getDatabaseHelper());
								}
								// The usrSetCrdnt flag is added only when the activity recorded a
								// location change.
								if ((null != customerObj) && this.host.activity.locationChanged) {
									customerObj.put("usrSetCrdnt", true);
								}
								db.setTransactionSuccessful();
							}
							catch (Exception e) {
								LoggerManager.getInstance().getErrorLogger().logException(e);
								LoggerManager.getInstance().getErrorLogger().logMessage(
										this.host.activity.logTag + " btn submit handle before submit fail, err=" + e.toString());
								// Setting errMsg here also keeps the request below from being
								// sent.
								errMsg = "数据异常，请重启应用或重置数据";
							}
							finally {
								db.endTransaction();
							}
							if (null != this.host.activity.secondaryThread) {
								// Validation and storage errors go to MessageDialogTask; only a
								// clean save reaches the network request.
								if (null != errMsg) {
									this.host.activity.runOnUiThread(new MessageDialogTask(this, errMsg));
								}
								else {
									if (null != this.host.activity.secondaryThread) {
										// The path ends in "update" for an existing customer and
										// "add" for a new one; the form carries the account token
										// and the customer JSON.
										HttpUrl.Builder httpUrlBuilder = new HttpUrl.Builder().scheme("https").host("server.example").port(443).addPathSegment("customer")
												.addPathSegment(((this.host.activity.customerId > 0) ? "update" : "add"));
										FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", AccountManager.getInstance().getToken()).add(
												"json", customerObj.toString());
										Request httpRequest = new Request.Builder().url(httpUrlBuilder.build()).post(formBuilder.build()).build();
										// resultCode stays -1 when the HTTP status is not
										// successful; ndRstOffDb defaults to false and is later
										// passed on for logout.
										int resultCode = -1;
										boolean ndRstOffDb = false;
										try {
											Response httpResponse = MainApplication.getHttpClient().newCall(httpRequest).execute();
											if (httpResponse.isSuccessful()) {
												// check server response
												String jsonStr = httpResponse.body().string();
												JSONObject jsonObj = new JSONObject(jsonStr);
												resultCode = jsonObj.getInt("responseCode");
												ndRstOffDb = jsonObj.optBoolean("ndRstOffDb", false);
												// ID_EXISTS is treated as success, and the local
												// row's operation type is reset to NONE so it is no
												// longer pending.
												if ((ResponseCode.OK == resultCode) || (ResponseCode.ID_EXISTS == resultCode)) {
													resultCode = ResponseCode.OK;
													// update the local db
													if (this.host.activity.customerId <= 0) {
														this.host.activity.customer.setOperationType(OperationTypeEnum.NONE);
														this.host.activity.getDatabaseHelper().getTableDao(CustomerTable.class).update(this.host.activity.customer);
													}
													else {
														this.host.activity.originalCustomer.setOperationType(OperationTypeEnum.NONE);
														this.host.activity.getDatabaseHelper().getTableDao(CustomerTable.class).update(this.host.activity.originalCustomer);
													}
												}
											}
											else {
												// A failed status only closes the body to release
												// the connection; the code stays -1.
												httpResponse.body().close();
											}
										}
										catch (Exception e) {
											// Any exception here, including a missing responseCode
											// or a failing local update, is reported as IO_ERROR.
											LoggerManager.getInstance().getErrorLogger().logException(e);
											LoggerManager.getInstance().getErrorLogger().logMessage(
													this.host.activity.logTag + " submit customer fail, err=" + e.toString());
											resultCode = ResponseCode.IO_ERROR;
										}
										// The result is posted even if secondaryThread was cleared
										// while the request ran.
										this.host.activity.runOnUiThread(new SubmitResultTask2(this, resultCode, ndRstOffDb));
									}
								}
							}
						}
					}
				}
			}
			else {
				// saveCustomerInfo failed, so no validation ran and the non-cancelable data-error
				// dialog is shown.
				this.host.activity.runOnUiThread(new DataErrorDialogTask3(this));
			}
		}
	}
}
