/*
 * Applies the search key typed into the given field to CandidateSelectActivity. Only when the key
 * differs from the previous one does it reset paging and reload on a new thread behind a waiting
 * dialog. SearchRefreshTask performs that load and stores its thread in the activity's loadThread.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.EditText;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.StringUtil;
import com.zalronix.remotemanager.view.WaitingDialog;

class SearchClickListener implements View.OnClickListener
{
    
    final CandidateSelectActivity owner;
    
    final EditText text;
    
    SearchClickListener(CandidateSelectActivity owner, EditText text)
    {
        this.owner = owner;
        this.text = text;
    }
    
    @Override
    public void onClick(View v)
    {
        // The old key is kept for comparison. Blank and missing text both normalise to null, so
        // clearing an already empty search triggers no reload.
        String oldKey = owner.searchKey;
        
        if (text.getText() == null || text.getText().toString() == null)
        {
            owner.searchKey = null;
        }
        else
        {
            owner.searchKey = text.getText().toString().trim();
            if (owner.searchKey.isEmpty())
            {
                owner.searchKey = null;
            }
        }
        
        // The comparison treats two nulls as equal, so submitting the same key twice does nothing.
        if(!StringUtil.equalsNullSafe(oldKey, owner.searchKey))
        {
            // The list, offset 0 and allLoaded false are reset together so the reload starts from
            // an empty list at the first offset.
            owner.candidates.clear();
            owner.offset = 0;
            owner.allLoaded = false;
            // The list is hidden until results arrive.
            owner.candidateListView.setVisibility(View.GONE);
            // The dialog cannot be cancelled; SearchResultUpdater dismisses loadingDialog when it
            // applies a page.
            owner.loadingDialog = new WaitingDialog(owner.getContext(), R.string.loading_more);
            owner.loadingDialog.setCancelable(false);
            owner.loadingDialog.show();
            owner.loadThread = new Thread(new SearchRefreshTask(this));
            owner.loadThread.start();
        }
    }
}
