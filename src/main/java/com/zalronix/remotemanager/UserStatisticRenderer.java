/*
 * Draws the statistics table on the UI thread from the rows and data types UserStatisticLoader
 * stored on the activity. After closing the loading dialog, it adds one header cell per data type
 * to titlesLayout. For each user row it adds a name cell to userNameLayout and a row of value
 * cells to contentLayout. Columns line up because the header and every value row walk
 * dataTypeEnums in the same order. Name cells and value rows share a background that alternates
 * per user.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalronix.remotemanager.common.UseStatisticDataTypeEnum;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.util.Iterator;

class UserStatisticRenderer implements Runnable {

	final UserStatisticLoader loader;
	

	 UserStatisticRenderer(UserStatisticLoader statisticLoader) {
		loader = statisticLoader;
	}

	@Override
	public void run() {
		if (loader.activity.loadingDialog != null && loader.activity.loadingDialog.isShowing())
		{
			loader.activity.loadingDialog.dismiss();
			loader.activity.loadingDialog = null;
		}
		Iterator iterator = loader.activity.dataTypeEnums.iterator();
		// Loops until the iterator is exhausted; the break is the only way out.
		do
		{
			if (!iterator.hasNext())
				break;
			UseStatisticDataTypeEnum dataType = (UseStatisticDataTypeEnum)iterator.next();
			LinearLayout titleCell = (LinearLayout)LayoutInflater.from(loader.activity.getContext()).inflate(R.layout.user_statistic_attr_item, null);
			((TextView)titleCell.findViewById(R.id.tvAttr)).setText(dataType.getName());
			loader.activity.titlesLayout.addView(titleCell);
		} while (true);
		// alternate row backgrounds
		boolean flag = true;
		UserStatisticHolder holder;
		// flag starts true and flips after each user, so the first, third, fifth rows get
		// background_normal_press and the others background_normal.
		for (Iterator rowIt = loader.activity.rows.iterator(); rowIt.hasNext(); flag = !flag)
		{
			holder = (UserStatisticHolder)rowIt.next();
			LinearLayout nameCell = (LinearLayout)LayoutInflater.from(loader.activity.getContext()).inflate(R.layout.user_statistic_name_item, null);
			((TextView)nameCell.findViewById(R.id.tvName)).setText(holder.userName);
			int nameBackground;
			if (flag)
				nameBackground = R.color.background_normal_press;
			else
				nameBackground = R.color.background_normal;
			nameCell.setBackgroundResource(nameBackground);
			loader.activity.userNameLayout.addView(nameCell);
			LinearLayout valueRow = (LinearLayout)LayoutInflater.from(loader.activity.getContext()).inflate(R.layout.user_statistic_attr_row, null);
			LinearLayout valueCell;
			// addView in the loop header runs after each body, so every data type gets a cell even
			// when its value is missing.
			for (Iterator typeIt = loader.activity.dataTypeEnums.iterator(); typeIt.hasNext(); valueRow.addView(valueCell))
			{

				UseStatisticDataTypeEnum cellType = (UseStatisticDataTypeEnum)typeIt.next();
				valueCell = (LinearLayout)LayoutInflater.from(loader.activity.getContext()).inflate(R.layout.user_statistic_attr_item, null);
				TextView valueView = (TextView)valueCell.findViewById(R.id.tvAttr);
				Object value = holder.values.get(cellType.getValue());
				// A missing value leaves the cell text as inflated.
				if (value != null)
				{
					switch (cellType)
					{
					case ATTR_CUSTOMER_COUNT:
						valueView.setText(String.valueOf(value));
						break;

					case ATTR_CUSTOMER_ADDED_COUNT:
						valueView.setText(String.valueOf(value));
						break;

					case ATTR_VISIT_COUNT:
						valueView.setText(String.valueOf(value));
						break;

					case ATTR_VISITED_CUSTOMER_COUNT:
						valueView.setText(String.valueOf(value));
						break;

					case ATTR_ORDER_COUNT:
						valueView.setText(String.valueOf(value));
						break;

					case ATTR_ORDER_AMOUNT:
						// The amount is cut toward zero to a whole number, so 1234.9 shows as
						// 1234; the cast needs the loader to have stored a Double.
						double d = ((Double)value).doubleValue();
						valueView.setText(String.valueOf((long) d));
						break;

					case ATTR_PRODUCT_IN_ORDER_KIND_COUNT:
						valueView.setText(String.valueOf(value));
						break;
					}
				}
			}

			int rowBackground;
			if (flag)
				rowBackground = R.color.background_normal_press;
			else
				rowBackground = R.color.background_normal;
			valueRow.setBackgroundResource(rowBackground);
			loader.activity.contentLayout.addView(valueRow);
		}
		
	}
}
