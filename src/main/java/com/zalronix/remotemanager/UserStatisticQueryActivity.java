/*
 * A query form for user statistics. The user picks an organization and users, a preset period or
 * custom start and end dates, and a set of data types, then runs the query. On each resume, until
 * permissionChecked becomes true, it runs a cancellable background init task. The user selector's
 * permission-check listener receives this activity. The checked data types start from a
 * comma-separated preference, or all of them on first use. computeTimeRange turns the preset index
 * in defaultDuration into a start and end in milliseconds, at local midnight.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalronix.remotemanager.common.UseStatisticDataTypeEnum;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.OrganizationUserSelector;
import com.zalronix.remotemanager.view.SpinnerDialog;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

public class UserStatisticQueryActivity extends BaseActivity {

    /** 无权限提示 */
    TextView noPermissionView;
    /** 组织架构用户选择框 */
    OrganizationUserSelector userSelector;
    /** 时间段选择框 */
    private SpinnerDialog durationSpinner;
    LinearLayout durationLayout;
    /** 数据段起始时间 */
    TextView startTimeView;
    /** 数据段结束时间 */
    TextView endTimeView;
    /** 数据类型 */
    TextView dataTypeView;

	/** 查询button */
	private Button queryButton;

	/** 筛选的组织机构 */
	long organizationId;
    /** 筛选的用户数据 */
    long[] selectedUserIds;
	/** 筛选时间类型 */
	int defaultDuration;
	/** 筛选开始时间 */
	long startTime;
	/** 筛选结束时间 */
	long endTime;

	/** 全部数据类型列表 */
    List<UseStatisticDataTypeEnum> dataTypeList;
    /** 当前选中的数据类型列表 */
    boolean[] dataTypeChecked;

    /**
     * While this stays false, each onResume shows the dialog and starts the init task again.
     */
    boolean permissionChecked;
    /** 后台加载线程 */
    Thread loadThread;
    /** 加载动画 */
	WaitingDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_user_statistic_query);
		
		// Only saved state is read; on a first launch every field keeps 0, and a defaultDuration
		// of 0 means "today".
		if (savedInstanceState != null) {
			this.organizationId = savedInstanceState.getLong("mOrganizationId", 0);
			this.selectedUserIds = savedInstanceState.getLongArray("mSelectedUsersId");
			this.defaultDuration = savedInstanceState.getInt("mDefaultDuration", 0);
			this.startTime = savedInstanceState.getLong("mStartTime", 0);
			this.endTime = savedInstanceState.getLong("mEndTime", 0);
		}
		this.initViews();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putLong("mOrganizationId", this.organizationId);
		outState.putLongArray("mSelectedUsersId", this.selectedUserIds);
		outState.putInt("mDefaultDuration", this.defaultDuration);
		outState.putLong("mStartTime", this.startTime);
		outState.putLong("mEndTime", this.endTime);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!this.permissionChecked) {
			this.loadingDialog = new WaitingDialog(this.getContext(), R.string.loading);
			this.loadingDialog.setCancelable(true);
			this.loadingDialog.setOnCancelListener(new UserStatisticCancelListener2(this));
			this.loadingDialog.show();
			this.loadThread = new Thread(new VisitStatisticInitTask(this));
			this.loadThread.start();
		}
	}

	@Override
	protected void onPause() {
        if ((this.loadingDialog != null) && (this.loadingDialog.isShowing())) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
        if (this.loadThread != null) {
            try {
                this.loadThread.interrupt();
            } catch (Exception ex) {}
            this.loadThread = null;
        }
        super.onPause();
	}

	protected void initViews() {
    	TextView titleView = (TextView) this.findViewById(R.id.tvTitle);
    	titleView.setText(R.string.user_statistic);
    	this.noPermissionView = (TextView) this.findViewById(R.id.tvNoPermission);
    	this.userSelector = (OrganizationUserSelector) this.findViewById(R.id.llOrgUserSelector);
        this.durationSpinner = (SpinnerDialog) this.findViewById(R.id.spSelDuration);
        this.durationLayout = (LinearLayout) this.findViewById(R.id.llSelDuration);
        this.startTimeView = (TextView) this.findViewById(R.id.tvSelStartTime);
        this.endTimeView = (TextView) this.findViewById(R.id.tvSelEndTime);
        this.dataTypeView = (TextView) this.findViewById(R.id.tvSelDataType);
        this.queryButton = (Button) this.findViewById(R.id.query);

    	this.userSelector.setOnPermissionCheckDoneListener(new FilterPanelVisibilityListener(this));
    	this.userSelector.setOnOrganizationSelectedListener(new OrganizationSelectListener (this));
		this.startTimeView.setOnClickListener(new StartDatePickerClickListener(this));
		this.endTimeView.setOnClickListener(new EndDatePickerClickListener (this));
		
        // Positions 0 to 5 match the cases in computeTimeRange. Position 6, custom start and end,
        // falls to its default branch and keeps the times the date pickers set.
        String[] periodNames = new String[]{"今天", "昨天", "本周", "上周", "本月", "上月", "自选起止时间"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_text_view, periodNames);
        this.durationSpinner.setAdapterWithTitle(adapter, this.getString(R.string.select_time));
        // The saved preset is selected before the listener is attached.
        this.durationSpinner.setSelection(this.defaultDuration);
        this.durationSpinner.setOnItemSelectedListener(new PeriodSelectedListener(this, periodNames));
        
        // 初始化可以操作的数据选项
        this.dataTypeList = new ArrayList<UseStatisticDataTypeEnum>();
        // The enum's declaration order fixes the index that dataTypeChecked uses for each type.
        for (UseStatisticDataTypeEnum type : UseStatisticDataTypeEnum.values()) {
        	this.dataTypeList.add(type);
        }
        this.dataTypeChecked = new boolean[this.dataTypeList.size()];
        // 获取上次使用的筛选属性
        HashSet<Integer> checkedSet = new HashSet<Integer>();
        // One try covers the whole loop, so a bad token stops parsing but keeps the values read
        // before it. For example, "1,x,3" yields only {1}.
        try {
            String prefUsrStatistic = MainApplication.getPrefs().getString("prefUsrStstcAttr", null);
            if (prefUsrStatistic != null) {
            	for (String type : prefUsrStatistic.split(",")) {
            		checkedSet.add(Integer.parseInt(type));
            	}
            }
        } catch (Exception ex) {}
        // 初始化默认选中的筛选属性，注意：第一次使用默认全部都选
        int checkedNum = 0;
        for (int index = 0; index < this.dataTypeChecked.length; index++) {
        	// An empty set checks every type. Otherwise only types whose value is in the set are
        	// checked, so a preference of "2,5" checks the types with values 2 and 5. If it
        	// matches no type, nothing is checked and the label shows 0.
        	if (checkedSet.isEmpty() || checkedSet.contains(this.dataTypeList.get(index).getValue())) {
        		this.dataTypeChecked[index] = true;
        		checkedNum++;
        	}
        }
        this.dataTypeView.setText("已选" + checkedNum + "个");
		this.dataTypeView.setOnClickListener(new DataTypeDialogClickListener(this));

		this.queryButton.setOnClickListener(new QueryClickListener3(this));
    }
	
	/** 根据选择的时间段条件，确定startTime和endTime */
	final void computeTimeRange() {
		// The time fields are truncated to local midnight today; each range below is [start, end)
		// built from that instant.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.HOUR_OF_DAY, 0);

		switch (this.defaultDuration) {
			// Today: start is midnight today and end is midnight tomorrow.
			case 0:	// 今天
				this.startTime = calendar.getTimeInMillis();
				calendar.add(Calendar.DAY_OF_YEAR, 1);
				this.endTime = calendar.getTimeInMillis();
				break;
			// Yesterday: end is midnight today and start is 24 calendar hours earlier.
			case 1:	// 昨天
				this.endTime = calendar.getTimeInMillis();
				calendar.add(Calendar.DAY_OF_YEAR, -1);
				this.startTime = calendar.getTimeInMillis();
				break;
			case 2:	// 本周
				// Weeks start on Monday. DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so on
				// Wednesday (4) the offset 2 - 4 = -2 lands on Monday. Sunday would give +1, so it
				// goes back 6 days instead.
				if (Calendar.SUNDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
					calendar.add(Calendar.DAY_OF_YEAR, -6);
				} else {
					calendar.add(Calendar.DAY_OF_YEAR, 2 - calendar.get(Calendar.DAY_OF_WEEK));
				}
				this.startTime = calendar.getTimeInMillis();
				// The end is the Monday after, 7 days on.
				calendar.add(Calendar.DAY_OF_YEAR, 7);
				this.endTime = calendar.getTimeInMillis();
				break;
			case 3:	// 上周
				if (Calendar.SUNDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
					calendar.add(Calendar.DAY_OF_YEAR, -6);
				} else {
					calendar.add(Calendar.DAY_OF_YEAR, 2 - calendar.get(Calendar.DAY_OF_WEEK));
				}
				// Last week ends at this Monday's midnight and starts 7 days before it.
				this.endTime = calendar.getTimeInMillis();
				calendar.add(Calendar.DAY_OF_YEAR, -7);
				this.startTime = calendar.getTimeInMillis();
				break;
			case 4:	// 本月
				// Moves back to the first of the month: on day 15 the offset is 1 - 15 = -14.
				calendar.add(Calendar.DAY_OF_YEAR, 1 - calendar.get(Calendar.DAY_OF_MONTH));
				this.startTime = calendar.getTimeInMillis();
				// Adding one month gives the first of next month, whatever the month's length.
				calendar.add(Calendar.MONTH, 1);
				this.endTime = calendar.getTimeInMillis();
				break;
			case 5:	// 上月
				calendar.add(Calendar.DAY_OF_YEAR, 1 - calendar.get(Calendar.DAY_OF_MONTH));
				// Last month ends at the first of this month and starts one calendar month
				// earlier.
				this.endTime = calendar.getTimeInMillis();
				calendar.add(Calendar.MONTH, -1);
				this.startTime = calendar.getTimeInMillis();
				break;
			default:
				break;
		}
	}
}
