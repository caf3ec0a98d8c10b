/*
 * Switches CandidateSelectActivity to the selected-items tab. It hides the selecting layout, swaps
 * the tab backgrounds, then copies the activity's current selections into selectedItems, which
 * FilteredListAdapter displays.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.enterpriseedition.R;

import java.util.List;
import java.util.Map;

class ListTabClickListener implements View.OnClickListener
{
    final CandidateSelectActivity owner;
    
    ListTabClickListener(CandidateSelectActivity owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v)
    {
        // Clicking the tab that is already showing does nothing, so the list is rebuilt only when
        // switching tabs.
        if (owner.selectedLayout.getVisibility() != View.VISIBLE)
        {
            owner.selectingLayout.setVisibility(View.GONE);
            owner.selectingTab.setBackgroundResource(R.drawable.bg_tabhost_title_unselected);
            
            owner.selectedLayout.setVisibility(View.VISIBLE);
            owner.selectedTab.setBackgroundResource(R.drawable.bg_tabhost_title_selected);

            List<Map<String, Object>> selectedCandidates = owner.getSelectedCandidates();

            // The list is cleared first so that repeated switches do not append duplicates; a null
            // or empty result leaves it empty.
            owner.selectedItems.clear();
            if (selectedCandidates != null && (!selectedCandidates.isEmpty()))
            {
                owner.selectedItems.addAll(selectedCandidates);
            }
            
            owner.selectedAdapter.notifyDataSetChanged();
            // With zero selections the list view is set to GONE; with one or more it is VISIBLE.
            owner.selectedListView.setVisibility(owner.selectedItems.isEmpty() ? View.GONE
                    : View.VISIBLE);
        }
    }
}
