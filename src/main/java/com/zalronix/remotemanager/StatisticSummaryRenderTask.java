/*
 * UI-thread task that draws the summary from activity.items as filled by StatisticSummaryLoader.
 * For each organization group it inflates rows of up to three blocks, each showing an entry's
 * figure above its label, and it dismisses the loading dialog at the end. The container is emptied
 * first, so a repeat run replaces the earlier rows.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;

class StatisticSummaryRenderTask implements Runnable {

    private final StatisticSummaryLoader owner;
    
    StatisticSummaryRenderTask(StatisticSummaryLoader owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        this.owner.activity.summaryLayout.setVisibility(View.VISIBLE);
        this.owner.activity.summaryContainer.removeAllViews();    
        for (OrganizationGroup p : this.owner.activity.items) {
            // Ceiling of the entry count divided by three; for example, 7 entries give (7 + 2) / 3
            // = 3 rows, with one block in the last row, and a group with no entries gets no row.
            int lineNumber = (p.children.size() + 3 - 1) / 3;
            // currentIndex runs across all rows of the group, so entry k goes to row k / 3, block
            // k % 3.
            int currentIndex = 0;
            for (int i = 0; i < lineNumber; ++i) {
                View rowView = LayoutInflater.from(this.owner.activity.getContext()).inflate(R.layout.statistic_summary_item, null);
                
                LinearLayout container;
                TextView upperAttributeText, lowerAttributeText;                    
                // The organization name appears only on a group's first row and only when more
                // than one group is shown.
                if (0 == currentIndex && this.owner.activity.items.size() > 1) {
                    TextView organizationNameTextView = (TextView)rowView.findViewById(R.id.tvOrgName);
                    organizationNameTextView.setVisibility(View.VISIBLE);
                    organizationNameTextView.setText(p.organization.getName());
                }
                
                for (int j = 0; j < 3; ++j) {
                    // The loop stops after the group's last entry, so the remaining blocks of the
                    // final row are left untouched.
                    if (currentIndex >= p.children.size()) {
                        break;
                    }
                    
                    switch (j) {
                    case 0: {
                        container = (LinearLayout)rowView.findViewById(R.id.llFirstBlock);
                        upperAttributeText = (TextView)rowView.findViewById(R.id.tvFirstBlockUpperText);
                        lowerAttributeText = (TextView)rowView.findViewById(R.id.tvFirstBlockLowerText);
                        break;
                    }
                    case 1: {
                        container = (LinearLayout)rowView.findViewById(R.id.llSecondBlock);
                        upperAttributeText = (TextView)rowView.findViewById(R.id.tvSecondBlockUpperText);
                        lowerAttributeText = (TextView)rowView.findViewById(R.id.tvSecondBlockLowerText);
                        break;
                    }
                    default: {
                        container = (LinearLayout)rowView.findViewById(R.id.llThirdBlock);
                        upperAttributeText = (TextView)rowView.findViewById(R.id.tvThirdBlockUpperText);
                        lowerAttributeText = (TextView)rowView.findViewById(R.id.tvThirdBlockLowerText);
                        break;
                    }
                    }
                    
                    ConfigItemEntry attr = p.children.get(currentIndex);
                    currentIndex++;
                    upperAttributeText.setText(attr.figure);
                    lowerAttributeText.setText(attr.label);
                    // Only filled blocks are made visible here.
                    container.setVisibility(View.VISIBLE);
                }            
                this.owner.activity.summaryContainer.addView(rowView);
            }
        }
        
        // The dialog is dismissed only after all rows are added, so it stays up for the whole load
        // and render.
        if (null != this.owner.activity.loadingDialog && this.owner.activity.loadingDialog.isShowing()) {
            this.owner.activity.loadingDialog.dismiss();
            this.owner.activity.loadingDialog = null;
        }
    }
}
