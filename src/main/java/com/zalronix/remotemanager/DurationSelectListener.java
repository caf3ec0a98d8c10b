/*
 * Handles the duration spinner on the query screen. Every entry but the last is a preset: it hides
 * the custom date row and has the activity compute the range. The last entry shows that row and
 * resets the range to today. The listener writes duration, startTime, endTime and both date labels
 * directly on the activity.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.AdapterView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class DurationSelectListener
  implements AdapterView.OnItemSelectedListener
{
  final SuoDingVisitsStatisticQueryActivity activity;
  final String[] items;
  
  DurationSelectListener(SuoDingVisitsStatisticQueryActivity activity, String[] item)
  {
    this.activity = activity;
    items = item;
  }

  public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
  {
    this.activity.duration = position;
    // Only the final position counts as custom. With four entries, positions 0 to 2 are presets
    // and position 3 opens the custom range.
    if (this.activity.duration < -1 + this.items.length)
    {
      // Visibility is changed only when it differs, so a repeated selection leaves the layout
      // alone.
      if (View.GONE != this.activity.durationLayout.getVisibility())
        this.activity.durationLayout.setVisibility(View.GONE);
      this.activity.computeDateRange();
    }
    else
    {
      // Last entry: custom range, defaulting to today
      if (this.activity.durationLayout.getVisibility() != View.VISIBLE)
        this.activity.durationLayout.setVisibility(View.VISIBLE);
      SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
      Calendar calendar = Calendar.getInstance();
      // startTime becomes today's midnight.
      calendar.set(Calendar.MILLISECOND, 0);
      calendar.set(Calendar.SECOND, 0);
      calendar.set(Calendar.MINUTE, 0);
      calendar.set(Calendar.HOUR_OF_DAY, 0);
      this.activity.startTime = calendar.getTimeInMillis();
      // Adding one DAY_OF_YEAR gives tomorrow's midnight as the exclusive end.
      calendar.add(Calendar.DAY_OF_YEAR, 1);
      this.activity.endTime = calendar.getTimeInMillis();
      calendar.setTimeInMillis(this.activity.startTime);
      this.activity.startTimeView.setText(format.format(calendar.getTime()));
      // endTime is tomorrow's midnight, so one millisecond less is 23:59:59.999 today, and the end
      // label shows today rather than tomorrow.
      calendar.setTimeInMillis(-1L + this.activity.endTime);
      this.activity.endTimeView.setText(format.format(calendar.getTime()));
    }
  }

  public void onNothingSelected(AdapterView<?> adapterView)
  {
  }
}
