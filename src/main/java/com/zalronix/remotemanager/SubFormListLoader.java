/*
 * Background load for the sub-form list. On first use it loads the template, the current user and
 * the sorted title items built from the template's attribute types; later runs reuse them. Each
 * run then queries the enabled sub-forms attached to parentAttrId, oldest first, and builds one
 * map per form from attribute type id to display text. The forms are then handed to
 * SubFormListUpdater on the UI thread. The activity's template, items, selectedIds and formValues
 * are shared with the adapter and must be filled here before the update runs.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.DynamicFormTemplateAttributeTypeEnum;
import com.zalronix.remotemanager.common.DynamicFormTemplateAttributeValueTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateOwnsAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicSubFormBelongTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class SubFormListLoader  implements Runnable {

    SubFormListLoader(DynamicSubFormListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List forms = null;

        try {
            // The user and the template are loaded together, so the user is set whenever the
            // template is first fetched by templateId.
            if (null == activity.template) {
                activity.user = activity.getCurrentUser();
                activity.template = activity.getDatabaseHelper().getTableDao(DynamicFormTemplateTable.class).queryForId(activity.templateId);
            }

            // Title items are built once; a non-null items list skips this whole block on later
            // runs.
            if (null == activity.items) {
                activity.items = new ArrayList<DynamicSubFormItem>();
                Dao<DynamicFormTemplateAttributeTypeTable, Long> atDao = activity.getDatabaseHelper().getTableDao(DynamicFormTemplateAttributeTypeTable.class);

                // Only the attributeType and usedForFormTitle columns are selected, so other
                // fields of these link rows stay unset.
                QueryBuilder<DynamicFormTemplateOwnsAttributeTypeTable, Long> qb = activity.getDatabaseHelper().
                        getTableDao(DynamicFormTemplateOwnsAttributeTypeTable.class).queryBuilder().
                        selectColumns("attributeType", "usedForFormTitle");
                // Links must be enabled, belong to this template and carry a title spec.
                Where where = qb.where();
                where.eq("disabled", false);
                where.and(); where.eq("template", activity.template);
                where.and(); where.isNotNull("usedForFormTitle");

                List attributes = qb.query();
                if (null != attributes && !attributes.isEmpty()) {
                    DynamicFormTemplateOwnsAttributeTypeTable oat;
                    for (Object o: attributes) {
                        oat = (DynamicFormTemplateOwnsAttributeTypeTable) o;

                        // The attribute type must itself be enabled, and the spec must have at
                        // least three characters, so an empty "{}" of two characters is skipped.
                        if (!oat.getAttributeType().getDisabled() && oat.getUsedForFormTitle().length() >= 3) {
                            try {
                                DynamicSubFormItem ditem = new DynamicSubFormItem(activity);
                                // The full attribute type is loaded by id, because the link row
                                // only carries a reference to it.
                                ditem.type = atDao.queryForId(oat.getAttributeType().getId());
                                ditem.attributes = new JSONObject(oat.getUsedForFormTitle());
                                // row and col default to 1 when absent; for example, {"row":2}
                                // gives group 2 and position 1.
                                ditem.group = ditem.attributes.optInt("row", 1);
                                ditem.position = ditem.attributes.optInt("col", 1);
                                activity.items.add(ditem);
                            } catch (JSONException je) {
                                LoggerManager.getInstance().getErrorLogger().log(je);
                                LoggerManager.getInstance().getErrorLogger().log(activity.logTag
                                        + " invalid format " + oat.getUsedForFormTitle() + ", err=" + je.toString());
                            }
                        }
                    }

                    if (!activity.items.isEmpty()) {
                        // The order set here decides which item is first, and that item is the one
                        // the adapter uses as the row title.
                        Collections.sort(activity.items, new DynamicSubFormComparator(this));
                    }
                }
            }

            // The inner query selects the ids of enabled sub-forms linked to parentAttrId.
            QueryBuilder<DynamicSubFormBelongTable, Long> qb = activity.getDatabaseHelper().getTableDao(DynamicSubFormBelongTable.class).
                    queryBuilder().selectColumns("subForm");
            Where where = qb.where();
            where.eq("disabled", false);
            where.and(); where.eq("ownerId", activity.parentAttrId);

            // Forms are kept when enabled and linked, sorted by creation time ascending; only id
            // and createdTime are loaded, which is all the list and openForm use.
            QueryBuilder<DynamicFormTable, Long> qb1 = activity.getDatabaseHelper().getTableDao(DynamicFormTable.class).queryBuilder().
                    selectColumns("id", "createdTime").orderBy("createdTime", true);
            where = qb1.where();
            where.eq("disabled", false);
            where.and(); where.in("id", qb);

            forms = qb1.query();

            // selectedIds is reset on every run, and only product picks are added to it below.
            activity.selectedIds = new HashSet<Long>();
            // formValues is rebuilt only when there are forms and title items; otherwise it is
            // left as it was.
            if (null != forms && !forms.isEmpty() && !activity.items.isEmpty()) {
                Dao<DynamicFormAttributeTable, Long> attributeDao = activity.getDatabaseHelper().getTableDao(DynamicFormAttributeTable.class);
                // The maps are appended in form order, so index i matches list position i in the
                // adapter.
                activity.formValues = new ArrayList<HashMap<Long, String>>();

                for (Object o : forms) {
                    DynamicFormTable form = (DynamicFormTable) o;
                    HashMap<Long, String> items = new HashMap<Long, String>();

                    for (DynamicSubFormItem item : activity.items) {
                        // Text-like types (input, location, time) read the stored text, or the
                        // number for double inputs.
                        if (DynamicFormTemplateAttributeTypeEnum.INPUT == item.type.getType() ||
                                DynamicFormTemplateAttributeTypeEnum.LOCATION == item.type.getType() ||
                                DynamicFormTemplateAttributeTypeEnum.SELECT_TIME == item.type.getType()) {
                            // Ascending id with limit 1 means the earliest enabled attribute row
                            // wins when a form has several for one type.
                            QueryBuilder<DynamicFormAttributeTable, Long> qb2 = attributeDao.queryBuilder().
                                    selectColumns("textValue", "doubleValue").orderBy("id", true).limit(1L);
                            where = qb2.where();
                            where.eq("attributeType", item.type);
                            where.and(); where.eq("disabled", false);
                            where.and(); where.eq("dynamicForm", form);

                            DynamicFormAttributeTable attr = qb2.queryForFirst();
                            if (null != attr) {
                                // A double input is turned into text with String.valueOf, so 3
                                // becomes "3.0"; other types put their text value, which may be
                                // null and then triggers the adapter's fallback.
                                if (DynamicFormTemplateAttributeTypeEnum.INPUT == item.type.getType() &&
                                        DynamicFormTemplateAttributeValueTypeEnum.DOUBLE == item.type.getValueType()) {
                                    items.put(item.type.getId(), String.valueOf(attr.getDoubleValue()));
                                } else {
                                    items.put(item.type.getId(), attr.getTextValue());
                                }
                            }
                        } else if (DynamicFormTemplateAttributeTypeEnum.SINGLE_SELECTION == item.type.getType()) {
                            // A single selection keeps a reference to the chosen option row.
                            QueryBuilder<DynamicFormAttributeTable, Long> qb2 = attributeDao.queryBuilder().
                                    selectColumns("optionValue").orderBy("id", true).limit(1L);
                            where = qb2.where();
                            where.eq("attributeType", item.type);
                            where.and(); where.eq("disabled", false);
                            where.and(); where.eq("dynamicForm", form);

                            DynamicFormAttributeTable attr = qb2.queryForFirst();
                            if (null != attr && null != attr.getOptionValue()) {
                                // The option is refreshed from its own table before getValue is
                                // read, since this query only selected the reference column.
                                activity.getDatabaseHelper().getTableDao(DynamicFormTemplateAttributeTypeSelectionOptionTable.class).refresh(attr.getOptionValue());
                                items.put(item.type.getId(), attr.getOptionValue().getValue());
                            }
                        } else if (DynamicFormTemplateAttributeTypeEnum.SELECT_PRODUCT == item.type.getType() ||
                                DynamicFormTemplateAttributeTypeEnum.SELECT_USER == item.type.getType() ||
                                DynamicFormTemplateAttributeTypeEnum.SELECT_CUSTOMER == item.type.getType()) {
                            // Product, user and customer picks store the id of the chosen row in
                            // foreignTableId.
                            QueryBuilder<DynamicFormAttributeTable, Long> qb2 = attributeDao.queryBuilder().
                                    selectColumns("foreignTableId").orderBy("id", true).limit(1L);
                            where = qb2.where();
                            where.eq("attributeType", item.type);
                            where.and(); where.eq("disabled", false);
                            where.and(); where.eq("dynamicForm", form);

                            DynamicFormAttributeTable attr = qb2.queryForFirst();

                            // Ids of 0 or less are skipped, so such a form gets no entry for this
                            // item.
                            if (null != attr && attr.getForeignTableId() > 0) {
                                if (DynamicFormTemplateAttributeTypeEnum.SELECT_PRODUCT ==  item.type.getType()) {
                                    ProductPackageTable pp = activity.getDatabaseHelper().getTableDao(ProductPackageTable.class).queryForId(attr.getForeignTableId());
                                    if (null != pp) {
                                        items.put(item.type.getId(), pp.getFullName());
                                        // Only product picks record their id in selectedIds.
                                        activity.selectedIds.add(pp.getId());
                                    }
                                } else if (DynamicFormTemplateAttributeTypeEnum.SELECT_CUSTOMER ==  item.type.getType()) {
                                    CustomerTable ct = activity.getDatabaseHelper().getTableDao(CustomerTable.class).queryForId(attr.getForeignTableId());
                                    // A customer or user id with no matching row leaves the entry
                                    // absent.
                                    if (null != ct) items.put(item.type.getId(), ct.getName());
                                } else {
                                    UserTable u = activity.getDatabaseHelper().getTableDao(UserTable.class).queryForId(attr.getForeignTableId());
                                    if (null != u) items.put(item.type.getId(), u.getName());
                                }
                            }
                        }
                    }

                    activity.formValues.add(items);
                }
            }
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().log(e);
            LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " load dynamic form template fail, err=" + e.toString());

            // With no load thread, the template is cleared so a later run queries it again, and no
            // error is shown; otherwise the error runnable is posted to the UI thread.
            if (null == activity.loadThread) {
                activity.template = null;
            } else {
                activity.runOnUiThread(new DataErrorRunnable5(this));
            }

            // Returning here skips the success update.
            return;
        }

        // forms is handed over as queried, possibly empty, for the updater to apply on the UI
        // thread.
        activity.runOnUiThread(new SubFormListUpdater(this, forms));
    }

    final DynamicSubFormListActivity activity;
}
