/*
 * Opens the exhibition list for an exhibition field after making its attribute id positive and
 * enabling it. The bundle carries the field name as title, the attribute id as owner with the
 * visitation owner type, the exhibition template id, the visit's customer id and the view-only
 * flag.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalronix.remotemanager.common.ExhibitionOwnerTypeEnum;

class ExhibitionClickListener implements  View.OnClickListener {

    ExhibitionClickListener(VisitActivity a, VisitFieldItem fieldItem) {
        activity = a;
        item = fieldItem;
    }

    @Override
    public void onClick(View v) {
        if (item.attrs.get(0).getId() < 0) {
            item.attrs.get(0).setId(-item.attrs.get(0).getId());
        }
        item.attrs.get(0).setDisabled(false);
        // The field's attribute type id is recorded on the activity before the list opens, as
        // PhotoSaveHandler and ProductInspectionClickListener also do.
        activity.enterAttributeTypeId = item.attrType.getId();

        Intent i = new Intent(activity.getContext(), ExhibitionListActivity.class);
        Bundle b = new Bundle();
        b.putString("title", item.attrType.getName());
        // Read after the sign flip above, so the list receives the positive id.
        b.putLong("ownerId", item.attrs.get(0).getId());
        b.putInt("ownerType", ExhibitionOwnerTypeEnum.VISITATION.getValue());
        b.putLong("exhiTmplt", item.attrType.getExhibitionTemplate().getId());
        b.putLong("customerId", activity.visitation.getCustomer().getId());
        b.putBoolean("viewOnly", activity.viewOnly);
        i.putExtras(b);
        activity.startActivity(i);
    }

    final VisitActivity activity;
    final VisitFieldItem item;
}
