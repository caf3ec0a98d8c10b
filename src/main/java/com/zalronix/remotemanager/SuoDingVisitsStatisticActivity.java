/*
 * Loads per-user visit statistics and shows them as a horizontal-axis bar chart and as a list,
 * with one VisitStatItem per user. onCreate first takes its query (organization, user ids, time
 * range) from saved state or from the intent extras. If saved state holds a parsable non-empty
 * statistics JSON, the chart is rendered straight from it. Otherwise fetchStatistics starts a
 * SuoDingVisitsStatisticFetcher thread behind a cancelable waiting dialog. The thread and dialog
 * live in package-private fields so the helper listener and runnable classes, which all receive
 * this activity, can reach them. onDestroy interrupts that thread and closes the dialog.
 */
package com.zalronix.remotemanager;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuoDingVisitsStatisticActivity extends BaseActivity {

	View.OnClickListener tabClickListener = new VisitItemClickListener(this);

	long orgId = 0;
	long[] usersId = null;
	long startTime = 0, endTime = 0;

	LinearLayout listContainer;
	private ListView listView;

	ScrollView chartScrollView;
	private LinearLayout chartContainer;

	List<VisitStatItem> visitStatistics;

	/**
	 * Turns the server array into sorted items; a null or empty array gives an empty list, and an
	 * element missing any field is logged and skipped, so the result can be shorter than the
	 * input.
	 */
	List<VisitStatItem> parseStatisticsJson(JSONArray statJsonArray) {
		List<VisitStatItem> ret = new ArrayList<VisitStatItem>();
		if (statJsonArray == null || statJsonArray.length() <= 0) {
			return ret;
		}
		for (int i = 0; i < statJsonArray.length(); ++i) {
			try {
				JSONObject jsonObj = statJsonArray.getJSONObject(i);
				JSONObject user = jsonObj.getJSONObject("usr");
				// Each item needs the fields usr.id, usr.name, orgNm, vstCustNmbr, custNmbr and
				// percent; getLong, getString and the other getters throw if one is absent or of
				// the wrong type.
				VisitStatItem item = new VisitStatItem(SuoDingVisitsStatisticActivity.this);
				item.id = user.getLong("id");
				item.name = user.getString("name");
				item.organizationName = jsonObj.getString("orgNm");
				item.visitedNum = jsonObj.getInt("vstCustNmbr");
				item.totalNum = jsonObj.getInt("custNmbr");
				item.visitPercent = jsonObj.getDouble("percent");
				ret.add(item);
			} catch (Exception ex) {
				LoggerManager.getInstance().getErrorLogger().log(ex);
				LoggerManager.getInstance().getErrorLogger().log(logTag + "fail to parseStatisticsJson " + i + " of " + statJsonArray);
			}

		}
		// Chart bars and list rows both follow this sorted order.
		Collections.sort(ret, new VisitStatComparator(SuoDingVisitsStatisticActivity.this));

		return ret;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_suoding_visits_statistic);

		// Saved state wins over the intent, and only saved state can carry the cached statistics
		// JSON, so a recreated activity can redraw without a new request.
		if (savedInstanceState != null) {
			orgId = savedInstanceState.getLong("orgId", 0);
			usersId = savedInstanceState.getLongArray("usersId");
			startTime = savedInstanceState.getLong("startTime", 0);
			endTime = savedInstanceState.getLong("endTime", 0);
			statisticsJson = savedInstanceState.getString("mInstanceParamStatisticsJsonArray");
		} else if (getIntent() != null && getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();
			orgId = extras.getLong("orgId", 0);
			usersId = extras.getLongArray("usersId");
			startTime = extras.getLong("startTime", 0);
			endTime = extras.getLong("endTime", 0);
		}

		initViews();
		if (statisticsJson != null && !statisticsJson.isEmpty()) {
			try {
				// A parse failure is swallowed and leaves visitStatistics null, which falls
				// through to a fresh fetch below.
				visitStatistics = parseStatisticsJson(new JSONArray(statisticsJson));
			} catch (Exception ex) {
			}
		}

		// Both null and an empty list trigger a fetch, so a result with no users is requested
		// again rather than drawn.
		if (visitStatistics == null || visitStatistics.isEmpty()) {
			fetchStatistics();
		} else {
			renderChart();
		}
	}

	@Override
	protected void onDestroy() {
		// interrupt only signals the thread; the fetcher must check for it to stop early.
		if (loadingThread != null) {
			try {
				loadingThread.interrupt();
			} catch (Exception ex) {

			}
			loadingThread = null;
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * Saved under the key "mInstanceParamStatisticsJsonArray" and read back in onCreate; null when
	 * nothing was cached.
	 */
	private String statisticsJson;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putLong("orgId", orgId);
		outState.putLongArray("usersId", usersId);
		outState.putLong("startTime", startTime);
		outState.putLong("endTime", endTime);
		outState.putString("mInstanceParamStatisticsJsonArray", statisticsJson);
		super.onSaveInstanceState(outState);
	}

	WaitingDialog loadingDialog;
	Thread loadingThread;

	private void fetchStatistics() {
		// Without a network no thread is started; the dialog's buttons are wired to
		// OpenWirelessSettingsListener and FinishActivityOnClickListener.
		if (isNetworkAvailable() == false) {
			new DialogBuilder(getContext()).setTitle("网络未开启").setMessage("请先开启数据网络或Wifi。").setPositiveButton("确定", new OpenWirelessSettingsListener(this)).setNegativeButton("取消", new FinishActivityOnClickListener(this)).show();
			return;
		} else {
			loadingDialog = new WaitingDialog(this, "正在查询，请稍候");
			loadingDialog.setOnCancelListener(new VisitsCancelListener(this));

			loadingDialog.show();
			// The fetcher gets this activity, so it can fill the statistics and call renderChart
			// once the data is in.
			loadingThread = new Thread(new SuoDingVisitsStatisticFetcher(this));
			loadingThread.start();

		}
	}

	/**
	 * With remark null, a prompt appears only if visitedNum > 0 and confirms through
	 * QueryConfirmListener. With a non-empty remark it confirms through OpenCustomerListListener.
	 * An empty remark shows nothing. For example, remark null and visitedNum 0 does nothing.
	 */
	void showLockedCustomers(VisitStatItem item) {
		if (item.remark == null) {
			if (item.visitedNum > 0) {
				new DialogBuilder(getContext()).setMessage("查看 " + item.name + " 的锁定客户列表？").setPositiveButton("取消", new PlainDismissListener(this)).setNegativeButton("确定", new QueryConfirmListener(this, item)).show();
			}
		} else if (!item.remark.isEmpty()) {
			new DialogBuilder(getContext()).setMessage("查看 " + item.name + " 的锁定客户列表？").setPositiveButton("取消", new SimpleDismissListener(this)).setNegativeButton("确定", new OpenCustomerListListener(this, item)).show();

		}

	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.tvTitle);
		title.setText(R.string.suoding_visits_statistic);

		TextView tvTabChart = (TextView) findViewById(R.id.tvTabChart);
		TextView tvTabList = (TextView) findViewById(R.id.tvTabList);

		listContainer = (LinearLayout) findViewById(R.id.llList);
		listView = (ListView) findViewById(R.id.lvList);
		chartScrollView = (ScrollView) findViewById(R.id.svChart);
		chartContainer = (LinearLayout) findViewById(R.id.llChartContainer);
		// Each tab listener gets the tapped tab first and the other second.
		tvTabChart.setOnClickListener(new ShowFirstTabListener(this, tvTabChart, tvTabList));
		tvTabList.setOnClickListener(new ShowSecondTabListener(this, tvTabList, tvTabChart));

	}

	/**
	 * Builds a new BarChart, adds it to chartContainer and sets the list adapter; needs
	 * visitStatistics to be non-null.
	 */
	final void renderChart() {
		com.github.mikephil.charting.charts.BarChart barChart = new com.github.mikephil.charting.charts.BarChart(getContext());
		int titlebarHeight = findViewById(R.id.titleBar).getHeight();

		View parentView = (View) findViewById(R.id.titleBar).getParent();
		int realParentViewHeight = parentView.getHeight();
		// baseHeight is the parent's height minus the title bar and 20 px; these heights are read
		// at call time.
		int baseHeight = realParentViewHeight - titlebarHeight - 20;

		// The chart grows 25 dp per user and never gets shorter than baseHeight. For example, 40
		// users give 1000 dp converted through dpToPx, used only if it exceeds baseHeight.
		int adapterHeight = dpToPx(visitStatistics.size() * 25);// dp to px
		if (adapterHeight < baseHeight) {
			adapterHeight = baseHeight;
		}

		//set height
		LinearLayout.LayoutParams chartLayoutParams = (LinearLayout.LayoutParams) barChart.getLayoutParams();
		if (chartLayoutParams == null) {
			chartLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, adapterHeight);
		} else {
			chartLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
			chartLayoutParams.height = adapterHeight;

		}
		barChart.setLayoutParams(chartLayoutParams);

		// The params object is the one already set on the chart, so this margin still takes
		// effect.
		chartLayoutParams.setMargins(0, 0, 8, 0);

		barChart.setHighlightEnabled(false);

		barChart.setDrawBarShadow(false);
		barChart.setDrawValueAboveBar(true);

		barChart.setDescription("");

		// Integer.MAX_VALUE keeps value labels drawn however many bars there are.
		barChart.setMaxVisibleValueCount(Integer.MAX_VALUE);

		barChart.setPinchZoom(false);

		barChart.setDoubleTapToZoomEnabled(false);

		barChart.setDrawGridBackground(false);

		// Percent values top out at 100; the 110 limit on the range and on both axes leaves room
		// above a full bar for its value label.
		barChart.setVisibleXRangeMaximum(110f);
		XAxis xl = barChart.getXAxis();
		xl.setPosition(XAxis.XAxisPosition.BOTTOM);
		xl.setDrawAxisLine(true);
		xl.setDrawGridLines(false);
		// Fewer than 8 users use 16f text, otherwise 12f; the same rule sets the value text size
		// below.
		xl.setTextSize(visitStatistics.size() < 8 ? 16f : 12f);

		YAxis leftAxis = barChart.getAxisLeft();
		leftAxis.setDrawAxisLine(true);
		leftAxis.setDrawGridLines(false);
		leftAxis.setTextSize(14f);
		leftAxis.setAxisMaxValue(110f);
		leftAxis.setLabelCount(5);
		leftAxis.setValueFormatter(new IntAxisFormatter(this));

		YAxis rightAxis = barChart.getAxisRight();
		rightAxis.setDrawAxisLine(true);
		rightAxis.setDrawGridLines(false);
		rightAxis.setTextSize(14f);
		rightAxis.setAxisMaxValue(110f);
		rightAxis.setLabelCount(5);
		rightAxis.setValueFormatter(new IntValueFormatter(this));

		barChart.animateY(1500);

		barChart.getLegend().setEnabled(false);
		List<String> xVals = new ArrayList<String>();
		List<BarEntry> yVals1 = new ArrayList<BarEntry>();
		int[] setColors = new int[visitStatistics.size()];
		int j = 0;
		for (VisitStatItem item : visitStatistics) {
			xVals.add(item.name);
			// The x index j ties each bar to xVals and to setColors, so all three stay in the same
			// order.
			yVals1.add(new BarEntry((float) item.visitPercent, j));

			// At 80% or more the red part is (100 − percent) × 12, so 100 gives pure green and 90
			// gives rgb(120,255,0). Between 60 and 80 the green part is (percent − 60) × 12, so 70
			// gives rgb(255,120,0) and 60 gives pure red. Below 60 is pure red.
			if (item.visitPercent >= 80) {
				int g = (int) ((100 - item.visitPercent) * 12);
				if (g > 255) {
					g = 255;
				}
				setColors[j] = Color.rgb(g, 255, 0);
			} else if (item.visitPercent >= 60) {
				int g = (int) ((20 - (80 - item.visitPercent)) * 12);
				if (g > 255) {
					g = 255;
				}
				setColors[j] = Color.rgb(255, g, 0);
			} else {
				setColors[j] = Color.rgb(255, 0, 0);
			}
			j++;
		}

		BarDataSet set1 = new BarDataSet(yVals1, "锁定终端拜访率");
		set1.setBarSpacePercent(35f);
		set1.setValueFormatter(new PercentAxisFormatter(this));
		set1.setColors(setColors);

		List<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		dataSets.add(set1);

		BarData data = new BarData(xVals, dataSets);
		data.setValueTextSize(visitStatistics.size() < 8 ? 16f : 12f);

		barChart.setData(data);
		// Taps on bars go to ChartSelectListener, since highlighting itself is turned off above.
		barChart.setOnChartValueSelectedListener(new ChartSelectListener(this));
		barChart.setVisibility(View.VISIBLE);
		chartContainer.addView(barChart);
		// The list tab shows the same visitStatistics through VisitStatAdapter.
		listView.setAdapter(new VisitStatAdapter(this));

	}

}
