/*
 * Switches back to the candidate-selecting tab, mirroring ListTabClickListener: it hides the
 * selected layout, swaps the tab backgrounds and refreshes the candidate adapter.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.enterpriseedition.R;

class MapTabClickListener implements View.OnClickListener
{
    
    final CandidateSelectActivity owner;
    
    MapTabClickListener(CandidateSelectActivity owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v)
    {
        // Does nothing when the selecting layout is already visible.
        if (owner.selectingLayout.getVisibility() != View.VISIBLE)
        {
            owner.selectedLayout.setVisibility(View.GONE);
            owner.selectedTab.setBackgroundResource(R.drawable.bg_tabhost_title_unselected);
            
            owner.selectingLayout.setVisibility(View.VISIBLE);
            owner.selectingTab.setBackgroundResource(R.drawable.bg_tabhost_title_selected);
            
            // The refresh makes the rows reflect the activity's current candidates list.
            owner.adapter.notifyDataSetChanged();
        }
    }
}
