/*
 * Read-only order detail screen. onCreate takes the order id and launchedByRelatedOrder from saved
 * state or extras. initViews binds the views and then disables every editable field. Each resume
 * loads the order through OrderLoadTask behind a non-cancelable dialog, while order is null or
 * needsReload is set. cancelOrder runs CancelOrderTask the same way with its own thread and
 * dialog. onPause interrupts both threads and dismisses both dialogs, so a pause abandons work in
 * flight.
 */
package com.zalronix.remotemanager;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.OrderTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInOrderTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.ArrayList;

public class OrderViewActivity extends BaseActivity {
	boolean productListExpanded;
	/**
	 * onResume clears this before reloading, so each time it is set it triggers one reload.
	 */
	boolean needsReload;
	WaitingDialog loadingDialog;
	Thread loadThread;
	WaitingDialog cancelDialog;
	Thread cancelThread;
	
	Drawable collapsedIcon;
	Drawable expandedIcon;
	
	ImageView copyButton;
	ImageView cancelButton;
	
	TextView stateView;
	LinearLayout serialLayout;
	TextView serialView;
	LinearLayout createTimeLayout;
	TextView createTimeView;
	TextView receiverView;
	TextView shipperView;
	LinearLayout creatorLayout;
	TextView creatorView;
	
	TextView totalPriceView;
	TextView reqArrivalTimeView;
	EditText commentEdit;
	EditText contactEdit;
	EditText addressEdit;
	EditText phoneEdit;
	
	TextView orderedProductsView;
	TextView orderedProductNumView;
	private ImageView addProductButton;
	ListView productList;
	
	long orderId;
	private boolean launchedByRelatedOrder;
	OrderTable order;
	ArrayList<ProductInOrderTable> products;
	/**
	 * Created once per activity instance and kept as a field.
	 */
	View.OnClickListener clickListener = new ProductDetailClickListener(this);
	
	private void initViews() {
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(R.string.order_view);
		copyButton = (ImageView) findViewById(R.id.ivCopy);
		cancelButton = (ImageView) findViewById(R.id.ivCancel);

		stateView = (TextView) findViewById(R.id.tvState);
		serialLayout = (LinearLayout) findViewById(R.id.llSerial);
		serialView = (TextView) findViewById(R.id.tvSerial);
		createTimeLayout = (LinearLayout) findViewById(R.id.llCreateTime);
		createTimeView = (TextView) findViewById(R.id.tvCreateTime);
		receiverView = (TextView) findViewById(R.id.tvReceiver);
		shipperView = (TextView) findViewById(R.id.tvShipper);
		creatorLayout = (LinearLayout) findViewById(R.id.llCreator);
		creatorView = (TextView) findViewById(R.id.tvCreator);

		totalPriceView = (TextView) findViewById(R.id.tvTotalPrice);
		reqArrivalTimeView = (TextView) findViewById(R.id.tvReqArrivalTime);
		commentEdit = (EditText) findViewById(R.id.etComment);
		addressEdit = (EditText) findViewById(R.id.etAddress);
		contactEdit = (EditText) findViewById(R.id.etContact);
		phoneEdit = (EditText) findViewById(R.id.etPhone);

		RelativeLayout productLayout = (RelativeLayout) findViewById(R.id.rlOrderedProducts);
		orderedProductsView = (TextView) findViewById(R.id.tvOrderedProducts);
		orderedProductNumView = (TextView) findViewById(R.id.tvOrderedProductNum);
		addProductButton = (ImageView) findViewById(R.id.ivAddProduct);
		productList = (ListView) findViewById(R.id.lvProducts);
		
		// Must run after every findViewById above, because disableFields dereferences those views.
		this.disableFields();
		productLayout.setOnClickListener(new ToggleDetailsClickListener(this));
		copyButton.setOnClickListener(new EditOrderClickListener(this));
		cancelButton.setOnClickListener(new CancelOrderClickListener(this));
	}

	/**
	 * Makes the form read-only. The receiver, shipper and arrival-time views and the four edits
	 * are disabled and made unclickable. Click listeners are cleared on the three text views. The
	 * add-product icon is set INVISIBLE, which keeps its layout space.
	 */
	private void disableFields(){
		receiverView.setEnabled(false);
		shipperView.setEnabled(false);
		reqArrivalTimeView.setEnabled(false);
		commentEdit.setEnabled(false);
		addressEdit.setEnabled(false);
		contactEdit.setEnabled(false);
		phoneEdit.setEnabled(false);
		
		receiverView.setClickable(false);
		shipperView.setClickable(false);
		reqArrivalTimeView.setClickable(false);
		commentEdit.setClickable(false);
		addressEdit.setClickable(false);
		contactEdit.setClickable(false);
		phoneEdit.setClickable(false);
		
		receiverView.setOnClickListener(null);
		shipperView.setOnClickListener(null);
		reqArrivalTimeView.setOnClickListener(null);
		
		addProductButton.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * restartAfterCanceled is passed to CancelOrderTask. The dialog cannot be cancelled by the
	 * user, so it closes only when the task or onPause dismisses it.
	 */
	void cancelOrder(boolean restartAfterCanceled){
		this.cancelDialog = new WaitingDialog(this.getContext(), "正在取消订单，请稍候");
		this.cancelDialog.setCancelable(false);
		this.cancelDialog.show();
		
		this.cancelThread = new Thread(new CancelOrderTask(this, restartAfterCanceled));
		this.cancelThread.start();
	}
	
	private void loadOrder(){
		this.loadingDialog = new WaitingDialog(this.getContext(), "正在加载，请稍等");
		// Not cancelable, so the user cannot dismiss the dialog while the order is loading.
		this.loadingDialog.setCancelable(false);
		this.loadingDialog.show();
		
		this.loadThread = new Thread(new OrderLoadTask(this));
		this.loadThread.start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order);
		
		if(savedInstanceState != null){
			this.launchedByRelatedOrder = savedInstanceState.getBoolean("launchedByRelatedOrder", false);
			this.orderId = savedInstanceState.getLong("orderId", 0);
		}else if(this.getIntent() != null && this.getIntent().getExtras() != null){
			Bundle bundle = this.getIntent().getExtras();
			
			this.orderId = bundle.getLong("orderId", 0);
			this.launchedByRelatedOrder = bundle.getBoolean("launchedByRelatedOrder", false);
		}
		
		this.initViews();
	}
	
	@Override
	public void onPause() {
		// Each thread field is nulled after it is interrupted, so the next resume or cancelOrder
		// creates a fresh thread.
		if(this.loadThread != null) {
			try {
				this.loadThread.interrupt();
				this.loadThread = null;
			} catch(Exception e){
			}
		}
		
		if(this.loadingDialog != null
				&& this.loadingDialog.isShowing()) {
			this.loadingDialog.dismiss();
			this.loadingDialog = null;
		}
		
		if(this.cancelThread != null) {
			try {
				this.cancelThread.interrupt();
				this.cancelThread = null;
			} catch(Exception e){
			}
		}
		
		if(this.cancelDialog != null
				&& this.cancelDialog.isShowing()) {
			this.cancelDialog.dismiss();
			this.cancelDialog = null;
		}

		super.onPause();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
		// The flag is cleared before loading, so a later reload needs it set again.
		if(this.order == null || this.needsReload){
			this.needsReload = false;
			this.loadOrder();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("launchedByRelatedOrder", this.launchedByRelatedOrder);
		outState.putLong("orderId", this.orderId);
		
		super.onSaveInstanceState(outState);
	}

}
