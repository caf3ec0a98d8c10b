/*
 * Lets a user build the product lines of an order by switching between a tab that lists products
 * to pick from and a tab that shows the products already picked. Product pages are fetched on a
 * background thread, and each page holds at most 16 packages. With no search text, a page shows
 * the user's preferred products first and falls back to all other packages once the preferences
 * run out. With search text, a package is kept if any keyword appears in its name or in one of its
 * codes. Tapping a product opens a dialog. The dialog shows a reference price from the newest
 * matching price row and lets the user enter quantity, price, discount and a comment. Each
 * background task and its waiting dialog share fields that onPause clears.
 */
package com.zalronix.remotemanager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.offlinedb.OrderTable;
import com.zalronix.remotemanager.common.offlinedb.PriceTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInOrderTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPreferenceTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderSelectProductActivity extends BaseActivity {

	/**
	 * Narrows the preference query to this customer only when it is greater than zero.
	 */
	private long customerId;
	private long visitId;
	int invoker;
	/**
	 * Stored in and restored from the instance state bundle alongside the other launch arguments.
	 */
	long orderId;
	
	EditText searchEdit;
	/**
	 * Kept apart from the edit box and written back to it when the selecting tab is shown again.
	 */
	String searchKey;
	/**
	 * Saved under the key "mInSelectingPage" even though it is true when the selected tab is
	 * showing.
	 */
	boolean selectedTabShown;
	
	private TextView tabSelecting;
	private LinearLayout llSelecting;
	ListView selectingListView;
	View footerView;
	ProductSelectionAdapter selectingAdapter;
	/**
	 * Its size is the paging offset for the next query; queryProducts only creates it empty and
	 * never appends its own results to it.
	 */
	ArrayList<ProductPackageTable> products;
	/**
	 * Ids of preferred packages already listed, excluded from the plain package query so that a
	 * package is not listed twice.
	 */
	ArrayList<Long> preferredProductIds;
	/**
	 * Count of preferred products loaded once the preference pages ran out, including the last
	 * preference page. The plain package query pages from products.size() plus the current page's
	 * preferred count, minus this value. For example, if 16 were loaded and the next preference
	 * page yields 5, the base becomes 21 and the first plain page starts at offset 0 with limit 11.
	 */
	private int pageOffsetBase;
	/**
	 * Once true, queryProducts skips the preference query and pages only through plain packages.
	 */
	boolean preferenceExhausted;

	/**
	 * While true, loadProducts starts no more loads.
	 */
	boolean noMoreData;
	
	private TextView tabSelected;
	private LinearLayout llSelected;
	OrderedProductAdapter2 selectedAdapter;
	
	/**
	 * Every entry is expected to be an OrderedProductEntry, because findItemByInOrder casts each
	 * one.
	 */
	ArrayList<ProductEntry> productItems;
	
	WaitingDialog loadingDialog;
	/**
	 * Shared by product paging and by the load started in onResume, so onPause interrupts
	 * whichever was started last.
	 */
	Thread loadingThread;
	
	WaitingDialog deletingDialog;
	Thread deletingThread;
	
	View.OnClickListener itemClickListener;
	/**
	 * Must be set before either dialog opens, because the price lookup reads its shipper fields.
	 */
	OrderTable order;
	
	public OrderSelectProductActivity() {
		super();
		
		this.itemClickListener = new ProductItemClickListener3(this);
	}
	
	/**
	 * Scans the entries in order and returns the first whose order line has the same id, or null
	 * when the list is null or empty or nothing matches.
	 */
	ProductEntry findItemByInOrder(ProductInOrderTable orderProduct) {
		if((this.productItems == null) || this.productItems.isEmpty()) {
			return null;
		}
		
		for(ProductEntry item : this.productItems) {
			OrderedProductEntry orderedEntry = (OrderedProductEntry)item;
			if(orderedEntry.orderProduct.getId() == orderProduct.getId()) {
				return item;
			}
		}
		
		return null;
	}
	
	/**
	 * Returns the first entry whose package id equals the given package's id, or null on a null or
	 * empty list or when there is no match.
	 */
	ProductEntry findItemByPackage(ProductPackageTable productPackage) {
		if((this.productItems == null) || this.productItems.isEmpty()) {
			return null;
		}
		
		for(ProductEntry item : this.productItems) {
			if(item.productPackage.getId() == productPackage.getId()) {
				return item;
			}
		}
		
		return null;
	}
	
	/**
	 * Binds both tab panes, their adapters and the listeners; called once from onCreate after the
	 * content view is set.
	 */
	private void initViews() {
		TextView textView = (TextView)this.findViewById(R.id.tvTitle);
		textView.setText(R.string.select_products);
		
		this.findViewById(R.id.llCompany).setVisibility(View.GONE);
		
		this.tabSelecting = (TextView)this.findViewById(R.id.tvTabSelecting);
		this.llSelecting = (LinearLayout)this.findViewById(R.id.llSelecting);
		this.searchEdit = (EditText)this.findViewById(R.id.etSearchKey);
        this.selectingListView = (ListView)this.findViewById(R.id.lvProductsSelecting);
        Button searchBtn = (Button)this.findViewById(R.id.btnSearch);
        this.footerView =LayoutInflater.from(this.getContext()).inflate(R.layout.common_list_footer, null, false);
        // The footer is added before setAdapter, which older ListView versions require, and it is
        // registered as not selectable.
        this.selectingListView.addFooterView(this.footerView, null, false);
        this.selectingAdapter = new ProductSelectionAdapter(this);
        this.selectingListView.setAdapter(this.selectingAdapter);
        
        this.tabSelected = (TextView)this.findViewById(R.id.tvTabSelected);
        this.llSelected = (LinearLayout)this.findViewById(R.id.llSelected);
        ListView listView = (ListView)this.findViewById(R.id.lvProductsSelected);
        this.selectedAdapter = new OrderedProductAdapter2(this);
        listView.setAdapter(this.selectedAdapter);
        
        // Tapping the selected tab and tapping the selecting tab each hand control to a separate
        // listener object built with this activity.
        this.tabSelected.setOnClickListener(new OnSubmitClickListener(this));
        this.tabSelecting.setOnClickListener(new OnCancelClickListener(this));
        searchBtn.setOnClickListener(new OnSearchClickListener(this));
        
        this.selectingListView.setOnScrollListener(new OnProductListScrollListener(this));
	}
	
	/**
	 * Opens the dialog for a product that may already be in the order. The item must be null or an
	 * OrderedProductEntry, and its order line pre-fills the fields.
	 */
	@SuppressLint("InflateParams")
	void showEditDialog(ProductPackageTable productPackage, ProductEntry item) {
		//提取控件
		View dialogView = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_product_in_order, null);
		
		TextView tvRefPrice = (TextView)dialogView.findViewById(R.id.tvRefPrice);
		EditText etQuantity = (EditText)dialogView.findViewById(R.id.etQuantity);
		EditText etActualPrice = (EditText)dialogView.findViewById(R.id.etActualPrice);
		EditText etActualDiscount = (EditText)dialogView.findViewById(R.id.etActualDiscount);
		EditText etPresentReason = (EditText)dialogView.findViewById(R.id.etPresentReason);
		TextView tvSpec = (TextView)dialogView.findViewById(R.id.tvSpec);
		TextView tvUnit = (TextView)dialogView.findViewById(R.id.tvUnit);
		
		//设置控件属性
		etQuantity.setKeyListener(new DigitsKeyListener(true, true));
		// These fields, like the quantity field, accept digits with an optional sign and a decimal
		// point.
		etActualPrice.setKeyListener(new DigitsKeyListener(true, true));
		etActualDiscount.setKeyListener(new DigitsKeyListener(true, true));
		
		etQuantity.setEnabled(true);
		etActualPrice.setEnabled(true);
		etActualDiscount.setEnabled(true);
		etPresentReason.setEnabled(true);
		
		//计算参考价格
		DecimalFormat df = new DecimalFormat("0.00");
		// Stays 0 when no price row matches or when the query throws.
		double finalPrice = 0;
		
		try{
    		QueryBuilder<PriceTable, Long> theQueryBuilder = 
    				this.getDatabaseHelper().getTableDao(PriceTable.class).queryBuilder();
    		
    		// Prices are matched by the shipper organization when the order has one, otherwise by
    		// the shipper customer, and always by package and not-disabled.
    		Where<PriceTable, Long> where = theQueryBuilder.where();
    		if(this.order.getShipperOptOrganization() != null) {
    			where.eq("org", this.order.getShipperOptOrganization());
    		} else {
    			where.eq("dealer", this.order.getShipperOptCustomer());
    		}
    		where.and();
    		where.eq("productPackage", productPackage);
    		where.and();
    		where.eq("disabled", false);
    		
    		// Sorting by timestamp descending makes queryForFirst return the newest price row.
    		theQueryBuilder.orderBy("timestamp", false);
    		
    		PriceTable priceTable = theQueryBuilder.queryForFirst();
    		if(priceTable != null) {
    			finalPrice = priceTable.getPrice();
    		}
        }catch(SQLException e){
        }
		
		//设置价格所在控件的响应函数
		TextWatcher textPriceWatcher = new ProductAmountToRateWatcher(this, etActualPrice, finalPrice, 
				etActualDiscount, df);
		
		// The watchers are attached before the fields are filled below, so those setText calls
		// already reach them with the reference price.
		etActualPrice.addTextChangedListener(textPriceWatcher);
		
		TextWatcher textDiscountWatcher = new ProductRateToTotalWatcher(this, etActualDiscount, finalPrice, 
				etActualPrice, df);
		
		etActualDiscount.addTextChangedListener(textDiscountWatcher);
		
		//准备显示
    	if(this.getCurrentUser().getBaseOrganization().getId() == 2681) {
    		// These rows are shown only when the current user's base organization id equals 2681.
    		dialogView.findViewById(R.id.llSpec).setVisibility(View.VISIBLE);
    		dialogView.findViewById(R.id.llUnit).setVisibility(View.VISIBLE);
    		
    		//读取并填充规格
    		ProductPackageAttributeTypeTable attributeType = new ProductPackageAttributeTypeTable();
    		// Only the id is set, because the query below matches the foreign attribute type by
    		// its id. The first matching row's text becomes the spec.
    		attributeType.setId(81L);
    		try{
    			QueryBuilder<ProductPackageAttributeTable, Long>packageAttrQB = this.getDatabaseHelper().getTableDao(ProductPackageAttributeTable.class).queryBuilder();
    			Where<ProductPackageAttributeTable, Long> wherePackageAttr = packageAttrQB.where();
    			wherePackageAttr.eq("productPackage", productPackage);
    			wherePackageAttr.and();
    			wherePackageAttr.eq("disabled", false);
    			wherePackageAttr.and();
    			wherePackageAttr.eq("attributeType", attributeType);
    			
    			List<ProductPackageAttributeTable> productPackageAttributeList = packageAttrQB.query();
    			if(productPackageAttributeList.isEmpty() == false) {
    				tvSpec.setText(productPackageAttributeList.get(0).getTextValue());
    			}
    		}catch(SQLException e){
    		}
    		
    		tvUnit.setText(productPackage.getUnitName());
    	}
    	
		// Two decimals are always shown, for example 12.5 becomes "12.50" and 0 becomes "0.00".
		tvRefPrice.setText(df.format(finalPrice));
		
		//用已选产品的数据填充
		ProductInOrderTable orderProduct;
		if(item == null) {
			orderProduct = null;
		} else {
			orderProduct = ((OrderedProductEntry)item).orderProduct;
		}
		
		// A quantity of zero or less leaves the field empty instead of showing "0.00".
		if(orderProduct != null && orderProduct.getQuantity() > 0) {
			etQuantity.setText(df.format(orderProduct.getQuantity()));
		} else {
			etQuantity.setText(null);
		}
		
		// A stored price of zero or less falls back to the reference price.
		if(orderProduct != null && orderProduct.getActualPrice() > 0) {
			etActualPrice.setText(df.format(orderProduct.getActualPrice()));
		} else {
			etActualPrice.setText(df.format(finalPrice));
		}
		
		// A new line starts at a 100.00 discount rate. An existing line shows its stored rate even
		// when that rate is zero.
		etActualDiscount.setText(df.format(orderProduct == null ? 100.0 : orderProduct.getActualDiscountRate()));
		
		if(orderProduct != null && orderProduct.getComment() != null) {
			etPresentReason.setText(orderProduct.getComment());
		}
		
		//生成对话框
		DialogBuilder builder = new DialogBuilder(this.getContext());
		// The dialog title is the package's full name, and the save listener receives the same
		// item so that it can update that entry.
		builder.setTitle(productPackage.getFullName()).setCustomView(dialogView).
			setPositiveButton(this.getString(R.string.save),
				new SaveSelectedProductListener(this, etQuantity, item, productPackage, etActualPrice, 
					etActualDiscount, etPresentReason)).
			setNegativeButton(this.getString(R.string.back), 
				new CancelDialogListener3(this)).
			show();
	}
	
	/**
	 * Shows a waiting dialog that cannot be cancelled and runs the removal on a new thread.
	 * onPause interrupts that thread and dismisses the dialog.
	 */
	void deleteItem(ProductEntry item) {
		this.deletingDialog = new WaitingDialog(this.getContext(), "正在删除，请稍等");
		this.deletingDialog.setCancelable(false);
		this.deletingDialog.show();
		
		this.deletingThread = new Thread(new RemoveOrderProductTask(this, item));
		this.deletingThread.start();
	}
	
	/**
	 * Swaps the panes only when the selected pane is hidden, but always records that the selected
	 * tab is showing.
	 */
	final void switchToSelected() {
		if(this.llSelected.getVisibility() != View.VISIBLE) {
			this.llSelecting.setVisibility(View.GONE);
			this.tabSelecting.setBackgroundResource(R.drawable.bg_tabhost_title_unselected);
			
			this.llSelected.setVisibility(View.VISIBLE);
			this.tabSelected.setBackgroundResource(R.drawable.bg_tabhost_title_selected);
		}
		
		this.selectedTabShown = true;
	}
	
	/**
	 * Opens the dialog for a product that is not yet in the order. Its price lookup and spec rows
	 * match showEditDialog, but it attaches a different pair of watchers and starts with empty
	 * fields.
	 */
	@SuppressLint("InflateParams")
	final void showAddDialog(ProductPackageTable productPackage, ProductEntry item) {
		//提取控件
		View dialogView = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_product_in_order, null);
		
		TextView tvRefPrice = (TextView)dialogView.findViewById(R.id.tvRefPrice);
		EditText etQuantity = (EditText)dialogView.findViewById(R.id.etQuantity);
		EditText etActualPrice = (EditText)dialogView.findViewById(R.id.etActualPrice);
		EditText etActualDiscount = (EditText)dialogView.findViewById(R.id.etActualDiscount);
		EditText etPresentReason = (EditText)dialogView.findViewById(R.id.etPresentReason);
		TextView tvSpec = (TextView)dialogView.findViewById(R.id.tvSpec);
		TextView tvUnit = (TextView)dialogView.findViewById(R.id.tvUnit);
		
		//设置控件属性
		etQuantity.setKeyListener(new DigitsKeyListener(true, true));
		etActualPrice.setKeyListener(new DigitsKeyListener(true, true));
		etActualDiscount.setKeyListener(new DigitsKeyListener(true, true));
		
		etQuantity.setEnabled(true);
		etActualPrice.setEnabled(true);
		etActualDiscount.setEnabled(true);
		etPresentReason.setEnabled(true);
		
		//计算合理的默认价格和折扣
		DecimalFormat df = new DecimalFormat("0.00");
		// Set to 0 explicitly both when no row is found and when the query fails.
		double finalPrice = 0;
		
		try{
    		QueryBuilder<PriceTable, Long> theQueryBuilder = 
    				this.getDatabaseHelper().getTableDao(PriceTable.class).queryBuilder();
    		
    		Where<PriceTable, Long> where = theQueryBuilder.where();
    		if(this.order.getShipperOptOrganization() != null) {
    			where.eq("org", this.order.getShipperOptOrganization());
    		} else {
    			where.eq("dealer", this.order.getShipperOptCustomer());
    		}
    		where.and();
    		where.eq("productPackage", productPackage);
    		where.and();
    		where.eq("disabled", false);
    		
    		theQueryBuilder.orderBy("timestamp", false);
    		
    		PriceTable priceTable = theQueryBuilder.queryForFirst();
    		if(priceTable != null) {
    			finalPrice = priceTable.getPrice();
    		} else {
    			finalPrice = 0;
    		}
        }catch(SQLException e){
        	finalPrice = 0;
        }
		
		//设置价格所在控件的响应函数
		TextWatcher textPriceWatcher = new PriceDiscountWatcher(this, etActualPrice, finalPrice, 
				etActualDiscount, df);
		
		// As in the edit dialog, these watchers are attached before the default values are written
		// below.
		etActualPrice.addTextChangedListener(textPriceWatcher);
		
		TextWatcher textDiscountWatcher = new ProductRateToAmountWatcher(this, etActualDiscount, finalPrice, 
				etActualPrice, df);
		

		etActualDiscount.addTextChangedListener(textDiscountWatcher);
		
		//准备显示
    	if(this.getCurrentUser().getBaseOrganization().getId() == 2681) {
    		dialogView.findViewById(R.id.llSpec).setVisibility(View.VISIBLE);
    		dialogView.findViewById(R.id.llUnit).setVisibility(View.VISIBLE);
    		
    		//读取并填充规格
    		ProductPackageAttributeTypeTable attributeType = new ProductPackageAttributeTypeTable();
    		attributeType.setId(81L);
    		try{
    			QueryBuilder<ProductPackageAttributeTable, Long>packageAttrQB = this.getDatabaseHelper().getTableDao(ProductPackageAttributeTable.class).queryBuilder();
    			Where<ProductPackageAttributeTable, Long> wherePackageAttr = packageAttrQB.where();
    			wherePackageAttr.eq("productPackage", productPackage);
    			wherePackageAttr.and();
    			wherePackageAttr.eq("disabled", false);
    			wherePackageAttr.and();
    			wherePackageAttr.eq("attributeType", attributeType);
    			
    			List<ProductPackageAttributeTable> productPackageAttributeList = packageAttrQB.query();
    			if(productPackageAttributeList.isEmpty() == false) {
    				tvSpec.setText(productPackageAttributeList.get(0).getTextValue());
    			}
    		}catch(SQLException e){
    		}
    		
    		tvUnit.setText(productPackage.getUnitName());
    	}
    	
		// A new line starts with an empty quantity, the reference price and a 100.00 discount
		// rate.
		tvRefPrice.setText(df.format(finalPrice));
		etQuantity.setText(null);
		etActualPrice.setText(df.format(finalPrice));
		etActualDiscount.setText(df.format(100));
		
		//生成对话框
		DialogBuilder builder = new DialogBuilder(this.getContext());
		builder.setTitle(productPackage.getFullName()).setCustomView(dialogView).
			setPositiveButton(this.getString(R.string.save),
				new SaveNewProductListener(this, etQuantity, productPackage, etActualPrice, 
					etActualDiscount, etPresentReason)).
			setNegativeButton(this.getString(R.string.back), 
				new DismissDialogListener8(this)).
			show();
	}
	
	/**
	 * Always refreshes the search box from the saved key and asks for the next page, which does
	 * nothing once noMoreData is set.
	 */
	final void switchToSelecting() {
		if(this.llSelecting.getVisibility() != View.VISIBLE) {
			this.llSelected.setVisibility(View.GONE);
			this.tabSelected.setBackgroundResource(R.drawable.bg_tabhost_title_unselected);
			
			this.llSelecting.setVisibility(View.VISIBLE);
			this.tabSelecting.setBackgroundResource(R.drawable.bg_tabhost_title_selected);
		}
		
		this.selectedTabShown = false;
		
		this.searchEdit.setText(this.searchKey);
		this.loadProducts();
	}
	
	/**
	 * Each call shows a waiting dialog that cannot be cancelled and starts a new LoadProductsTask
	 * thread.
	 */
	final void loadProducts() {
		if(!this.noMoreData) {
			this.loadingDialog = new WaitingDialog(this.getContext(), "正在加载，请稍等");
			this.loadingDialog.setCancelable(false);
			this.loadingDialog.show();
			
			this.loadingThread = new Thread(new LoadProductsTask(this));
			this.loadingThread.start();
		}
	}
	
	/**
	 * Builds one page of at most 16 packages and returns it without adding it to products. Every
	 * query failure is logged and yields whatever was collected before it.
	 */
	final ArrayList<ProductPackageTable> queryProducts() {
		ArrayList<ProductPackageTable> results = new ArrayList<ProductPackageTable>();
        
		String[] keywords = null;
		// Splits on single spaces and drops blank tokens, so "  tea  cup " gives the keywords
		// "tea" and "cup". Blank text leaves keywords null.
		if(this.searchKey != null && this.searchKey.isEmpty() == false) {
			String[] tokens = this.searchKey.split(" ");
			ArrayList<String> filteredTokens = new ArrayList<String>();
			for(String token: tokens) {
				if(!token.trim().isEmpty()) {
					filteredTokens.add(token.trim());
				}
			}
			
			if(!filteredTokens.isEmpty()) {
				keywords = new String[filteredTokens.size()];
				filteredTokens.toArray(keywords);
			}
		}
		
        if(keywords != null && keywords.length > 0) {
        	try{
        		QueryBuilder<ProductPackageTable, Long> packageQB = this.getDatabaseHelper().getTableDao(ProductPackageTable.class).queryBuilder();
        		// The search pages by how many products are already loaded, 16 at a time, sorted
        		// by full name.
        		packageQB.offset((long)(this.products != null ? this.products.size() : 0));
        		packageQB.limit(16L);
        		packageQB.orderBy("fullName", true);
        		
        		Where<ProductPackageTable, Long> wherePackage = packageQB.where();
        		
        		// Each like pushes one clause onto the where stack. When there are several
        		// keywords, or(n) merges the last n clauses, so each column ends up with one
        		// clause that matches any keyword.
        		Where<ProductPackageTable, Long> whereFullName = null;
        		for(String key : keywords) {
        			whereFullName = wherePackage.like("fullName", new SelectArg("%" + key + "%"));
        		}
        		if(keywords.length > 1) {
        			whereFullName = wherePackage.or(keywords.length);
        		}
        		
        		Where<ProductPackageTable, Long> whereCommodityCode = null;
        		for(String key : keywords) {
        			whereCommodityCode = wherePackage.like("commodityCode", new SelectArg("%" + key + "%"));
        		}
        		if(keywords.length > 1) {
        			whereCommodityCode = wherePackage.or(keywords.length);
        		}
        		
        		Where<ProductPackageTable, Long> whereMnemonicCode = null;
        		for(String key : keywords) {
        			whereMnemonicCode = wherePackage.like("mnemonicCode", new SelectArg("%" + key + "%"));
        		}
        		if(keywords.length > 1) {
        			whereMnemonicCode = wherePackage.or(keywords.length);
        		}
        		
        		Where<ProductPackageTable, Long> whereBarCode = null;
        		for(String key : keywords) {
        			whereBarCode = wherePackage.like("barCode", new SelectArg("%" + key + "%"));
        		}
        		if(keywords.length > 1) {
        			whereBarCode = wherePackage.or(keywords.length);
        		}
        		
        		// A package matches when any keyword occurs in any of the four columns, and it
        		// must also be not disabled and have no rival company.
        		wherePackage.and(wherePackage.or(whereFullName, whereCommodityCode, whereMnemonicCode, whereBarCode),
        				wherePackage.eq("disabled", false));
        		wherePackage.and();
        		wherePackage.isNull("rivalCompany");
        		
        		Log.v(this.logTag, "query cmd=" + packageQB.prepareStatementString());
        		List<ProductPackageTable> queryResults = packageQB.query();
        		if(this.products == null) {
        			this.products = new ArrayList<ProductPackageTable>();
        		}
        		
        		if(queryResults != null && queryResults.size() > 0) {
        			results.addAll(queryResults);
        		}
        	}catch(Exception ex) {
        		Log.e(this.logTag, "query product fail, err=" + ex.toString());
        		
        		LoggerManager.getInstance().getErrorLogger().logException(ex);
        		LoggerManager.getInstance().getErrorLogger().logMessage(this.logTag + " query product fail");
        	}
        } else {
        	try{
        		Dao<ProductPackageTable, Long> productPackageDao = this.getDatabaseHelper().getTableDao(ProductPackageTable.class);
        		// Preferences are read for the current user, heaviest weight first, from the
        		// offset of the products already loaded.
        		if(!this.preferenceExhausted) {
            		QueryBuilder<ProductPreferenceTable, Long> preferenceQb = 
            				this.getDatabaseHelper().getTableDao(ProductPreferenceTable.class).queryBuilder();
            		preferenceQb.offset((long)(this.products == null ? 0 : this.products.size()));
            		preferenceQb.limit(16L);
            		preferenceQb.orderBy("preferenceWeight", false);
            		
            		Where<ProductPreferenceTable, Long> preferenceWhere = preferenceQb.where();
            		preferenceWhere.eq("user", this.getCurrentUser().getId());
            		preferenceWhere.and();
            		preferenceWhere.eq("disabled", false);
            		// Without a positive customerId, preferences for all customers of this user
            		// are read.
            		if(this.customerId > 0) {
            			preferenceWhere.and();
            			preferenceWhere.eq("customer", this.customerId);
            		}
            		
            		Log.v(this.logTag, "query cmd=" + preferenceQb.prepareStatementString());
            		List<ProductPreferenceTable> preferenceList = preferenceQb.query();
            		if(this.products == null) {
            			this.products = new ArrayList<ProductPackageTable>();
            		}
            		
            		if((preferenceList != null) && (!preferenceList.isEmpty())) {
            			if(this.preferredProductIds == null) {
            				this.preferredProductIds = new ArrayList<Long>();
            			}
            			
            			// Each referenced package is refreshed from its table before its fields
            			// are read. Packages with a rival company are skipped and not recorded as
            			// preferred.
            			for(ProductPreferenceTable preference : preferenceList) {
            				productPackageDao.refresh(preference.getProductPackage());
            				
            				if(preference.getProductPackage().getRivalCompany() == null) {
                				results.add(preference.getProductPackage());
                				this.preferredProductIds.add(preference.getProductPackage().getId());
            				}
            			}
            			
            		}
            		
            		// A page with fewer than 16 preferred packages marks the preferences as used
            		// up and fixes the offset base for plain paging.
            		if(results.size() < 16L) {
            			this.preferenceExhausted = true;
            			this.pageOffsetBase = this.products.size() + results.size();
            		}
            	}
            	
            	// Fills the rest of the 16 slots from packages that are not preferred. This also
            	// runs right after the preferences run out, on the same page.
            	if(results.size() < 16L) {
            		QueryBuilder<ProductPackageTable, Long> packageQB = productPackageDao.queryBuilder();
            		packageQB.offset((long)(this.products.size() + results.size() - this.pageOffsetBase));
            		packageQB.limit(16L - results.size());
            		packageQB.orderBy("fullName", true);
            		
            		Where<ProductPackageTable, Long> wherePackage = packageQB.where();
            		wherePackage.eq("disabled", false);
            		if(this.preferredProductIds != null && this.preferredProductIds.isEmpty() == false) {
            			wherePackage.and();
            			wherePackage.notIn("id", this.preferredProductIds);
            		}
            		wherePackage.and();
            		wherePackage.isNull("rivalCompany");
            		
            		Log.v(this.logTag, "query cmd=" + packageQB.prepareStatementString());
            		List<ProductPackageTable> queryResults = packageQB.query();
            		if(queryResults != null && queryResults.isEmpty() == false) {
            			results.addAll(queryResults);
            		}
            	}
        	}catch(Exception ex) {
        		Log.e(this.logTag, "query product fail, err=" + ex.toString());
        		
        		LoggerManager.getInstance().getErrorLogger().logException(ex);
        		LoggerManager.getInstance().getErrorLogger().logMessage(this.logTag + " query product fail");
        	}
        }
        
        return results;
	}
	
    /**
     * Saved state takes priority over the intent extras. Without either, every id stays 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_product_selecting);
        
        if(savedInstanceState != null) {
        	this.selectedTabShown = savedInstanceState.getBoolean("mInSelectingPage", false);
        	this.searchKey = savedInstanceState.getString("mSearchKey");
        	
        	this.customerId = savedInstanceState.getLong("customerId", 0);
        	this.invoker = savedInstanceState.getInt("invoker", 0);
    		this.orderId = savedInstanceState.getLong("orderId", 0);
    		this.visitId = savedInstanceState.getLong("visitId", 0);
        } else if(this.getIntent() != null && this.getIntent().getExtras() != null) {
        	Bundle args = this.getIntent().getExtras();
        	this.customerId = args.getLong("customerId", 0);
    		this.invoker = args.getInt("invoker");
    		this.orderId = args.getLong("orderId", 0);
    		this.visitId = args.getLong("visitId", 0);
        }
        
        this.initViews();
    }
    
    @Override
    protected void onDestroy(){
        super.onDestroy();
    }
    
    /**
     * Interrupts both background threads and dismisses their dialogs, so that no dialog stays
     * attached to a paused activity. Interrupt failures are ignored.
     */
    @Override
    public void onPause() {
    	if(this.loadingThread != null) {
    		try{
    			this.loadingThread.interrupt();
    			this.loadingThread = null;
    		} catch(Exception e) {
    		}
    	}
    	
    	if(this.loadingDialog != null && this.loadingDialog.isShowing()) {
    		this.loadingDialog.dismiss();
    		this.loadingDialog = null;
    	}
    	
    	if(this.deletingThread != null) {
    		try{
    			this.deletingThread.interrupt();
    			this.deletingThread = null;
    		} catch(Exception e) {
    		}
    	}
    	
    	if(this.deletingDialog != null && this.deletingDialog.isShowing()) {
    		this.deletingDialog.dismiss();
    		this.deletingDialog = null;
    	}
    	
        super.onPause();
    }
    
    /**
     * Each resume reloads the selected products on a new thread behind a waiting dialog that
     * cannot be cancelled.
     */
    @Override
    public void onResume() {
    	super.onResume();
    	loadingDialog = new WaitingDialog(this.getContext(), "正在加载，请稍等");
    	loadingDialog.setCancelable(false);
		loadingDialog.show();
		
		loadingThread = new Thread(new LoadSelectedProductsRunnable(this));
		loadingThread.start();
    }

    /**
     * Writes the same keys that onCreate reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outBundle) {
    	outBundle.putBoolean("mInSelectingPage", this.selectedTabShown);
    	outBundle.putString("mSearchKey", this.searchKey);
    	
    	outBundle.putLong("customerId", this.customerId);
		outBundle.putInt("invoker", this.invoker);
		outBundle.putLong("orderId", this.orderId);
		outBundle.putLong("visitId", this.visitId);
    	
        super.onSaveInstanceState(outBundle);
    }
}
