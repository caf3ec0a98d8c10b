/*
 * Sorts a template's attribute-type links by display order ascending and breaks ties by id, so
 * TemplateLoadTask can build templateAttrTypes in showing order.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateOwnsAttributeTypeTable;

import java.util.Comparator;

class OwnsAttributeTypeComparator implements Comparator<ProductInspectionTemplateOwnsAttributeTypeTable> {

    final TemplateLoadTask outer;

    OwnsAttributeTypeComparator(TemplateLoadTask outer) {
        this.outer = outer;
    }

    public int compareDisplayOrder(ProductInspectionTemplateOwnsAttributeTypeTable attr1,
                                   ProductInspectionTemplateOwnsAttributeTypeTable attr2) {
        // Starts at -1 and becomes 1 only when attr1 belongs after attr2. Example: orders 2 and 2
        // with ids 7 and 4 give 1, so id 4 comes first; orders 1 and 3 keep -1.
        int result = -1;
        if (attr1.getDisplayOrder() == attr2.getDisplayOrder()) {
            if (attr1.getId() >= attr2.getId()) {
                result = 1;
            }
        } else if (attr1.getDisplayOrder() >= attr2.getDisplayOrder()) {
            result = 1;
        }
        return result;
    }

    @Override
    public int compare(ProductInspectionTemplateOwnsAttributeTypeTable attr1, ProductInspectionTemplateOwnsAttributeTypeTable attr2) {
        return compareDisplayOrder(attr1, attr2);
    }
}
