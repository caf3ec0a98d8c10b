/*
 * An activity that shows statistics for several users over a time range as a table with a
 * user-name column, a header row and a content area. User ids, data types and the start and end
 * times come from saved state or intent extras. onResume checks them: bad input brings up a dialog
 * that cannot be cancelled, and valid input with no rows yet starts the background loader. The
 * header row cannot be scrolled by the user; a listener on the content scroll view receives this
 * activity when the content moves.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalronix.remotemanager.common.UseStatisticDataTypeEnum;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.CustomHorizontalScrollView;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class UserStatisticActivity extends BaseActivity {

    /**
     * Package-private, so the scroll listener and loader given this activity can reach these
     * views.
     */
    CustomHorizontalScrollView titlesScroll;
    private CustomHorizontalScrollView contentScroll;
    private TextView descriptionView;

    LinearLayout userNameLayout;
    LinearLayout titlesLayout;
    LinearLayout contentLayout;

    /** 筛选区间开始时间 */
    long startTime;
    /** 筛选区间结束时间 */
    long endTime;
    /** 筛选的用户清单 */
    long[] userIds;
    /** 筛选的数据类型清单 */
    int[] dataTypes;
    /** 数据类型列表 */
    List<UseStatisticDataTypeEnum> dataTypeEnums;
    /** 数据内容 */
    List<UserStatisticHolder> rows;
    /** 数据获取线程 */
    Thread loadThread;
    /** 数据刷新进度条 */
    WaitingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_user_statistic);
        
        // Saved state wins over the intent extras; the keys match onSaveInstanceState. Without
        // either source the fields keep their defaults, which the check in onResume rejects.
        if (savedInstanceState != null) {
        	this.userIds = savedInstanceState.getLongArray("usersId");
        	this.dataTypes = savedInstanceState.getIntArray("dataTypes");
        	// A missing time reads as 0, which onResume treats as invalid.
        	this.startTime = savedInstanceState.getLong("startTime", 0);
        	this.endTime = savedInstanceState.getLong("endTime", 0);
        } else if ((this.getIntent() != null) && (this.getIntent().getExtras() != null)) {
        	Bundle bundle = this.getIntent().getExtras();
        	this.userIds = bundle.getLongArray("usersId");
        	this.dataTypes = bundle.getIntArray("dataTypes");
        	this.startTime = bundle.getLong("startTime", 0);
        	this.endTime = bundle.getLong("endTime", 0);
        }
        
        this.initViews();
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putLongArray("usersId", this.userIds);
		outState.putIntArray("dataTypes", this.dataTypes);
		outState.putLong("startTime", this.startTime);
		outState.putLong("endTime", this.endTime);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
    	// Each layout is cleared and its field set to null, so the views are released on destroy.
    	if (this.titlesLayout != null) {
    		this.titlesLayout.removeAllViews();
    		this.titlesLayout = null;
    	}
    	if (this.userNameLayout != null) {
    		this.userNameLayout.removeAllViews();
    		this.userNameLayout = null;
    	}
    	if (this.contentLayout != null) {
    		this.contentLayout.removeAllViews();
    		this.contentLayout = null;
    	}	
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Any null or empty array, any time at or below 0, or a start not before the end leads to
		// the error dialog. For example, start equal to end fails. Its button goes to a listener
		// that receives this activity.
		if ((this.userIds == null) || (this.userIds.length < 1) ||
			(this.dataTypes == null) || (this.dataTypes.length < 1) ||
			(this.startTime <= 0) || (this.endTime <= 0) || (this.startTime >= this.endTime)) {
			(new DialogBuilder(this.getContext())).setMessage("数据异常，请重启应用。").setCancelable(false).
					setPositiveButton("确定", new UserStatisticCloseListener(this)).show();
		} else if (this.rows == null) {
	        this.loadingDialog = new WaitingDialog(this.getContext(), R.string.loading);
	        // Unlike the other loading screens here, this one can be cancelled, and the cancel
	        // listener receives this activity.
	        this.loadingDialog.setCancelable(true);
	        this.loadingDialog.setOnCancelListener(new UserStatisticCancelListener(this));
	        this.loadingDialog.show();
	        
	    	this.loadThread = new Thread(new UserStatisticLoader(this));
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
        this.descriptionView = (TextView) this.findViewById(R.id.tvDescription);
        this.userNameLayout = (LinearLayout) this.findViewById(R.id.llUserName);
        this.titlesScroll = (CustomHorizontalScrollView) this.findViewById(R.id.hsvTitles);
        this.titlesLayout = (LinearLayout) this.findViewById(R.id.llTitles);
        this.contentScroll = (CustomHorizontalScrollView) this.findViewById(R.id.hsvContent);
        this.contentLayout = (LinearLayout) this.findViewById(R.id.llContent);
        titleView.setText(R.string.user_statistic);

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        String description = "";
        // 区间不超过一天时只显示开始日期
        if (this.endTime - this.startTime <= 86400000L) {
        	calendar.setTimeInMillis(this.startTime);
        	description = formatter.format(calendar.getTime());
        } else {
        	calendar.setTimeInMillis(this.startTime);
        	description = formatter.format(calendar.getTime()) + " 至 ";
        	calendar.setTimeInMillis(this.endTime - 1);
        	description = description + formatter.format(calendar.getTime());
        }
        this.descriptionView.setText(description);
        
        // The header row cannot be scrolled by hand; the content scroll listener, given this
        // activity, is the only hook on horizontal movement.
        this.titlesScroll.setScrollDisabled(true);
        this.titlesScroll.setHorizontalScrollBarEnabled(false); 
        this.contentScroll.setOnScrollChangedListener(new UserStatisticScrollListener(this));
    }
}
