/*
 * Collects an organization, product packages and a time window and launches
 * ProductInSaleReportStatisticActivity with them. Until the organization selector has reported its
 * permission check, onResume shows a cancellable waiting dialog and starts a thread that loads the
 * statistic-enabled, non-disabled packages with all preselected; the main-thread step that follows
 * sets up the selector for the sale amount report and fills a default window. The duration
 * spinner, the two date pickers and the product dialog change the shared startTime, endTime and
 * productSelected fields, which the query button checks and sends as intent extras.
 */
package com.zalronix.remotemanager;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.PermissionActionEnum;
import com.zalronix.remotemanager.common.PermissionResourceEnum;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.enterpriseedition.BuildConfig;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.StringUtil;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.MultiChoiceDialog;
import com.zalronix.remotemanager.view.OrganizationUserSelector;
import com.zalronix.remotemanager.view.OnCheckedChangeListener;
import com.zalronix.remotemanager.view.OnIdChangeListener;
import com.zalronix.remotemanager.view.SpinnerDialog;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ProductInSaleReportStatisticQueryActivity extends BaseActivity {

	TextView noPermissionView;
	OrganizationUserSelector orgUserSelector;
	TextView productsView, startTimeView, endTimeView;
	private SpinnerDialog durationSpinner;
	LinearLayout durationContainer;
	private Button queryButton;

	/**
	 * Last non-zero organization id reported by the selector; kept across recreation through saved
	 * state.
	 */
	long organizationId;
	/**
	 * Index into the duration list of initViews: 0 to 5 are presets computed by computeTimeRange,
	 * 6 is a custom range from the date pickers.
	 */
	int defaultDuration;
	/**
	 * Epoch milliseconds; 0 means not chosen, which the query button refuses.
	 */
	long startTime, endTime;

	List<ProductPackageTable> productPackages;
	/**
	 * Parallel to productPackages: productSelected[i] tells whether productPackages.get(i) is
	 * picked; both come from the loader thread.
	 */
	boolean[] productSelected;

	/**
	 * Becomes true when the selector reports its permission check; until then every onResume
	 * reloads. It is not saved, so recreation loads again.
	 */
	boolean permissionChecked;
	/**
	 * Cleared by onPause and by cancelling the dialog; the loader's posted step tests it to decide
	 * whether to use its result.
	 */
	Thread loadThread;
	WaitingDialog loadingDialog;

	private class FilterToggleListener implements OnCheckedChangeListener {

		/**
		 * Receives the selector's permission result: shows all filters and the query button, or
		 * hides them and shows a dialog whose button finishes the activity.
		 */
		@Override
		public void onPermissionChecked(boolean hasVisibility) {
			permissionChecked = true;

			if (hasVisibility) {
				noPermissionView.setVisibility(View.GONE);
				orgUserSelector.setVisibility(View.VISIBLE);
				productsView.setVisibility(View.VISIBLE);
				durationContainer.setVisibility(View.VISIBLE);
				queryButton.setVisibility(View.VISIBLE);

			} else {
				noPermissionView.setVisibility(View.VISIBLE);
				orgUserSelector.setVisibility(View.GONE);
				productsView.setVisibility(View.GONE);
				durationContainer.setVisibility(View.GONE);
				queryButton.setVisibility(View.GONE);

				DialogBuilder builder = new DialogBuilder(getContext());
				builder.setMessage("对不起，您没有任何统计数据的查看权限。").setPositiveButton("确定", new FinishOnDismissListener2()).show();
			}
		}
	}

	private class FinishOnDismissListener2 implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			finish();
		}
	}

	private class TimestampChangeListener implements OnIdChangeListener {

		@Override
		public void onIdChanged(long organizationId) {
			// A zero id keeps the previously recorded organization.
			if (0 != organizationId) {
				ProductInSaleReportStatisticQueryActivity.this.organizationId = organizationId;
			}
		}
	}

	private class ProductSelectClickListener implements OnClickListener {

		@Override
		public void onClick(View view) {

			MultiChoiceDialog.Builder builder = new MultiChoiceDialog.Builder(getContext(), R.string.select_product,
					R.string.add, R.string.cancel);

			// Labels follow productPackages order and productSelected gives the initial checks, so
			// dialog and list indexes line up.
			List<String> productLabels = new ArrayList<String>();
			for (ProductPackageTable productPackage : productPackages) {
				productLabels.add(productPackage.getFullName());
			}

			builder.setMultiChoiceItems(productLabels.toArray(new String[productLabels.size()]), productSelected);
			builder.setOnClickListener(new ProductSelectDialogClickListener(builder));
			builder.show();
		}
	}

	private class ProductSelectDialogClickListener implements android.content.DialogInterface.OnClickListener {

		MultiChoiceDialog.Builder builder;
		public ProductSelectDialogClickListener(MultiChoiceDialog.Builder builder) {
			super();
			this.builder = builder;
		}

		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			// productSelected is replaced before any check; the dialog's result is read by index
			// up to productPackages.size(), so it must be at least that long.
			productSelected = builder.getSelectedItems();

			int selectCount = 0;
			boolean[] throwawayArray = new boolean[productPackages.size()];
			for (int checkIndex = 0; checkIndex < productPackages.size(); checkIndex ++) {
				if (productSelected[checkIndex]) {
					++selectCount;

					throwawayArray[checkIndex] = true;
				}
			}

			// An empty choice only shows a dialog; the stored empty selection then makes the query
			// button refuse as well.
			if (selectCount <= 0) {
				DialogBuilder emptyFilterDialog = new DialogBuilder(getContext());
				emptyFilterDialog.setMessage("至少选择一个产品包！");
				emptyFilterDialog.setPositiveButton("确定", null).show();
				return;
			}

			// Counts entries marked in throwawayArray; a count below selectCount triggers a notice
			// after the label update.
			int availableCount = 0;
			for (int index = 0; index < productPackages.size(); index ++) {
				if (throwawayArray[index]) {
					++availableCount;
				}
			}

			boolean needNotify = false;
			String productName = "";

			if (availableCount <= 0) {
				DialogBuilder emptyFilterDialog = new DialogBuilder(getContext());
				emptyFilterDialog.setMessage("未选择任何可统计产品包！");
				emptyFilterDialog.setPositiveButton("确定", null).show();
				return;
			}

			if (availableCount < selectCount) {
				needNotify = true;
			}

			// Builds a comma-and-space separated list of full names in list order; with A and C of
			// A, B, C marked the label reads "A, C".
			for (int index = 0; index < productPackages.size(); index ++) {
				if (throwawayArray[index]) {
					if (productName.length() > 0) {
						productName += ", ";
					}
					productName += productPackages.get(index).getFullName();
				}
			}
			productsView.setText(productName);

			if (needNotify) {
				DialogBuilder notifyDialog = new DialogBuilder(getContext());
				notifyDialog.setMessage("部分选择的产品包不允许统计，仅统计可用的产品包。");
				notifyDialog.setPositiveButton("确定", null).show();
			}
		}
	}

	private class StartDateClickListener2 implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			final Calendar calendar = Calendar.getInstance();
			// The picker opens on today's date rather than the current startTime.
			DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
					Calendar selCalendar = Calendar.getInstance();
					// The start is the first millisecond of the picked day.
					selCalendar.set(year, month, dayOfMonth, 0, 0, 0);
					selCalendar.set(Calendar.MILLISECOND, 0);

					// A set end earlier than the new start drops the pick with an error dialog and
					// keeps the old startTime; an unset end (0) skips the check.
					if (endTime > 0 && selCalendar.getTimeInMillis() > endTime) {
						DialogBuilder dialog = new DialogBuilder(getContext());
						dialog.setMessage("日期区间错误。").setPositiveButton("确定", null).show();
						return;
					}

					startTime = selCalendar.getTimeInMillis();
					startTimeView.setText(StringUtil.showStartTime(startTime, false));
				}
			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

			datePickerDialog.show();
		}
	}

	private class EndDateClickListener2 implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			final Calendar calendar = Calendar.getInstance();
			DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
					Calendar selCalendar = Calendar.getInstance();
					// The end is the last millisecond of the picked day.
					selCalendar.set(year, month, dayOfMonth, 23, 59, 59);
					selCalendar.set(Calendar.MILLISECOND, 999);

					// A set start later than the new end drops the pick; choosing the start's own
					// day passes since 23:59:59.999 follows that day's midnight.
					if (startTime > 0 && selCalendar.getTimeInMillis() < startTime) {
						DialogBuilder dialog = new DialogBuilder(getContext());
						dialog.setMessage("日期区间错误。").setPositiveButton("确定", null).show();
						return;
					}

					endTime = selCalendar.getTimeInMillis();
					endTimeView.setText(StringUtil.showStartTime(endTime, false));
				}
			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

			datePickerDialog.show();
		}
	}

	/**
	 * Handles the duration spinner, switching between preset windows and the custom date pickers.
	 */
	private class TimeRangeSelectListener implements OnItemSelectedListener {

		String[] durations;
		public TimeRangeSelectListener(String[] durations) {
			super();
			this.durations = durations;
		}

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
			// Reselecting the current index is ignored, which preserves picked custom dates when
			// the custom entry is chosen again.
			if (defaultDuration == i) {
				return;
			}

			// Custom mode clears both times and shows the pickers with placeholder text; the query
			// button refuses until both dates are picked.
			if (6 == i) {
				startTimeView.setVisibility(View.VISIBLE);
				startTime = 0;
				startTimeView.setText("起始日期");

				endTimeView.setVisibility(View.VISIBLE);
				endTime = 0;
				endTimeView.setText("结束日期");

				defaultDuration = i;
				return;
			}

			defaultDuration = i;

			// Relies on defaultDuration having just been updated.
			computeTimeRange();

			startTimeView.setVisibility(View.GONE);
			endTimeView.setVisibility(View.GONE);
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {

		}
	}

	private class QueryCancelListener2 implements DialogInterface.OnCancelListener {

		/**
		 * Interrupts the loader, clears its reference so the posted step skips setup, and closes
		 * the screen.
		 */
		@Override
		public void onCancel(DialogInterface dialogInterface) {
			if (loadThread != null) {
				loadThread.interrupt();
				loadThread = null;
			}
			finish();
		}
	}

	private class QueryInitTask implements Runnable {

		@Override
		public void run() {
			// Background step: reads packages with the allow-statistic flag set that are not
			// disabled and selects all of them; an exception is only recorded for the main-thread
			// step.
			boolean exceptionOccurred = false;

			try {
				QueryBuilder<ProductPackageTable, Long> packageBuilder = getDatabaseHelper().getTableDao(ProductPackageTable.class).queryBuilder();
				Where packageWhere = packageBuilder.where();
				packageWhere.eq(ProductPackageTable.FIELD_NAME_ALLOW_STATISTIC, true);
				packageWhere.and();
				packageWhere.eq(ProductPackageTable.FIELD_NAME_DISABLED, false);

				productPackages = packageBuilder.query();
				// When no package qualifies, productSelected keeps its previous value.
				if (null != productPackages && productPackages.size() > 0) {
					productSelected = new boolean[productPackages.size()];
					for (int index = 0; index < productPackages.size(); index ++) {
						productSelected[index] = true;
					}
				}

			} catch (Exception e) {
				if (BuildConfig.DEBUG) e.printStackTrace();
				exceptionOccurred = true;
			}
			final boolean checkException = exceptionOccurred;

			// The follow-up runs on the main looper because dialogs and views must be touched on
			// the main thread.
			Handler mainHandler = new Handler(Looper.getMainLooper());
			mainHandler.post(new Runnable() {

				@Override
				public void run() {
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
						loadingDialog = null;
					}

					// A null loadThread means the screen paused or the load was cancelled
					// meanwhile, so the result is dropped without setting up the selector.
					if (loadThread != null) {
						loadThread = null;

						if (!checkException) {
							ArrayList<Integer> roleIds = new ArrayList<Integer>();
							roleIds.add(2);
							orgUserSelector.setup(ProductInSaleReportStatisticQueryActivity.this, PermissionResourceEnum.SALE_AMOUNT_REPORT.getName(),
									PermissionActionEnum.READ.getName(), roleIds, true, true);
							// A fresh start has startTime 0 and defaultDuration 0, so today's
							// window is computed and shown; a restored window stays as it was.
							if (startTime <= 0) {
								computeTimeRange();
								startTimeView.setText(StringUtil.showStartTime(startTime, false));
								endTimeView.setText(StringUtil.showStartTime(endTime, false));
							}
						}
					}
				}
			});
		}
	}

	private class QueryClickListener2 implements OnClickListener {

		@Override
		public void onClick(View view) {
			// No organization check runs here; a non-positive id reaches the statistic screen,
			// whose onResume shows its error dialog instead of loading.
			long selectedOrganizationId = orgUserSelector.getSelectedOrganizationId();

			// Copies the selection into availableArray and counts it; checks [false, true, true]
			// give 2.
			int availableCount = 0;
			boolean[] availableArray = new boolean[productPackages.size()];
			for (int index = 0; index < productPackages.size(); index ++) {
				if (productSelected[index]) {
					++availableCount;

					availableArray[index] = true;
				}
			}

			if (availableCount <= 0) {
				DialogBuilder emptyFilterDialog = new DialogBuilder(getContext());
				emptyFilterDialog.setMessage("未选择任何产品包，至少选择一个产品包！");
				emptyFilterDialog.setPositiveButton("确定", null).show();
				return;
			}

			availableCount = 0;
			for (int index = 0; index < productPackages.size(); index ++) {
				if (availableArray[index]) {
					++availableCount;
				}
			}

			// Compacts the chosen packages into parallel id and name arrays in list order; in the
			// example above packages 1 and 2 go to positions 0 and 1.
			long[] productPackageIds = new long[availableCount];
			String[] productNames = new String[availableCount];
			availableCount = 0;
			for (int index = 0; index < productPackages.size(); index ++) {
				if (availableArray[index]) {
					ProductPackageTable productPackage = productPackages.get(index);
					productPackageIds[availableCount] = productPackage.getId();
					productNames[availableCount] = productPackage.getFullName();
					++availableCount;
				}
			}

			// Both times stay 0 in custom mode until each picker has been used.
			if (startTime <= 0 || endTime <= 0) {
				DialogBuilder emptyFilterDialog = new DialogBuilder(getContext());
				emptyFilterDialog.setMessage("请选择起始日期和结束日期。");
				emptyFilterDialog.setPositiveButton("确定", null).show();
				return;
			}

			// Neither usersId nor ignoreSubOrg is sent, so the statistic screen reads null and
			// false for them.
			Intent intent = new Intent(getContext(), ProductInSaleReportStatisticActivity.class);
			intent.putExtra("orgId", selectedOrganizationId);
			intent.putExtra("productPackageIds", productPackageIds);
			intent.putExtra("productNames", productNames);
			intent.putExtra("startTime", startTime);
			intent.putExtra("endTime", endTime);
			startActivity(intent);
		}
	}

	/**
	 * Fills startTime and endTime with a half-open window [start, end) between local midnights for
	 * the preset in defaultDuration; index 6 or any other value leaves both alone.
	 */
	final void computeTimeRange() {
		Calendar calendar = Calendar.getInstance();
		// Truncates now to today's local midnight, the base for every case.
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.HOUR_OF_DAY, 0);

		switch (defaultDuration) {
			case 0: // 今天
				startTime = calendar.getTimeInMillis();
				calendar.add(Calendar.DAY_OF_YEAR, 1);
				endTime = calendar.getTimeInMillis();
				break;

			case 1: // 昨天
				endTime = calendar.getTimeInMillis();
				calendar.add(Calendar.DAY_OF_YEAR, -1);
				startTime = calendar.getTimeInMillis();
				break;

			case 2: // 本周，以周一为起点
				// With Sunday = 1 through Saturday = 7, MONDAY - dow reaches Monday from Monday to
				// Saturday (Friday: 2 - 6 = -4), and Sunday is taken as the last day of the week
				// (2 - 7 - 1 = -6).
				calendar.add(Calendar.DAY_OF_YEAR, Calendar.SUNDAY != calendar.get(Calendar.DAY_OF_WEEK) ?
						Calendar.MONDAY - calendar.get(Calendar.DAY_OF_WEEK) : Calendar.MONDAY - 7 - calendar.get(Calendar.DAY_OF_WEEK));
				startTime = calendar.getTimeInMillis();
				calendar.add(Calendar.DAY_OF_YEAR, 7);
				endTime = calendar.getTimeInMillis();
				break;

			case 3: // 上周，以周一为起点
				calendar.add(Calendar.DAY_OF_YEAR, Calendar.SUNDAY != calendar.get(Calendar.DAY_OF_WEEK) ?
						Calendar.MONDAY - calendar.get(Calendar.DAY_OF_WEEK) : Calendar.MONDAY - 7 - calendar.get(Calendar.DAY_OF_WEEK));
				// Last week ends at this Monday's midnight and starts seven days before.
				endTime = calendar.getTimeInMillis();
				calendar.add(Calendar.DAY_OF_YEAR, -7);
				startTime = calendar.getTimeInMillis();
				break;

			case 4: // 本月
				// Going back DAY_OF_MONTH - 1 days reaches the first (the 20th moves back 19); one
				// month later is the exclusive end.
				calendar.add(Calendar.DAY_OF_YEAR, 1 - calendar.get(Calendar.DAY_OF_MONTH));
				startTime = calendar.getTimeInMillis();
				calendar.add(Calendar.MONTH, 1);
				endTime = calendar.getTimeInMillis();
				break;

			case 5: // 上月
				calendar.add(Calendar.DAY_OF_YEAR, 1 - calendar.get(Calendar.DAY_OF_MONTH));
				// Last month ends at the first of this month and starts one month earlier.
				endTime = calendar.getTimeInMillis();
				calendar.add(Calendar.MONTH, -1);
				startTime = calendar.getTimeInMillis();
				break;

			default:
				break;
		}
	}

	protected void initViews() {

		TextView titleView = (TextView)findViewById(R.id.tvTitle);
		noPermissionView = (TextView)findViewById(R.id.tvNoPermission);
		orgUserSelector = (OrganizationUserSelector)findViewById(R.id.llOrgUserSelector);
		productsView = (TextView)findViewById(R.id.tvSelProducts);
		durationSpinner = (SpinnerDialog)findViewById(R.id.spSelDuration);
		durationContainer = (LinearLayout)findViewById(R.id.llSelDuration);
		startTimeView = (TextView)findViewById(R.id.tvSelStartTime);
		endTimeView = (TextView)findViewById(R.id.tvSelEndTime);
		queryButton = (Button)findViewById(R.id.query);

		titleView.setText(R.string.product_in_sale_report_statistic);
		// Listeners are attached before the loader thread sets up the selector.
		orgUserSelector.setOnPermissionCheckDoneListener(new FilterToggleListener());
		orgUserSelector.setOnOrganizationSelectedListener(new TimestampChangeListener());

		productsView.setOnClickListener(new ProductSelectClickListener());

		startTimeView.setOnClickListener(new StartDateClickListener2());
		endTimeView.setOnClickListener(new EndDateClickListener2());

		// Index order must match the cases of computeTimeRange and the custom check for 6 in
		// TimeRangeSelectListener.
		String[] durations = new String[] {
				"今天",
				"昨天",
				"本周",
				"上周",
				"本月",
				"上月",
				"自选起止时间"
		};

		ArrayAdapter<String> durationAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text_view, durations);
		durationSpinner.setAdapterWithTitle(durationAdapter, getString(R.string.select_time));
		// The spinner is positioned at defaultDuration, 0 or a restored index, before its listener
		// is attached.
		durationSpinner.setSelection(defaultDuration);
		durationSpinner.setOnItemSelectedListener(new TimeRangeSelectListener(durations));

		queryButton.setOnClickListener(new QueryClickListener2());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_product_in_sale_report_statistic_query);

		// Only the filter values come back; packages and their selection are reloaded, so every
		// package starts selected again.
		if (null != savedInstanceState) {
			organizationId = savedInstanceState.getLong("mOrganizationId", 0);
			defaultDuration = savedInstanceState.getInt("mDefaultDuration", 0);
			startTime = savedInstanceState.getLong("mStartTime", 0);
			endTime = savedInstanceState.getLong("mEndTime", 0);
		}

		initViews();
	}

	@Override
	protected void onPause() {
		if (null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

		// With loadThread cleared, the posted step skips setup and permissionChecked stays false,
		// so the next onResume reloads.
		if (null != loadThread) {
			try {
				loadThread.interrupt();
			} catch (Exception e) {
				// No operation;
			}

			loadThread = null;
		}

		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();

		// Each resume reloads until the selector has reported its permission check.
		if (!permissionChecked) {
			loadingDialog = new WaitingDialog(getContext(), R.string.loading);
			loadingDialog.setCancelable(true);
			loadingDialog.setOnCancelListener(new QueryCancelListener2());
			loadingDialog.show();

			loadThread = new Thread(new QueryInitTask());
			loadThread.start();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keys must match the m-prefixed ones read in onCreate.
		outState.putLong("mOrganizationId", organizationId);
		outState.putInt("mDefaultDuration", defaultDuration);
		outState.putLong("mStartTime", startTime);
		outState.putLong("mEndTime", endTime);

		super.onSaveInstanceState(outState);
	}
}
