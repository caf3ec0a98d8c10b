/*
 * Validates the query form and starts the statistics screen. The checks run in a fixed order:
 * organization chosen, both times positive, start before end, then users. The first failing check
 * shows its message and stops the search. On success, the selected user ids and the spinner
 * position are saved as the user's preference, and SuoDingVisitsStatisticActivity is opened with
 * the organization, user ids and time range.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalronix.remotemanager.common.DistributedIDGenerator;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.UserPreferenceTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.UserPreferenceTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.view.DialogBuilder;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SearchClickListener2
  implements View.OnClickListener
{
  final SuoDingVisitsStatisticQueryActivity activity;

  SearchClickListener2(SuoDingVisitsStatisticQueryActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    // A negative id, such as -1, means no organization was picked.
    if (this.activity.organizationId < 0L)
    {
      new DialogBuilder(this.activity.getContext()).setMessage("请先选择组织机构。").setPositiveButton("确定", new DismissListenerA(this)).show();
    }
    else if ((this.activity.startTime <= 0L) || (this.activity.endTime <= 0L))
    {
      new DialogBuilder(this.activity.getContext()).setMessage("请先选择起止时间。").setPositiveButton("确定", new DismissListenerB(this)).show();
    }
    else if (this.activity.startTime >= this.activity.endTime)
    {
      // An equal start and end is also rejected, since the range would then be empty.
      new DialogBuilder(this.activity.getContext()).setMessage("结束时间必须大于开始时间。").setPositiveButton("确定", new DismissListenerC(this)).show();
    }
    else
    {
      JSONArray usersArray = new JSONArray();
      long[] usersId = null;
      // Only a partial selection must be non-empty. When all users are selected, the same copy
      // runs without that check.
      if (!this.activity.userSelector.isAllUsersSelected()){
    	  List users = this.activity.userSelector.getSelectedUsersId();
          if ((users == null) || (users.isEmpty()))
          {
            new DialogBuilder(this.activity.getContext()).setMessage("请先选择人员。").setPositiveButton("确定", new DismissListenerD(this)).show();
            return;
          } else{
        	  // Each id goes both into usersId for the intent and into usersArray for the
        	  // preference, in the same order.
        	  usersId = new long[users.size()];
              int i = 0;
              Iterator iterator = users.iterator();
              while (iterator.hasNext())
              {
                Long id = (Long)iterator.next();
                usersId[i] = id.longValue();
                usersArray.put(id); 
                i++;
              }
          }
      }else{
    	  List users = this.activity.userSelector.getSelectedUsersId();
          usersId = new long[users.size()];
          int i = 0;
          Iterator iterator = users.iterator();
          while (iterator.hasNext())
          {
            Long id = (Long)iterator.next();
            usersId[i] = id.longValue();
            usersArray.put(id); 
            i++;
          }
      }
      UserTable user = this.activity.getCurrentUser();
      List<UserPreferenceTable> preferences = this.activity.getUserPreferences(user, UserPreferenceTypeEnum.SUODING_VISIT_STATISTIC_QUERY);
      UserPreferenceTable preference = null;
      JSONObject preferenceValue = null;
      // The first stored preference is reused. Null stored text starts an empty object. Unparsable
      // text leaves preferenceValue null, so nothing is saved but the search still goes ahead.
      if((preferences != null) && !preferences.isEmpty()){
    	  preference = preferences.get(0);
    	  preference.setOperationType(OperationTypeEnum.NONE);
    	  try {
			if(preference.getPreference() == null){
				preferenceValue = new JSONObject();
			}else{
				preferenceValue = new JSONObject(preference.getPreference());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
      }else{
    	  preference = new UserPreferenceTable();
    	  // A new row gets its id from DistributedIDGenerator, based on the current user's id.
    	  preference.setId(DistributedIDGenerator.getId(user.getId()));
    	  preference.setOperationType(OperationTypeEnum.NONE);
    	  preference.setUser(user);
    	  preference.setType(UserPreferenceTypeEnum.SUODING_VISIT_STATISTIC_QUERY);
    	  preferenceValue = new JSONObject();
      }
      if(preferenceValue != null){
    	  try {
    		  // QueryInitTask2 and InitUiRunnable read these "usr" and "drtnDy" keys back on the
    		  // next visit. Save errors are only printed.
    		  preferenceValue.put("usr", usersArray);
    		  preferenceValue.put("drtnDy", this.activity.durationSpinner.getSelectedItemPosition());
    		  preference.setPreference(preferenceValue.toString());
    		  this.activity.getDatabaseHelper().getTableDao(UserPreferenceTable.class).createOrUpdate(preference);
		} catch (Exception e) {
			e.printStackTrace();
		}
      }

      // The extras use the keys orgId, usersId, startTime and endTime. usersId holds the ids
      // collected above.
      Intent startStatisticIntent = new Intent(this.activity.getContext(), SuoDingVisitsStatisticActivity.class);
      Bundle para = new Bundle();
      para.putLong("orgId", this.activity.organizationId);
      para.putLongArray("usersId", usersId);
      para.putLong("startTime", this.activity.startTime);
      para.putLong("endTime", this.activity.endTime);
      startStatisticIntent.putExtras(para);
      this.activity.startActivity(startStatisticIntent);
    }
  }
}
