/*
 * List adapter over activity.visitStatistics. It shows one row per item in reverse list order,
 * with alternating backgrounds, and fills in the name, percentage and counts. Each row is tagged
 * with its item and wired to the activity's shared tabClickListener.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;

final class VisitStatAdapter extends BaseAdapter
{
  final SuoDingVisitsStatisticActivity activity;

  VisitStatAdapter(SuoDingVisitsStatisticActivity activity)
  {
    this.activity = activity;
  }

  public final int getCount()
  {
    // A null list counts as empty.
    return this.activity.visitStatistics == null ? 0 : this.activity.visitStatistics.size();
  }

  public final Object getItem(int position)
  {
    // Returns null on a null or empty list.
    if ((this.activity.visitStatistics == null) || (this.activity.visitStatistics.isEmpty()))
      return null;
	return this.activity.visitStatistics.get(position);
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View view, ViewGroup parent)
  {
    // Recycled rows are reused, and a new row is inflated without a parent.
    if (view == null)
    {
      view = LayoutInflater.from(this.activity.getContext()).inflate(R.layout.suoding_visit_statistic_list_item, null);
    }
    // Even positions 0, 2 and 4 get the pressed colour, while odd positions get the normal one.
    if (position % 2 == 0)
    	view.setBackgroundResource(R.color.background_normal_press);
    else
    	view.setBackgroundResource(R.color.background_normal);
    TextView userNameView = (TextView)view.findViewById(R.id.tvUserName);
    TextView visitPercentView = (TextView)view.findViewById(R.id.tvVisitPercent);
    TextView visitedNumView = (TextView)view.findViewById(R.id.tvVisitedNum);
    TextView totalNumView = (TextView)view.findViewById(R.id.tvTotalNum);
    
    // Items are listed in reverse order
    VisitStatItem item = this.activity.visitStatistics.get(this.activity.visitStatistics.size() - position - 1);
    userNameView.setText(item.name);
    // One decimal place, so 66.666 shows as "66.7%".
    visitPercentView.setText(String.format("%.1f%%",
            Double.valueOf(item.visitPercent)));
    visitedNumView.setText(String.valueOf(item.visitedNum));
    totalNumView.setText(String.valueOf(item.totalNum));
    // The separator is hidden on the last row, which shows the list's first item.
    if (position == -1 + this.activity.visitStatistics.size())
        view.findViewById(R.id.vSepLine).setVisibility(View.GONE);
    else
        view.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);
    // The tag lets the shared click listener find the row's item.
    view.setTag(item);
    view.setOnClickListener(this.activity.tabClickListener);
    return view;
  }
}
