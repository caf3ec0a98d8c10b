/*
 * An activity that lists task assignments, with a state filter, a collapsible filter panel,
 * load-more scrolling and a button to add a task. On each resume it first checks a shared
 * preference that names tables changed by push notifications. If that preference names the
 * assignment table, it saves those pending updates in the background; otherwise loadAssignments
 * picks one background job. That job is a full first load, a fetch of a newly added task, or a
 * fetch of an updated one. Listeners and runnables receive this activity and work on its
 * package-private list, adapter and pending ids, and onPause interrupts whatever load is running.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalronix.remotemanager.common.TaskAssignmentStateEnum;
import com.zalronix.remotemanager.common.offlinedb.TaskAssignmentTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.SpinnerDialog;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示工作分派列表。
 */
public class TaskAssignmentListActivity extends BaseActivity {

    TextView filtersTitleView; 		// 高级筛选标题
    LinearLayout filtersLayout;		// 高级筛选面板
    SpinnerDialog typeSpinner;		// 任务类型

    /**
     * A value of 0 means nothing is pending; loadAssignments resets it to 0 once it has taken the
     * id.
     */
    long pendingUpdateTaskId;			// 待更新任务id
    /**
     * Set only from the result of the add-task screen, and read once by loadAssignments.
     */
    private long pendingTaskId;		// 待添加任务id

	ListView listView;				// 列表对象
	View emptyView;					// 空记录View

	/** 所有工作分派的缓存数据列表 */
	ArrayList<TaskAssignmentTable> assignments;
	/** 列表数据的适配器 */
	TaskAssignmentAdapter listAdapter;
	/** 任务状态值列表 */
	List<Integer> stateValues;
	/** 筛选条件列表 */
	List<Integer> filterIds;
	/** 用户个人信息 */
	UserTable userTable;
	/** 加载动画 */
	WaitingDialog loadingDialog;
	int selectedFilterIndex;
	long offset;
	boolean allLoaded;
	/** 新建任务按钮 */
	ImageView addButton;
	/** 后台加载线程 */
	Thread loadThread;
	/** 当前已选中的状态筛选类型 */
	int selectedIndex;

	/** 点击跳转事件接口 */
	View.OnClickListener clickListener = new TaskItemClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which adds the content that forbids later
		// window-feature requests.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_task_assignment_list);

		this.initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The preference holds table names as one string, and a substring test on the class's
		// simple name decides. For example, "UserTable,TaskAssignmentTable" matches and takes the
		// pending-updates path instead of loadAssignments.
		String needUpdateTable = MainApplication.getPrefs().getString("pushNotifiedTables2Update", null);
		if ((needUpdateTable != null) && needUpdateTable.contains(TaskAssignmentTable.class.getSimpleName())) {
	        this.loadingDialog = new WaitingDialog(this.getContext(), R.string.loading);
	        this.loadingDialog.show();
	        this.loadingDialog.setCancelable(false);
	        
			// The runnable receives the raw preference string, so it can see which tables were
			// flagged.
			this.loadThread = new Thread(new SavePendingUpdatesRunnable(this, needUpdateTable));
			this.loadThread.start();
		} else {
			this.loadAssignments();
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

	@Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	super.onActivityResult(requestCode, resultCode, intent);
    	// Only request code 1001 with a result intent counts, and the result code is not checked.
    	// A missing "id" extra gives 0, meaning nothing pending. The platform delivers results
    	// before onResume, so the id is picked up by the loadAssignments call that follows.
    	if ((1001 == requestCode) && (intent != null)) {
    		this.pendingTaskId = intent.getLongExtra("id", 0);
    	}
    }

