package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.ProductInOrderTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;

//class inherited from the superclass represent the real one already in the order
	final class OrderedProductEntry extends ProductEntry {
		public ProductInOrderTable orderProduct;
		
		/**
		 * Pairs a package with its saved order line. Display and removal cast entries to this type
		 * to reach orderProduct.
		 */
		public OrderedProductEntry(OrderSelectProductActivity activity, ProductPackageTable packageItem, ProductInOrderTable orderProduct) {
			super(activity);
			this.productPackage = packageItem;
			this.orderProduct = orderProduct;
		}
	}
