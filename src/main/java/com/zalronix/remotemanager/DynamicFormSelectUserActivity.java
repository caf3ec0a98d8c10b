/*
 * Lets the user pick one or several users and returns the choice, following the same select, save
 * and return cycle as the product picker. It can also narrow candidates by permission. onCreate
 * reads a resource type, action, ownerLimit, target organization and a direct-subordinate flag
 * from saved state or the intent. When all four permission values are usable, queryCandidates asks
 * MicroSecurityManager for the permitted user ids in the target organization. With
 * directManagerOnly it trims them through filterByOwnerOrganization to the nearest organization
 * level that has any. The final query limits users to enabled ones in the current user's base
 * organization. onSaveInstanceState persists these parameters together with the selected ids, so a
 * recreated screen filters the same way.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.PermissionActionEnum;
import com.zalronix.remotemanager.common.PermissionResourceEnum;
import com.zalronix.remotemanager.common.microrbac.MicroPermission;
import com.zalronix.remotemanager.common.microrbac.MicroResource;
import com.zalronix.remotemanager.common.microrbac.MicroSecurityManager;
import com.zalronix.remotemanager.common.offlinedb.OrganizationTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 选择用户的界面。
 * 可以是单选也可以是多选。
 */
public class DynamicFormSelectUserActivity extends CandidateSelectActivity {
    /**
     * Users the user has picked. loadSelectedCandidates creates it empty if still null.
     * onSaveInstanceState and onBackPressed read it as the selection to return.
     */
    List<UserTable> selectedUsers; // 已选用户

    /**
     * 候选项的点击回调，仅在单选模式下使用
     */
    private View.OnClickListener itemClickListener = new SelectUserClickListener(this);

    /**
     * 候选项的选择回调，在多选模式下及已选列表中使用
     */
    private View.OnClickListener selectClickListener = new UserToggleClickListener(this);

    /**
     * 保存所有已选用户的ID，用于恢复之前已选择过的内容
     */
    private long[] selectedIds;

    /**
     * 只能选择直属下级
     */
    private boolean directManagerOnly = false;

    /**
     * Finds the selected user with the same getId as the given user by linear scan. Returns null
     * when nothing is selected or nothing matches.
     */
    UserTable findSelected(UserTable user) {
        if (null != this.selectedUsers && !this.selectedUsers.isEmpty()) {
            for (UserTable item : this.selectedUsers) {
                if (item.getId() == user.getId()) {
                    return item;
                }
            }
        }
        return null;
    }

    // Permission and filter
    private PermissionResourceEnum resourceType;
    /**
     * Permission parameters read in onCreate and saved in onSaveInstanceState; a null value means
     * the parameter was not supplied.
     */
    private PermissionActionEnum actionType;
    private Integer ownerLimit; // null means no ownerLimit
    /**
     * Only a value above 0 turns on the permission-based filtering in queryCandidates; the default
     * is 0.
     */
    private long targetOrganizationId;

