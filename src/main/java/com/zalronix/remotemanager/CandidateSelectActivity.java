/*
 * Drives a paged candidate picker. The first onResume creates the empty list and adapter and
 * starts a CandidateLoadTask thread, which fills the selected list in multi-select mode and then
 * calls loadNextPage. loadNextPage asks the overridable queryCandidates hook for 16 rows at the
 * current offset, advances offset and posts a SearchResultUpdater to the UI thread.
 * CandidateScrollListener starts further loads at the end of the list until allLoaded is set.
 * onPause interrupts any load thread and closes the dialog, and multiSelect survives recreation
 * through the saved state bundle.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Base screen for picking candidates with paged search; subclasses supply queryCandidates, the row views
 * and the selected items. Multi-select adds a tab for the selected list.
 */
public class CandidateSelectActivity extends BaseActivity {

	private LinearLayout tabsLayout;
	TextView selectingTab;
	TextView selectedTab;
	
	LinearLayout selectingLayout;
	LinearLayout selectedLayout;
	
	ListView candidateListView;
	
	ListView selectedListView;
	
	/**
	 * Read in onCreate before initViews, because initViews wires the tabs and the selected list
	 * only when it is true.
	 */
	protected boolean multiSelect;
	
	/**
	 * Null until the first onResume, which uses null to decide that a fresh load is needed.
	 */
	protected List candidates;
	
	protected ListItemAdapter adapter;
	
	protected List selectedItems;
	
	protected FilteredListAdapter selectedAdapter;
	
	String searchKey;
	/**
	 * Row index of the next page; starts at 0 and grows by 16 per loadNextPage call, e.g. 0, 16,
	 * 32.
	 */
	long offset;
	boolean allLoaded;
	
	WaitingDialog loadingDialog;
	
	Thread loadThread;
	
	protected TextView titleView;
	
	protected TextView purposeDescriptionView;
	
	/**
	 * The default returns null, which loadNextPage treats as the last page.
	 */
	protected List queryCandidates(String keyword, long start, long limit) {
		return null;
	}
	
	protected View getCandidateView(int position, View convertView, ViewGroup parent) {
		return null;
	}
	
	protected void loadSelectedCandidates() {
		
	}
	
	protected View getSelectedView(int position, View convertView, ViewGroup parent) {
		return null;
	}
	
	protected List getSelectedCandidates() {
		return null;
	}
	
	final void loadNextPage() {
		
		// Runs on a worker thread; 16 is both the page size and the end test, so a full page of 16
		// means more may follow, while null or 0 to 15 rows sets allLoaded.
		List newCandidates = queryCandidates(searchKey, offset, 16);
		
		// Offset advances even when the page is short or null.
		offset = offset + 16;
		
		if (newCandidates == null || newCandidates.size() < 16) {
			allLoaded = true;
		}
		
		// List and adapter changes are handed to the UI thread rather than made here.
		runOnUiThread(new SearchResultUpdater(CandidateSelectActivity.this, newCandidates));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_select_candidate);
		
		// Saved state wins over intent extras; with neither present, multiSelect stays false.
		if (savedInstanceState != null) {
			multiSelect = savedInstanceState.getBoolean("mIntentParamMultiSelect");
		} else {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				multiSelect = bundle.getBoolean("mIntentParamMultiSelect");
			}
		}
		
		initViews();
	}
	
	protected void initViews() {
		
		titleView = (TextView) findViewById(R.id.tvTitle);
		
		purposeDescriptionView = (TextView) findViewById(R.id.tvPurposeDescription);
		
		candidateListView = (ListView) findViewById(R.id.lvSelecting);

		TextView tvSearch = (TextView) findViewById(R.id.tvSearchBtn);
		
		((View) tvSearch.getParent()).setVisibility(View.VISIBLE);
		
		final EditText etSearchKey = (EditText) findViewById(R.id.etSearchKey);
		
		candidateListView.setOnScrollListener(new CandidateScrollListener(CandidateSelectActivity.this));
		
		tvSearch.setOnClickListener(new SearchClickListener(CandidateSelectActivity.this, etSearchKey));
		
		if (multiSelect) {
			
			tabsLayout = (LinearLayout) findViewById(R.id.llTabs);
			
			selectingTab = (TextView) findViewById(R.id.tvTabSelecting);
			selectedTab = (TextView) findViewById(R.id.tvTabSelected);
			
			selectingLayout = (LinearLayout) findViewById(R.id.llSelecting);
			selectedLayout = (LinearLayout) findViewById(R.id.llSelected);
			
			selectedListView = (ListView) findViewById(R.id.lvSelected);
			
			tabsLayout.setVisibility(View.VISIBLE);
			
			selectedTab.setOnClickListener(new ListTabClickListener(CandidateSelectActivity.this));
			selectingTab.setOnClickListener(new MapTabClickListener(CandidateSelectActivity.this));
			
			selectedItems = new ArrayList();
			selectedAdapter = new FilteredListAdapter(CandidateSelectActivity.this);
			selectedListView.setAdapter(selectedAdapter);
		}
	}
	
	@Override
	protected void onPause() {
		
		// Any exception from interrupt is ignored, and the reference is cleared either way.
		if (loadThread != null) {
			try {
				loadThread.interrupt();
			} catch (Exception e) { }
			loadThread = null;
		}
		
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		
		// True only on the first resume of this instance, so returning to the screen keeps the
		// loaded list instead of reloading it.
		if (candidates == null) {
			
			candidates = new ArrayList();
			
			offset = 0;
			allLoaded = false;
			
			adapter = new ListItemAdapter(CandidateSelectActivity.this);
			
			candidateListView.setAdapter(adapter);
			// The list stays hidden while the first page loads.
			candidateListView.setVisibility(View.GONE);
			
			loadingDialog = new WaitingDialog(getContext(), R.string.loading_more);
			loadingDialog.setCancelable(false);
			loadingDialog.show();
			
			loadThread = new Thread(new CandidateLoadTask(CandidateSelectActivity.this));
			
			loadThread.start();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		// Saved under the same key that onCreate reads back.
		outState.putBoolean("mIntentParamMultiSelect", multiSelect);
		
		super.onSaveInstanceState(outState);
	}
}
