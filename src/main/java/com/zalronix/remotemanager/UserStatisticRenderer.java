package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalronix.remotemanager.common.UseStatisticDataTypeEnum;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.util.Iterator;

/**
 * Builds the statistics grid on the UI thread. It adds a header cell per type, then for each user
 * a name cell and a row of value cells.
 */
class UserStatisticRenderer implements Runnable {

	final UserStatisticLoader loader;
	

	 UserStatisticRenderer(UserStatisticLoader userstatisticloader) {
		loader = userstatisticloader;
	}

	@Override
	public void run() {
		if (loader.activity.loadingDialog != null && loader.activity.loadingDialog.isShowing())
		{
			loader.activity.loadingDialog.dismiss();
			loader.activity.loadingDialog = null;
		}
		// Header cells follow dataTypeEnums in the same order as the value cells below, so the
		// columns line up.
		Iterator iterator = loader.activity.dataTypeEnums.iterator();
		do
		{
			if (!iterator.hasNext())
				break;
			UseStatisticDataTypeEnum usestatisticdatatypeenum = (UseStatisticDataTypeEnum)iterator.next();
			LinearLayout linearlayout = (LinearLayout)LayoutInflater.from(loader.activity.getContext()).inflate(R.layout.user_statistic_attr_item, null);
			((TextView)linearlayout.findViewById(R.id.tvAttr)).setText(usestatisticdatatypeenum.getName());
			loader.activity.titlesLayout.addView(linearlayout);
		} while (true);
		// alternate row backgrounds
		boolean flag = true;
		UserStatisticHolder userstatisticholder;
		// flag flips after each user, so the first row gets the pressed color. A user's name cell
		// and value row always share one color.
		for (Iterator iterator2 = loader.activity.rows.iterator(); iterator2.hasNext(); flag = !flag)
		{
			userstatisticholder = (UserStatisticHolder)iterator2.next();
			LinearLayout linearlayout2 = (LinearLayout)LayoutInflater.from(loader.activity.getContext()).inflate(R.layout.user_statistic_name_item, null);
			((TextView)linearlayout2.findViewById(R.id.tvName)).setText(userstatisticholder.userName);
			int i;
			if (flag)
				i = R.color.background_normal_press;
			else
				i = R.color.background_normal;
			linearlayout2.setBackgroundResource(i);
			loader.activity.userNameLayout.addView(linearlayout2);
			LinearLayout linearlayout3 = (LinearLayout)LayoutInflater.from(loader.activity.getContext()).inflate(R.layout.user_statistic_attr_row, null);
			LinearLayout linearlayout4;
			for (Iterator iterator3 = loader.activity.dataTypeEnums.iterator(); iterator3.hasNext(); linearlayout3.addView(linearlayout4))
			{

				UseStatisticDataTypeEnum usestatisticdatatypeenum1 = (UseStatisticDataTypeEnum)iterator3.next();
				linearlayout4 = (LinearLayout)LayoutInflater.from(loader.activity.getContext()).inflate(R.layout.user_statistic_attr_item, null);
				TextView textview1 = (TextView)linearlayout4.findViewById(R.id.tvAttr);
				// With no stored value the cell keeps the layout's default text.
				Object obj = userstatisticholder.values.get(usestatisticdatatypeenum1.getValue());
				if (obj != null)
				{
					switch (usestatisticdatatypeenum1)
					{
					// Count types hold Integer values and print as whole numbers.
					case ATTR_CUSTOMER_COUNT:
						textview1.setText(String.valueOf(obj));
						break;

					case ATTR_CUSTOMER_ADDED_COUNT:
						textview1.setText(String.valueOf(obj));
						break;

					case ATTR_VISIT_COUNT:
						textview1.setText(String.valueOf(obj));
						break;

					case ATTR_VISITED_CUSTOMER_COUNT:
						textview1.setText(String.valueOf(obj));
						break;

					case ATTR_ORDER_COUNT:
						textview1.setText(String.valueOf(obj));
						break;

					case ATTR_ORDER_AMOUNT:
						// The amount is truncated toward zero for display; for example, 1234.99
						// shows as 1234.
						double d = ((Double)obj).doubleValue();
						textview1.setText(String.valueOf((long) d));
						break;

					case ATTR_PRODUCT_IN_ORDER_KIND_COUNT:
						textview1.setText(String.valueOf(obj));
						break;
					}
				}
			}

			int j;
			if (flag)
				j = R.color.background_normal_press;
			else
				j = R.color.background_normal;
			linearlayout3.setBackgroundResource(j);
			loader.activity.contentLayout.addView(linearlayout3);
		}
		
	}
}