    protected void initViews() {
    	TextView titleView = (TextView) this.findViewById(R.id.tvTitle);
    	titleView.setText(R.string.task_assignment);
    	
    	this.filtersTitleView = (TextView) this.findViewById(R.id.tvFiltersTitle);
    	this.filtersLayout = (LinearLayout) this.findViewById(R.id.llFilters);
    	this.typeSpinner = (SpinnerDialog) this.findViewById(R.id.spSelType);
    	SpinnerDialog stateSpinner = (SpinnerDialog) this.findViewById(R.id.spSelState);
        this.listView = (ListView) this.findViewById(R.id.lvTasks);
        this.addButton = (ImageView) this.findViewById(R.id.ivAdd);
        
		this.stateValues = new ArrayList<Integer>();
		this.filterIds = new ArrayList<Integer>();
		List<String> stateNames = new ArrayList<String>();
        
    	// Position 0 carries -1 for "all states", and each enum value follows in declaration
    	// order. stateValues and stateNames therefore share indexes: spinner position i filters by
    	// stateValues.get(i), and position 0 gives -1.
    	this.stateValues.add(-1);
        stateNames.add(this.getString(R.string.total));
		for (TaskAssignmentStateEnum value : TaskAssignmentStateEnum.values()) {
			this.stateValues.add(value.getValue());
			stateNames.add(value.getName());
		}
		this.selectedIndex = 0;
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getContext(), R.layout.spinner_text_view, stateNames);
		stateSpinner.setAdapterWithTitle(adapter, this.getString(R.string.select_task_assignment_state));

		stateSpinner.setOnItemSelectedListener(new TaskStateSelectedListener(this));
		// Index 0 selects the "total" entry, which matches selectedIndex above.
		stateSpinner.setSelection(this.selectedIndex);

		this.listView.setOnScrollListener(new LoadMoreScrollListener2(this));
		this.addButton.setOnClickListener(new AddTaskClickListener(this));
		this.filtersTitleView.setOnClickListener(new ToggleFilterClickListener(this));
    }
    
	/**
	 * Only one branch runs per call, in this order: full load while the list is null, then an
	 * added task, then an updated task. If both ids are pending, the added task is fetched now and
	 * the update waits for the next call; with nothing pending the call does nothing.
	 */
	final void loadAssignments() {
		if (this.assignments == null) {
			this.loadingDialog = new WaitingDialog(this.getContext(), R.string.loading);
			this.loadingDialog.setCancelable(false);
			this.loadingDialog.show();
			this.loadThread = new Thread(new CheckAddPermissionRunnable(this));
			this.loadThread.start();
		} else if (this.pendingTaskId > 0) {
			// The field is cleared before the thread starts, so a later resume cannot fetch the
			// same added task twice.
			long addTaskId = this.pendingTaskId;
			this.pendingTaskId = 0;
			this.loadingDialog = new WaitingDialog(this.getContext(), R.string.loading);
			this.loadingDialog.setCancelable(false);
			this.loadingDialog.show();
			this.loadThread = new Thread(new LoadTaskByIdRunnable(this, addTaskId));
			this.loadThread.start();
		} else if (this.pendingUpdateTaskId > 0) {
			long taskId = this.pendingUpdateTaskId;
			this.pendingUpdateTaskId = 0;
			this.loadingDialog = new WaitingDialog(this.getContext(), R.string.loading);
			this.loadingDialog.setCancelable(false);
			this.loadingDialog.show();
			this.loadThread = new Thread(new LoadTaskForUpdateRunnable(this, taskId));
			this.loadThread.start();
		}
	}
	
	final void refreshList() {
		// An already visible dialog is reused instead of stacking a second one. The loader always
		// starts and replaces loadThread, which onPause interrupts.
		if ((this.loadingDialog == null) || (!this.loadingDialog.isShowing())) {
			this.loadingDialog = new WaitingDialog(this.getContext(), R.string.loading);
			this.loadingDialog.setCancelable(false);
			this.loadingDialog.show();
		}
		this.loadThread = new Thread(new TaskAssignmentLoader3(this));
		this.loadThread.start();
	}
}
