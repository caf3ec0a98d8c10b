/*
 * Opens ProductInspectionListActivity for an exhibition attribute after enabling the holder's
 * first attribute and recording its type id on the activity. The bundle names that attribute as
 * owner with the EXHIBITION owner type. It also carries the type's inspection template, the
 * customer id and the view-only flag.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalronix.remotemanager.common.ProductInspectionOwnerTypeEnum;

class ProductInspectionClickListener2 implements View.OnClickListener {

    final ExhibitionActivity activity;
    final ExhibitionItemHolder holder;

    ProductInspectionClickListener2(ExhibitionActivity activityArg, ExhibitionItemHolder holderArg) {
        activity = activityArg;
        holder = holderArg;
    }

    @Override
    public void onClick(View view) {
        // The id is made positive before it is read into the ownerId extra, so an id of -5 is sent
        // as 5.
        if (holder.attributes.get(0).getId() < 0) {
            holder.attributes.get(0).setId(-holder.attributes.get(0).getId());
        }
        holder.attributes.get(0).setDisabled(false);
        activity.enterAttributeTypeId = holder.type.getId();
        Intent intent = new Intent(activity.getContext(), ProductInspectionListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", holder.type.getName());
        bundle.putLong("ownerId", holder.attributes.get(0).getId());
        bundle.putInt("ownerType", ProductInspectionOwnerTypeEnum.EXHIBITION.getValue());
        // The type must have a product inspection template here, because its id is read without a
        // null check.
        bundle.putLong("proInspcTmplt", holder.type.getProductInspectionTemplate().getId());
        bundle.putLong("customerId", activity.customerId);
        bundle.putBoolean("viewOnly", activity.viewOnly);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
