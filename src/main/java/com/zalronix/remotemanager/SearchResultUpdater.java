/*
 * Applies a loaded page to CandidateSelectActivity: it closes the loading dialog, appends the
 * items to candidates and refreshes the candidate list.
 */
package com.zalronix.remotemanager;

import android.view.View;

import java.util.List;
import java.util.Map;

class SearchResultUpdater implements Runnable
{

    final CandidateSelectActivity owner;

    final List<Map<String, Object>> items;

    SearchResultUpdater(CandidateSelectActivity owner, List<Map<String, Object>> items)
    {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run()
    {
        // The field is cleared so that a later load creates a fresh dialog.
        if (owner.loadingDialog != null && owner.loadingDialog.isShowing())
        {
            owner.loadingDialog.dismiss();
            owner.loadingDialog = null;
        }

        // Items are appended rather than replacing the list, so pages accumulate; a null or empty
        // page adds nothing.
        if (items != null && !items.isEmpty())
        {
            owner.candidates.addAll(items);
        }
        // The list stays hidden while there are zero candidates.
        owner.candidateListView.setVisibility(owner.candidates.size() < 1 ? View.GONE : View.VISIBLE);
        owner.adapter.notifyDataSetChanged();
    }
}
