package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.ProductInOrderTable;
import com.zalronix.remotemanager.view.DialogBuilder;

class ProductItemClickListener3 implements View.OnClickListener {
		
		final OrderSelectProductActivity activity;
		ProductItemClickListener3(OrderSelectProductActivity activity) {
			this.activity = activity;
		}
		
		/* (non-Javadoc)
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		@Override
		public void onClick(View view) {
			ProductInOrderTable product = (ProductInOrderTable)view.getTag();
			final ProductEntry item = activity.findItemByInOrder(product);
			
			// The listener acts only when invoker is 1001. A matched entry opens a dialog offering
			// a quantity change or deletion; with no match, the edit dialog opens directly with a
			// null entry.
			if (1001 == activity.invoker) {
				if (item != null) {
					new DialogBuilder(activity.getContext())
					.setTitle(product.getProductPackage().getFullName())
					.setMessage("删除该产品还是修改其数量？")
					.setPositiveButton("修改数量", new EditQuantityDialogListener(this, product, item))
					.setNegativeButton("删除产品", new DeleteProductDialogListener(this, item)).show();
				} else {
					activity.showEditDialog(product.getProductPackage(), item);
				}
			}
		}
		
	}
