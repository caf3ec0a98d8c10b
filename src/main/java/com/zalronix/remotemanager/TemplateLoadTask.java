/*
 * Background loader for the inspection-selection screen. On a run where the activity has no
 * template yet, it reads the template, the template's enabled attribute-type links in display
 * order, the root organization, the enabled rival companies and the attribute info map, and builds
 * one InspectionAttributeViewState for each attribute type. On every run it then queries the
 * enabled inspections linked to the activity's owner and fills each state's attributeValues per
 * product package, creating placeholder attributes for values that are not stored yet. Results go
 * to the UI thread through TemplateUiUpdateTask, or LoadErrorTask on failure; when loadThread is
 * null, it clears template instead.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.DistributedIDGenerator;
import com.zalronix.remotemanager.common.ProductInspectionOwnerTypeEnum;
import com.zalronix.remotemanager.common.ProductInspectionTemplateAttributeTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.OrganizationTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionBelongTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateOwnsAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.common.offlinedb.RivalCompanyTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

class TemplateLoadTask implements Runnable {

    final ProductSelectForInspectionActivity activity;

    TemplateLoadTask(ProductSelectForInspectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Stays null if the query returns nothing usable, and is replaced by an empty list before
        // the UI update.
        List<ProductInspectionTable> result = null;
        try {
            // 加载模板属性及用户配置等
            if (null == this.activity.template) {
                // The whole template block runs only while template is null, so a later run reuses
                // the cached attribute state and reloads only the product list; setting template
                // back to null forces a full reload.
                this.activity.user = this.activity.getCurrentUser();
                // 初始化模板属性处理相关字段
                this.activity.attrStateById = new HashMap<>();
                // Both maps start empty, so the product pass below still works when the template
                // has no attribute types and the state-building block is skipped.
                this.activity.attrTypeInfoById = new HashMap<>();
                this.activity.savedPreferenceIds = new HashSet<>();
                // 查询当前的属性模板
                this.activity.template = this.activity.getDatabaseHelper().getTableDao(ProductInspectionTemplateTable.class).queryForId(this.activity.inspectionTemplateId);
                // 查询模板关联的属性类型及展示顺序
                this.activity.templateAttrTypes = new ArrayList<>();
                // Fetches only this template's links that are not disabled; the two conditions are
                // joined with and.
                QueryBuilder<ProductInspectionTemplateOwnsAttributeTypeTable, Long> qb = this.activity.getDatabaseHelper().getTableDao(ProductInspectionTemplateOwnsAttributeTypeTable.class)
                        .queryBuilder();
                Where<ProductInspectionTemplateOwnsAttributeTypeTable, Long> where = qb.where();
                where.eq("disabled", Boolean.FALSE);
                where.and();
                where.eq("template", this.activity.template);
                List<ProductInspectionTemplateOwnsAttributeTypeTable> ownsAttrs = qb.query();
                if ((null != ownsAttrs) && (!ownsAttrs.isEmpty())) {
                    // Sorting by display order, then id, makes templateAttrTypes come out in
                    // showing order and fixes which link the display-order search below finds
                    // first.
                    Collections.sort(ownsAttrs, new OwnsAttributeTypeComparator(this));
                    Dao<ProductInspectionTemplateAttributeTypeTable, Long> attrTypeDao = this.activity.getDatabaseHelper().getTableDao(
                            ProductInspectionTemplateAttributeTypeTable.class);
                    for (ProductInspectionTemplateOwnsAttributeTypeTable ownsAttr : ownsAttrs) {
                        // Refreshes the linked attribute type from its own table, so the type, id
                        // and input constraint read later are filled in.
                        attrTypeDao.refresh(ownsAttr.getAttributeType());
                        this.activity.templateAttrTypes.add(ownsAttr);
                    }
                }
                // 查询根机构及竞品公司
                QueryBuilder<OrganizationTable, Long> orgQb = this.activity.getDatabaseHelper().getTableDao(OrganizationTable.class).queryBuilder();
                Where<OrganizationTable, Long> orgWhere = orgQb.where();
                // Root organization: the enabled row with no parent; queryForFirst yields null
                // when no row matches.
                orgWhere.isNull("parent");
                orgWhere.and();
                orgWhere.eq("disabled", Boolean.FALSE);
                this.activity.organization = orgQb.queryForFirst();
                this.activity.rivalCompanies = this.activity.getDatabaseHelper().getTableDao(RivalCompanyTable.class).queryForEq("disabled", Boolean.FALSE);
                // 设置当前选中的下拉框内容
                if ((0 == this.activity.selectedRivalCompanyId) && (0 == this.activity.selectedOrganizationId)) {
                    // Reached only when neither selection id is set yet, as 0 means unset:
                    // templates that include host products select the root organization, otherwise
                    // the first enabled rival company is selected if there is one.
                    if (this.activity.template.getContainHostProducts()) {
                        this.activity.selectedOrganizationId = this.activity.organization.getId();
                    } else if ((null != this.activity.rivalCompanies) && (!this.activity.rivalCompanies.isEmpty())) {
                        this.activity.selectedRivalCompanyId = this.activity.rivalCompanies.get(0).getId();
                    }
                }
                // 加载属性类型
                if ((null != this.activity.templateAttrTypes) && (!this.activity.templateAttrTypes.isEmpty())) {
                    // The local attrTypes and options maps live only in this block; only the
                    // returned map, keyed by attribute type id, is kept on the activity.
                    HashMap<Long, ProductInspectionTemplateAttributeTypeTable> attrTypes = new HashMap<>();
                    HashMap<Long, ProductInspectionTemplateAttributeTypeSelectionOptionTable> options = new HashMap<>();
                    this.activity.attrTypeInfoById = this.activity.loadAttributeContributions(this.activity.getDatabaseHelper(), attrTypes, options);
                    // 构建属性类型与其配置选的映射
                    this.activity.attrStateById = new HashMap<>();
                    // An empty info map leaves attrStateById empty, so the product pass then adds
                    // no values.
                    if (!this.activity.attrTypeInfoById.isEmpty()) {
                        for (TemplateAttributeHolder attr : this.activity.attrTypeInfoById.values()) {
                            // One InspectionAttributeViewState per attribute type, stored under the type id.
                            InspectionAttributeViewState state = new InspectionAttributeViewState();
                            state.attributeType = attr.attributeType;
                            state.unconditional = attr.unconditional;
                            // Types marked unconditional start with every option allowed;
                            // conditional types start with an empty allowed set.
                            state.allowedOptions = new HashSet<>();
                            // 保存该属性类型的所有选项
                            if (attr.unconditional && (null != attr.options) && (!attr.options.isEmpty())) {
                                state.allowedOptions.addAll(attr.options);
                            }
                            state.optionsByType = new HashMap<>();
                            // 获取模板属性类型的展示顺序
                            for (ProductInspectionTemplateOwnsAttributeTypeTable attrTypeMap : this.activity.templateAttrTypes) {
                                // A linear search over the sorted links; the first link whose
                                // attribute type id matches supplies the display position, and a
                                // type with no link leaves position untouched.
                                if (state.attributeType.getId() == attrTypeMap.getAttributeType().getId()) {
                                    state.position = attrTypeMap.getDisplayOrder();
                                    break;
                                }
                            }
                            // 解析该输入类型属性的输入约束
                            if (ProductInspectionTemplateAttributeTypeEnum.INPUT == state.attributeType.getType()) {
                                // Only INPUT types get constraints; a null or empty string and a
                                // string that fails to parse both fall back to an empty
                                // JSONObject, so every INPUT state has a non-null constraints
                                // object.
                                if ((null != state.attributeType.getInputConstraint()) && (!state.attributeType.getInputConstraint().isEmpty())) {
                                    try {
                                        state.constraints = new JSONObject(state.attributeType.getInputConstraint());
                                    } catch (Exception ex) {
                                        // A bad constraint string is logged together with its text
                                        // and does not stop the load.
                                        LoggerManager.getInstance().getErrorLogger().logException(ex);
                                        LoggerManager.getInstance().getErrorLogger().log(
                                                this.activity.logTag + "parse json " + state.attributeType.getInputConstraint() + " for input constaint fail, err=" + ex.toString());
                                        state.constraints = new JSONObject();
                                    }
                                } else {
                                    state.constraints = new JSONObject();
                                }
                            }
                            // The state is stored under the attribute type id, the same key that
                            // attrTypeInfoById uses.
                            this.activity.attrStateById.put(attr.attributeType.getId(), state);
                        }
                    }
                }
            }
            // 载入参与当前调研的产品
            QueryBuilder<ProductInspectionBelongTable, Long> belongQb = this.activity.getDatabaseHelper().getTableDao(ProductInspectionBelongTable.class).queryBuilder().distinct().selectColumns(
                    new String[]{"productInspection"});
            // Subquery that yields the distinct inspection ids tied, through enabled belong rows,
            // to the activity's owner id and owner type.
            Where<ProductInspectionBelongTable, Long> belongWhere = belongQb.where();
            belongWhere.eq("ownerId", this.activity.ownerId);
            belongWhere.and();
            // The stored ownerType value is converted with ProductInspectionOwnerTypeEnum.getEnum
            // before it is compared.
            belongWhere.eq("ownerType", ProductInspectionOwnerTypeEnum.getEnum(this.activity.ownerType));
            belongWhere.and();
            belongWhere.eq("disabled", Boolean.FALSE);
            Dao<ProductInspectionTable, Long> inspectionDao = this.activity.getDatabaseHelper().getTableDao(ProductInspectionTable.class);
            QueryBuilder<ProductInspectionTable, Long> qb = inspectionDao.queryBuilder();
            Where<ProductInspectionTable, Long> where = qb.where();
            where.eq("disabled", Boolean.FALSE);
            where.and();
            where.in("id", belongQb);
            // Loads the enabled inspections whose id appears in the belong subquery.
            result = inspectionDao.query(qb.prepare());
            // 重置每个属性类型按产品包分组的属性
            for (InspectionAttributeViewState attr : this.activity.attrStateById.values()) {
                attr.attributeValues = new HashMap<>();
            }
            if ((null != result) && (!result.isEmpty())) {
                Dao<ProductPackageTable, Long> packageDao = this.activity.getDatabaseHelper().getTableDao(ProductPackageTable.class);
                for (ProductInspectionTable inspection : result) {
                    // Fills in the product package, whose id keys each state's attributeValues.
                    packageDao.refresh(inspection.getProductPackage());
                    // 预处理该品牌下属性映射
                    HashMap<ProductInspectionTemplateAttributeTypeTable, ArrayList<ProductInspectionAttributeTable>> inspectAttrsByType = new HashMap<>();
                    // inspectAttrsByType groups this inspection's enabled attributes by type and
                    // is built lazily on the first pass of this loop, then shared by every later
                    // attribute type of the same inspection.
                    for (InspectionAttributeViewState attr : this.activity.attrStateById.values()) {
                        // 预处理该品牌下属性映射
                        if (inspectAttrsByType.isEmpty() && (null != inspection.getAttributes()) && (!inspection.getAttributes().isEmpty())) {
                            // The isEmpty test stops the grouping from running again once it has
                            // filled the map; an inspection whose attributes are all disabled
                            // leaves the map empty, so each pass re-scans them to the same empty
                            // result.
                            for (ProductInspectionAttributeTable attribute : inspection.getAttributes()) {
                                if (!attribute.getDisabled()) {
                                    // Every enabled attribute's type id must be present in
                                    // attrStateById; the state's own attributeType instance is
                                    // used as the key, so the later lookups by attr.attributeType
                                    // hit the same object.
                                    ProductInspectionTemplateAttributeTypeTable type = this.activity.attrStateById.get(attribute.getAttributeType().getId()).attributeType;
                                    ArrayList<ProductInspectionAttributeTable> attributes = inspectAttrsByType.get(type);
                                    if (null == attributes) {
                                        attributes = new ArrayList<>();
                                        inspectAttrsByType.put(type, attributes);
                                    }
                                    attributes.add(attribute);
                                }
                            }
                        }
                        // Read only in the multi-selection branch, for its option list.
                        TemplateAttributeHolder attrTypeInfo = this.activity.attrTypeInfoById.get(attr.attributeType.getId());
                        // Input and single-selection types keep the package's stored list as it
                        // is, or get a list holding one placeholder when nothing is stored.
                        if ((ProductInspectionTemplateAttributeTypeEnum.INPUT == attr.attributeType.getType()) || (ProductInspectionTemplateAttributeTypeEnum.SINGLE_SELECTION == attr.attributeType.getType())) {
                            attr.attributeValues.put(inspection.getProductPackage().getId(), inspectAttrsByType.get(attr.attributeType));
                            // 对于映射不存在的属性(输入或单选)，创建一个新映射，并将数值设为Double.MAX_VALUE作为默认标记
                            if (null == attr.attributeValues.get(inspection.getProductPackage().getId())) {
                                attr.attributeValues.put(inspection.getProductPackage().getId(), new ArrayList<>());
                                ProductInspectionAttributeTable newAttr = new ProductInspectionAttributeTable();
                                // The negative id marks an attribute built here rather than loaded
                                // from the database; if the generator returns 1001, the id is
                                // -1001.
                                newAttr.setId(-DistributedIDGenerator.getId(this.activity.user.getId()));
                                newAttr.setTemplate(this.activity.template);
                                newAttr.setProductInspection(inspection);
                                newAttr.setAttributeType(attr.attributeType);
                                newAttr.setDoubleValue(Double.MAX_VALUE);
                                newAttr.setTextValue(null);
                                newAttr.setOptionValue(null);
                                attr.attributeValues.get(inspection.getProductPackage().getId()).add(newAttr);
                            }
                        } else if (ProductInspectionTemplateAttributeTypeEnum.MULTI_SELECTION == attr.attributeType.getType()) {
                            // 多选映射将所有选项都放入映射中,对于不存在的映射将其disabled设为true
                            ArrayList<ProductInspectionAttributeTable> attrs = inspectAttrsByType.get(attr.attributeType);
                            // Multi-selection lists hold one entry per option, in the order of
                            // attrTypeInfo.options: the stored attribute for that option or a
                            // disabled placeholder. Example: options A, B and C with only B stored
                            // give placeholder A, stored B, placeholder C.
                            attr.attributeValues.put(inspection.getProductPackage().getId(), new ArrayList<>());
                            for (ProductInspectionTemplateAttributeTypeSelectionOptionTable option : attrTypeInfo.options) {
                                // 尝试加载产品已有的映射
                                boolean exist = false;
                                if (null != attrs) {
                                    for (ProductInspectionAttributeTable productAttr : attrs) {
                                        // The first stored attribute whose option id matches is
                                        // used; any other stored attribute for the same option is
                                        // left out of the list.
                                        if (productAttr.getOptionValue().getId() == option.getId()) {
                                            attr.attributeValues.get(inspection.getProductPackage().getId()).add(productAttr);
                                            exist = true;
                                            break;
                                        }
                                    }
                                }
                                if (!exist) {
                                    // 创建一个新映射
                                    ProductInspectionAttributeTable newAttr = new ProductInspectionAttributeTable();
                                    newAttr.setId(-DistributedIDGenerator.getId(this.activity.user.getId()));
                                    newAttr.setTemplate(this.activity.template);
                                    newAttr.setProductInspection(inspection);
                                    newAttr.setAttributeType(attr.attributeType);
                                    newAttr.setDoubleValue(Double.MAX_VALUE);
                                    newAttr.setTextValue(null);
                                    newAttr.setOptionValue(option);
                                    // Disabled marks the option as unticked;
                                    // SelectionConfirmListener re-enables it when the user ticks
                                    // it.
                                    newAttr.setDisabled(Boolean.TRUE);
                                    attr.attributeValues.get(inspection.getProductPackage().getId()).add(newAttr);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any query, refresh or lookup failure in the block ends here, and no UI update
            // follows.
            LoggerManager.getInstance().getErrorLogger().logException(ex);
            LoggerManager.getInstance().getErrorLogger().log(
                    this.activity.logTag + " load product inspection template fail, err=" + ex.toString());
            // With loadThread null, no dialog is posted; template is cleared, so the next run
            // repeats the template block.
            if (null == this.activity.loadThread) {
                this.activity.template = null;
            } else {
                this.activity.runOnUiThread(new LoadErrorTask(this));
            }
            return;
        }
        // The UI task always receives a list, empty when the query gave null.
        if (null == result) {
            result = new ArrayList<>();
        }
        // The same rule as the error path applies: with loadThread null the results are dropped
        // and template is reset; otherwise the UI task is posted with them.
        if (null == this.activity.loadThread) {
            this.activity.template = null;
        } else {
            this.activity.runOnUiThread(new TemplateUiUpdateTask(this, result));
        }
    }
}
