package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;

/**
 * Base list entry that holds only the package. The activity argument is not kept.
 */
class ProductEntry {
		public ProductPackageTable productPackage;
		ProductEntry(OrderSelectProductActivity activity) {}
	}
