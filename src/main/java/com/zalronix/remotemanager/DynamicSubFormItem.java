/*
 * Holds one attribute entry of a dynamic sub-form: its type, its JSON attributes, and the group
 * and position that DynamicSubFormComparator sorts by.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateAttributeTypeTable;

import org.json.JSONObject;

class DynamicSubFormItem {

    final DynamicSubFormListActivity activity;

    public DynamicFormTemplateAttributeTypeTable type;
    public JSONObject attributes;
    public int group;
    public int position;

    DynamicSubFormItem(DynamicSubFormListActivity activityArg) {
        activity = activityArg;
    }
}
