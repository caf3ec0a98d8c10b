/*
 * Compound view with a search box, a candidate list, map-tab and action buttons and a purpose
 * text, inflated from customer_list_and_map. setCandidates numbers the items and shows all of
 * them; setSearchKey narrows shownCandidates by title substring, and refreshListAdapter rebuilds
 * the list from it. The map tab and the action button pass clicks to listeners given through
 * setMapTabListener and setTabItems. Child views are looked up in onFinishInflate, so the setters
 * that touch them must be called only after inflation.
 */
package com.zalronix.remotemanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalronix.remotemanager.BaseActivity;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 联系人列表和地图显示在同一个页面，能在其间切换显示的复合控件。
 */
public class CustomerListMapView extends LinearLayout {
    public ListView candidateListView;
    protected TextView purposeDescriptionView;
    private EditText searchEditText;
    private LinearLayout tabsContainer;
    private LinearLayout mapTabButton;
    /**
     * Full list from setCandidates; shownCandidates is either this same list object or a new
     * filtered list.
     */
    private ArrayList<MapMarkerItem> candidates;
    ArrayList<MapMarkerItem> shownCandidates;
    OnItemClickListener candidateSelectedListener;
    private LinearLayout buttonsContainer;
    private List<TextView> tabButtons;

    OnIndexSelectedListener mapTabListener;

    public CustomerListMapView(Context context) {
        this(context, null);
    }

    public CustomerListMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.customer_list_and_map, this, true);
    }

    final void filterCandidates(String constraint) {
        // Starts empty, so a null or empty candidate list always ends with no rows.
        shownCandidates = new ArrayList<>();

        if (null != candidates && !candidates.isEmpty()) {
            if (null == constraint || constraint.length() == 0) {
                // An empty key reuses the full list object instead of copying it.
                shownCandidates = candidates;
            }
            else {
                for (MapMarkerItem candidate : this.candidates) {
                    // The match is a case-sensitive substring test: key "ab" keeps "abc" and "xab"
                    // but not "Abc".
                    if (candidate.title.contains(constraint)) {
                        shownCandidates.add(candidate);
                    }
                }
            }
        }

        refreshListAdapter();
    }

    final void refreshListAdapter() {
        if (candidateListView.getVisibility() != VISIBLE) {
            candidateListView.setVisibility(VISIBLE);
        }

        // An empty ArrayAdapter replaces any previous adapter, so old rows disappear.
        if (null == shownCandidates || shownCandidates.isEmpty()) {
            candidateListView.setAdapter(new ArrayAdapter(getContext()
                    , android.R.layout.simple_expandable_list_item_1, new ArrayList()));
        } else {
            // A new adapter is built on each refresh instead of notifying the old one.
            CustomerListAdapter listAdapter = new CustomerListAdapter(this);
            candidateListView.setAdapter(listAdapter);
        }
    }

    public void setMapTabListener(OnIndexSelectedListener listener, boolean showTabs) {
        this.mapTabListener = listener;
        // Tabs appear only with a non-null listener and showTabs true; otherwise the map tab is
        // hidden and its click handler removed.
        if (null != this.mapTabListener && showTabs) {
            tabsContainer.setVisibility(VISIBLE);
            mapTabButton.setOnClickListener(new ClearSelectionClickListener(this));
        } else {
            tabsContainer.setVisibility(GONE);
            mapTabButton.setOnClickListener(null);
        }
    }

    public void setTabItems(List<String> labels, List<OnActionListener> actions) {
        if (null != actions && !actions.isEmpty()) {
            buttonsContainer.setVisibility(VISIBLE);
            int i;
            // labels is read with the same index as actions, so it needs at least as many entries
            // as the buttons bound here, or get throws.
            for (i = 0; i < tabButtons.size() && i < actions.size(); i++) {
                OnActionListener action = actions.get(i);
                TextView button = tabButtons.get(i);
                button.setVisibility(VISIBLE);
                button.setText(labels.get(i));
                button.setOnClickListener(new CallbackClickListener(this, action));
            }
            // 隐藏多余的按钮
            for (; i < tabButtons.size(); i++) {
                TextView button = tabButtons.get(i);
                button.setVisibility(GONE);
                button.setOnClickListener(null);
            }
        } else {
            // A null or empty action list hides the whole button row.
            buttonsContainer.setVisibility(GONE);
        }
    }

    // 列表未显示时重新显示列表，返回是否做了切换
    public boolean showListIfHidden() {
        boolean switched;
        // Returns true only if the list was hidden; refreshListAdapter makes it visible again and
        // reloads its rows.
        if (candidateListView.getVisibility() != VISIBLE) {
            refreshListAdapter();
            switched = true;
        } else {
            switched = false;
        }
        return switched;
    }

    public String getSearchKey() {
        if (null != searchEditText.getText()) {
            String key = searchEditText.getText().toString();
            // An empty field gives null, not an empty string.
            if (null != key && !key.isEmpty()) {
                return key;
            }
        }
        return null;
    }

    public ArrayList<MapMarkerItem> getShownCandidates() {
        return shownCandidates;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These lookups need the inflated layout, so the fields stay null until this runs.
        purposeDescriptionView = (TextView) findViewById(R.id.tvPurposeDescription);
        buttonsContainer = (LinearLayout) findViewById(R.id.llSearchBarBtns);
        tabsContainer = (LinearLayout) findViewById(R.id.llSearchBarTabs);
        candidateListView = (ListView) findViewById(R.id.lvCustomerList);
        // Only one search bar button is registered. setTabItems ignores any actions beyond
        // it.
        tabButtons = new ArrayList<>();
        tabButtons.add((TextView) findViewById(R.id.tvBtn1));
        mapTabButton = (LinearLayout) findViewById(R.id.llMapTab);
        searchEditText = (EditText) findViewById(R.id.etSearchKey);
        searchEditText.addTextChangedListener(new SearchKeyWatcher(this));
    }

    public void setCandidates(ArrayList<MapMarkerItem> candidates) {
        this.candidates = candidates;
        // candidates must be non-null; each item's index is overwritten with its position in this
        // list.
        for (int i=0 ; i<this.candidates.size() ; i++) {
            this.candidates.get(i).index = i;
        }
        // The full list is shown again even if the search box still holds a key, and the refresh
        // goes through runOnUiThread, which requires the context to be a BaseActivity.
        this.shownCandidates = this.candidates;

        ((BaseActivity) getContext()).runOnUiThread(new RefreshRunnable(this));
    }

    public void setOnCandidateSelectedListener(OnItemClickListener listener) {
        candidateSelectedListener = listener;
    }

    public void setPurposeDescription(String purposeDescription) {
        if (null == purposeDescription) {
            purposeDescriptionView.setVisibility(GONE);
        } else {
            purposeDescriptionView.setText(purposeDescription);
            purposeDescriptionView.setVisibility(VISIBLE);
        }
    }

    public void setSearchKey(String key) {
        searchEditText.setText(key);
        // Filters right after setting the text; a null or empty key shows every candidate.
        filterCandidates(key);
    }
}
