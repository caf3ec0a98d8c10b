/*
 * Shows a paged list of orders read from the offline database, filtered by order state and by the
 * creators picked in the user selector. onCreate builds the views and binds listeners, and every
 * onResume calls reload. reload resets the paging state, shows a waiting dialog and starts a
 * background thread running OrderListLoadRunnable. loadOrders fetches 16 rows per call, advances
 * offset, and hands the page to OrderListRefreshRunnable on the UI thread. The helper listeners
 * and runnables receive this activity and share its fields, such as offset, endReached,
 * orderItems, adapter and loadingDialog.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.OrderStateEnum;
import com.zalronix.remotemanager.common.PermissionActionEnum;
import com.zalronix.remotemanager.common.PermissionResourceEnum;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.OrderTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.view.OrganizationUserSelector;
import com.zalronix.remotemanager.view.SpinnerDialog;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity
{
	TextView filtersTitle;
	LinearLayout filtersLayout;
	
	/**
	 * 用于过滤订单的用户列表选择框
	 */
	OrganizationUserSelector userSelector;
	
	/**
	 * 显示订单列表的控件
	 */
	ListView orderList;
	
	/**
	 * 增加订单按钮
	 */
	private ImageView addButton;
	
	/**
	 * 用于加载更多结果
	 */
	View footerView;
	
	
	/**
	 * 用于存放查询到的全部订单
	 */
	ArrayList<OrderItem> orderItems;

	/**
	 * Replaced with a new instance on every reload, so each fresh load starts from an empty
	 * adapter.
	 */
	OrderListAdapter adapter;
	
	/**
	 * 用来过滤订单状态的下拉框
	 */
	private SpinnerDialog stateSpinner;
	
	/**
	 * 用于存放下拉框每一项对应的值
	 */
	private ArrayList<Integer> stateValues;
	
	/**
	 * 用户加载订单列表时使用
	 */
	private long offset;
	/**
	 * 记录是否已经达到列表底部
	 */
	boolean endReached;
	
	/**
	 * 加载等待框
	 */
	WaitingDialog loadingDialog;

	protected void initViews()
	{
		//配置标题
		((TextView)findViewById(R.id.tvTitle)).setText(R.string.order_manage);
		
		userSelector = (OrganizationUserSelector)findViewById(R.id.llOrgUserSelector);
		
		filtersTitle = (TextView)findViewById(R.id.tvFiltersTitle);
		
		filtersLayout = (LinearLayout)findViewById(R.id.llFilters);
		
		//获取订单状态过滤框
		stateSpinner = (SpinnerDialog)findViewById(R.id.spSelState);
		
		orderList = (ListView)findViewById(R.id.lvOrders);
		
		addButton = (ImageView)findViewById(R.id.ivAdd);

		//配置右上角增加订单按钮
		addButton.setVisibility(View.VISIBLE);
		
		orderItems = new ArrayList<OrderItem>();
		
		stateValues = new ArrayList<Integer>();
		
		//添加列表尾部正在加载提示
		footerView = LayoutInflater.from(getContext()).
				inflate(R.layout.common_list_footer, null, false);
		// The footer is added as non-selectable; reload adds it again if the list no longer has
		// one.
		orderList.addFooterView(footerView, null, false);
		
		ArrayList<Integer> permissionTypes = new ArrayList<Integer>();
		permissionTypes.add(1); 
		permissionTypes.add(2); 
		// The selector is limited to users allowed to read orders, using permission types 1 and 2.
		userSelector.initSelector(this, PermissionResourceEnum.ORDER.getName(),  
				PermissionActionEnum.READ.getName(), permissionTypes, true);
		//设置用户选择监听器
		userSelector.setOnUsersSelectedListener(new OrderListFilterListener(this));
		
		//构建适配器
		ArrayList<String> states = new ArrayList<String>();
		// stateValues runs parallel to the spinner labels: index 0 holds -1 for the "all" entry,
		// and index i+1 holds the value of the i-th OrderStateEnum. With N states the spinner
		// therefore has N+1 items.
		stateValues.add(-1);
		states.add(getString(R.string.total));//首先添加的是“全部”选项
		for(OrderStateEnum item:OrderStateEnum.values())
		{
			stateValues.add(item.getValue());
			states.add(item.getName());
		}
		stateSpinner.setAdapterWithTitle(new ArrayAdapter<String>(this, 
				R.layout.spinner_text_view, states), getString(R.string.select_order_state));

		stateSpinner.setOnItemSelectedListener(new OrderListSpinnerListener(this));
		
	}

	protected void bindListeners()
	{
		
		orderList.setOnScrollListener(new OrderListScrollListener(this));
		
		addButton.setOnClickListener(new OpenOrderEditClickListener(this));
		
		filtersTitle.setOnClickListener(new ToggleFilterClickListener2(this));
		
	}
	
	/**
	 * 加载订单列表，每次加载一页，初始时offset为0，查询完成一页结果后offset自动增加
	 */
	final void loadOrders()
	{
		try
		{
			// The spinner position indexes stateValues directly; reload rejects positions outside
			// that range before any load starts.
			int selectedState = stateValues.get(stateSpinner.getSelectedItemPosition());

			ArrayList<Long> selectedUsers = userSelector.getSelectedUsersId();
			
			Log.v(logTag, "query offlinedb begin " + System.currentTimeMillis());
			QueryBuilder<OrderTable, Long> orderQueryBuilder = getDatabaseHelper().getTableDao(OrderTable.class).queryBuilder();
			// The page size is 16. It must match the increment of offset and the endReached check
			// below.
			orderQueryBuilder.limit(Long.valueOf(16L));
			orderQueryBuilder.offset(this.offset);
			orderQueryBuilder.orderBy("createdTime", false);
			Where<OrderTable, Long> where = orderQueryBuilder.where();
			// For "all", one eq clause is pushed per state, and or(values.length) joins exactly
			// those clauses into a single OR.
			if(-1 == selectedState)
			{
				OrderStateEnum[] values = OrderStateEnum.values();
				for(OrderStateEnum item:values)
					where.eq("state", item); 
				where.or(values.length);
			}
			else
			{
				where.eq("state", OrderStateEnum.getState(selectedState));
			}
			// The selected-user list is never empty here because reload returns early on an empty
			// list. Two or more users are combined with or(size).
			if(1 == selectedUsers.size())
				where.eq("creator", selectedUsers.get(0));
			else
			{
				for(Long item:selectedUsers)
					where.eq("creator", item);
				where.or(selectedUsers.size());
			}
			// Keeps the operation types whose value is at least NONE and below DRAFT_ADD. These
			// are the values the operationType IN clause accepts.
			ArrayList<OperationTypeEnum> operationTypes = new ArrayList<OperationTypeEnum>();
			for(OperationTypeEnum item:OperationTypeEnum.values())
				if(item.getValue() >=
						OperationTypeEnum.NONE.getValue() 
						&& item.getValue() < 
						OperationTypeEnum.DRAFT_ADD.getValue())
					operationTypes.add(item);

			where.and(where.in("operationType", operationTypes), where, where);
			
			Log.v(logTag, "query statement=" + orderQueryBuilder.prepare().getStatement());
			List<OrderTable> tables = orderQueryBuilder.query();
			// offset moves ahead by 16 whatever the row count. For example, after the first page
			// the next query skips 16 rows.
			this.offset += 16L;
			Log.v(logTag, "query offlinedb done " + System.currentTimeMillis());

			// A short page marks the end. For example, 10 returned rows set endReached to true.
			if(tables == null || tables.size() < 16L)
				endReached = true;
			
			//获取订单详细数据
			ArrayList<OrderItem> page = new ArrayList<OrderItem>();
			if(tables != null && !tables.isEmpty())
			{
				for(OrderTable orderTable:tables)
				{
					// The receiver is refreshed from the customer table before OrderItem is built
					// from the order.
					getDatabaseHelper().getTableDao(CustomerTable.class).
							refresh(orderTable.getReceiver());
					page.add(new OrderItem(this, orderTable));
				}
			}
			
			// The page is added and the list refreshed on the UI thread so this method can run off it.
			runOnUiThread(new OrderListRefreshRunnable(this, page));
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// On failure the error is logged with the current offset, and no page is posted to the
			// UI thread.
			Log.e(logTag, "load orders by offset " + offset + " fail, err=" + e.toString());
			LoggerManager.getInstance().getErrorLogger().logException(e);
		}
		
	}

	/**
	 * 加载订单列表，offset从0开始
	 */
	final void reload()
	{
		// Returns without touching the list when no user is selected or the spinner position has
		// no matching state value.
		if(userSelector.getSelectedUsersId() == null || userSelector.getSelectedUsersId().isEmpty()
				|| stateSpinner.getSelectedItemPosition() < 0 
				|| stateSpinner.getSelectedItemPosition() >= stateValues.size())
			return;

		//清空列表
		orderItems.clear();
		
		offset = 0;
		endReached = false;
		if(orderList.getFooterViewsCount() < 1)
			orderList.addFooterView(footerView, null, false);
		adapter = new OrderListAdapter(this);
		orderList.setAdapter(adapter);
		// The list is hidden and the waiting dialog is shown before the first page is loaded off
		// the UI thread.
		orderList.setVisibility(View.GONE);

		loadingDialog = new WaitingDialog(getContext(), R.string.loading_more);
		loadingDialog.show();
		new Thread(new OrderListLoadRunnable(this)).start();
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_list);
		// initViews must run first, because bindListeners attaches to the views it assigns.
		initViews();
		bindListeners();
		
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the foreground reloads from offset 0 with the current filters.
		reload();
	}


}