    // 过滤名单，从当前用户所在组织开始逐级向上，找到第一级有候选人的组织
    private Collection<Long> filterByOwnerOrganization(Collection<Long> rawCandidates) {
        Collection<Long> retCandidates = new ArrayList<>();

        if (null != rawCandidates && !rawCandidates.isEmpty()) {
            try {
                Dao<UserTable, Long> userTableDao = this.getDatabaseHelper().getTableDao(UserTable.class);
                Dao<OrganizationTable, Long> organizationTableDao = this.getDatabaseHelper().getTableDao(OrganizationTable.class);

                OrganizationTable trackingOrg = getCurrentUser().getOwnerOrganization();
                // For each level
                do {
                    // Reloads the organization row so its id and parent are populated before they
                    // are compared and followed.
                    organizationTableDao.refresh(trackingOrg);
                    // 检查这一级的候选用户
                    for (Long userId : rawCandidates) {
                        // Each candidate is looked up again at every level, so the cost grows as
                        // levels times candidates.
                        UserTable user = userTableDao.queryForId(userId);
                        if (user.getOwnerOrganization().getId() == trackingOrg.getId()) {
                            // 需要检查一下这个人是不是自己，如果ownerLimit是自己，可以设置的人列表中这个不能包含自己的ID
                            if (null != this.ownerLimit && 33 == this.ownerLimit.intValue()) {
                                if (userId != this.getCurrentUser().getId()) {
                                    retCandidates.add(userId);
                                }
                            } else {
                                retCandidates.add(userId);
                            }
                        }
                    }
                    // 如果找到人了就不再往上级找了
                    if (!retCandidates.isEmpty()) {
                        break;
                    }
                    // 再高级别，一级一级往上找
                    trackingOrg = trackingOrg.getParent();
                } while (null != trackingOrg);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            retCandidates = null;
        }
        return retCandidates;
    }

    @Override
    protected View getCandidateView(int position, View convertView, ViewGroup parent) {
        UserTable user;

        if (null == convertView) {
            convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.dynamic_form_user_select_list_item, null);
        }
        user = (UserTable)this.candidates.get(position);
        convertView.setTag(user);
        final TextView tvName = (TextView)convertView.findViewById(R.id.tvName);
        tvName.setText(user.getName());
        if (position == (this.candidates.size()-1)) {
            convertView.findViewById(R.id.vSepLine).setVisibility(View.GONE); // 最后一项隐藏分割线
        } else {
            convertView.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);
        }
        if (multiSelect) {
            // 多选模式下右侧打钩
            // 标记已选状态
            tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, findSelected(user)!=null ? R.drawable.ic_checkbox_selected : R.drawable.ic_checkbox_unselected, 0);
            // 设置item监听
            convertView.setOnClickListener(this.selectClickListener);
        } else {
            // 单选模式下点击本身
            // 设置item监听，用于点击
            convertView.setOnClickListener(this.itemClickListener);
        }
        return convertView;
    }

    @Override
    protected List queryCandidates(String keyword, long offset, long limit) {
        List<UserTable> users = null;
        final Collection<Long> rawCandidates;
        Collection<Long> finalCandidates;

        try {
            // 根据资源限制，找到可能的目标ID
            finalCandidates = null;
            // Permission filtering happens only when the resource type and action are set,
            // ownerLimit is at least 0 and the target organization is above 0. Otherwise
            // finalCandidates stays null and the query below has no id restriction.
            if (null!=this.resourceType && null!=this.actionType && this.ownerLimit >= 0 && this.targetOrganizationId > 0) {
                rawCandidates = MicroSecurityManager.getInstance().getPermittedSubjectIdsInOrganization(
                        new MicroPermission(new MicroResource(resourceType.getName(), this.ownerLimit, 1), actionType.getName()),
                        this.targetOrganizationId);
                // If no id survives, either here or after the organization filter, no user is
                // offered.
                if (null != rawCandidates && !rawCandidates.isEmpty()) {
                    // 根据设置决定是不是要按所在组织逐级过滤
                    finalCandidates = new ArrayList<>();
                    // directManagerOnly keeps only the ids from the nearest organization level
                    // that has any; otherwise every permitted id is kept.
                    if (directManagerOnly) {
                        finalCandidates.addAll(filterByOwnerOrganization(rawCandidates));
                    } else {
                        finalCandidates.addAll(rawCandidates);
                    }
                }
                // With the permission filter on but no ids left, it returns an empty list instead
                // of running a query, so no user is offered.
                if (null == finalCandidates || finalCandidates.isEmpty()) {
                    return new ArrayList<UserTable>();
                }
            }
            // Pages enabled users in the current user's base organization, ordered by id
            // ascending. Each no-argument and() joins the previous clause to the next one. The
            // optional parts add a name substring match, the permitted id set and, when ownerLimit
            // is 33, exclusion of the current user. Any exception is logged and null is returned.
            QueryBuilder<UserTable, Long> queryBuilder = this.getDatabaseHelper()
                    .getTableDao(UserTable.class).queryBuilder().limit(limit).offset(offset).orderBy("id", true);
            Where<UserTable, Long> where = queryBuilder.where();
            where.eq("disabled", false);
            where.and();
            where.eq("baseOrganization", this.getCurrentUser().getBaseOrganization());
            // 根据搜索内容过滤（如果搜索关键字不为空的话）
            if (null!=keyword && !keyword.isEmpty()) {
                where.and();
                where.like("name", new SelectArg("%"+keyword+"%"));
            }
            if (null!=finalCandidates && !finalCandidates.isEmpty()) {
                where.and();
                where.in("id", finalCandidates);
            }
            // 如果ownerLimit是自己，可以设置的人列表中这个不能包含自己的ID
            if (null != this.ownerLimit && 33 == this.ownerLimit.intValue()) {
                where.and();
                where.ne("id", this.getCurrentUser().getId());
            }
            Log.v(this.logTag, "query statement="+queryBuilder.prepare().getStatement());
            users = queryBuilder.query();
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().logMessage(this.logTag+" load users by offset "+offset+" fail, err="+e.toString());
        }

        return users;
    }

    /**
     * Returns the live selectedUsers list itself, not a copy.
     */
    @Override
    protected List getSelectedCandidates() {
        return this.selectedUsers;
    }

    /**
     * Creates selectedUsers if needed and appends the enabled users whose ids are in selectedIds.
     * This query applies neither the base-organization nor the permission filters, so a
     * preselected id only has to belong to an enabled user.
     */
    @Override
    protected void loadSelectedCandidates() {
        if (null == this.selectedUsers) {
            this.selectedUsers = new ArrayList<>();
        }
        // 加载一下当前已经选择的用户
        if (null != this.selectedIds) {
            try {
                List<Long> ids = new ArrayList<>();
                for (long id : this.selectedIds) {
                    ids.add(id);
                }
                QueryBuilder<UserTable, Long> queryBuilder = this.getDatabaseHelper().getTableDao(UserTable.class).queryBuilder();
                Where<UserTable, Long> where = queryBuilder.where();
                where.eq("disabled", false);
                where.and();
                where.in("id", ids);
                List<UserTable> users = queryBuilder.query();
                if (null != users && !users.isEmpty()) {
                    selectedUsers.addAll(users);
                }
            } catch (Exception e) {
                LoggerManager.getInstance().getErrorLogger().logException(e);
                LoggerManager.getInstance().getErrorLogger().logMessage(this.logTag + " load pre selected users fail, err=" + e.toString());
            }
        }
    }

    /**
     * Renders a selected-list row from selectedItems with the user's name and the last-row
     * separator rule. It always uses the toggle listener.
     */
    @Override
    protected View getSelectedView(int position, View convertView, ViewGroup parent) {
        UserTable user;

        if (null == convertView) {
            convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.dynamic_form_user_select_list_item, null);
        }
        user = (UserTable)this.selectedItems.get(position);
        convertView.setTag(user);
        final TextView tvName = (TextView)convertView.findViewById(R.id.tvName);
        tvName.setText(user.getName());
        if (position == (this.selectedItems.size()-1)) {
            convertView.findViewById(R.id.vSepLine).setVisibility(View.GONE); // 最后一项隐藏分割线
        } else {
            convertView.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);
        }
        // 设置item监听
        convertView.setOnClickListener(this.selectClickListener);
        return convertView;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        titleView.setText(R.string.select_user);
    }

    /**
     * Both sources use the same keys, and saved state wins. An int of -1 marks an absent value,
     * and only non-negative values are converted or stored. A missing resource, action or
     * ownerLimit therefore leaves its field null, and a missing target organization leaves 0;
     * either keeps the permission filter off.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        int resourceType;
        int actionType;
        int ownerLimit;
        super.onCreate(savedInstanceState);
        // 从数据恢复状态
        if (null != savedInstanceState) {
            this.selectedIds = savedInstanceState.getLongArray("mIntentParamSelectedIds");
            resourceType = savedInstanceState.getInt("permResc", -1);
            if (resourceType >= 0) {
                this.resourceType = PermissionResourceEnum.getEnum(resourceType);
            }
            actionType = savedInstanceState.getInt("permActn", -1);
            if (actionType >= 0) {
                this.actionType = PermissionActionEnum.getEnum(actionType);
            }
            ownerLimit = savedInstanceState.getInt("permOwnerLimit", -1);
            if (ownerLimit >= 0) {
                this.ownerLimit = ownerLimit;
            }
            this.targetOrganizationId = savedInstanceState.getLong("permTargetOrg", 0);
            this.directManagerOnly = savedInstanceState.getBoolean("directManagerOnly", false);
        } else if (null != this.getIntent().getExtras()) {
            Bundle data = this.getIntent().getExtras();
            this.selectedIds = data.getLongArray("mIntentParamSelectedIds");
            resourceType = data.getInt("permResc", -1);
            if (resourceType >= 0) {
                this.resourceType = PermissionResourceEnum.getEnum(resourceType);
            }
            actionType = data.getInt("permActn", -1);
            if (actionType >= 0) {
                this.actionType = PermissionActionEnum.getEnum(actionType);
            }
            ownerLimit = data.getInt("permOwnerLimit", -1);
            if (ownerLimit >= 0) {
                this.ownerLimit = ownerLimit;
            }
            this.targetOrganizationId = data.getLong("permTargetOrg", 0);
            this.directManagerOnly = data.getBoolean("directManagerOnly", false);
        }
    }

    /**
     * Only non-null permission fields are written. On restore the absent keys read back as -1,
     * which onCreate treats as not supplied. The key names here must stay identical to those in
     * onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        long[] selectedArray;
        // 保存4个Permission参数，用于恢复状态
        if (null != this.resourceType) {
            outState.putInt("permResc", this.resourceType.getValue());
        }
        if (null != this.actionType) {
            outState.putInt("permActn", this.actionType.getValue());
        }
        if (null != this.ownerLimit) {
            outState.putInt("permOwnerLimit", this.ownerLimit);
        }
        outState.putLong("permTargetOrg", this.targetOrganizationId);
        // 保存是不是只能选择直属下级
        outState.putBoolean("directManagerOnly", this.directManagerOnly);
        // this.selectedUsers 这个变量中保存的东西才是我们最终需要把选择回传给父窗口的东西
        if (null != this.selectedUsers) {
            if (this.selectedUsers.isEmpty()) {
                outState.putLongArray("mIntentParamSelectedIds", null);
            } else {
                selectedArray = new long[this.selectedUsers.size()];
                int index = 0;
                for (UserTable table : this.selectedUsers) {
                    selectedArray[index++] = table.getId();
                }
                outState.putLongArray("mIntentParamSelectedIds", selectedArray);
            }
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * With nothing selected it uses default back handling. Otherwise it returns index-aligned
     * candidateId and candidateName arrays built from the users' ids and names, with result code
     * 3002, then finishes.
     */
    @Override
    public void onBackPressed() {
        if (null==this.selectedUsers || this.selectedUsers.isEmpty()) {
            super.onBackPressed();
        } else {
            // 向上级 Activity 传递选中结果
            Intent data = new Intent();
                // 返回值 ID 数组
                long[] selectedValues = new long[this.selectedUsers.size()];
                String[] selectedTexts = new String[this.selectedUsers.size()];
                int i = 0;
                for (UserTable item : this.selectedUsers) {
                    selectedValues[i] = item.getId();
                    selectedTexts[i] = item.getName();
                    i++;
                }
                data.putExtra("candidateId", selectedValues);
                data.putExtra("candidateName", selectedTexts);
            this.setResult(3002, data);
            this.finish();
        }
    };

}
