package com.zalronix.remotemanager.util;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.microrbac.MicroSecurityManager;
import com.zalronix.remotemanager.common.offlinedb.RoleInOrganizationTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RoleInOrganizationSync extends VersionedSyncTask {
    Dao<RoleInOrganizationTable, Long> dao;

    @Override
    public String getPollPath() {
        return "roleinorganization/poll";
    }

    public RoleInOrganizationSync() {
        this.entityClass = RoleInOrganizationTable.class;
        try {
            this.dao = this.dbHelper.getTableDao(RoleInOrganizationTable.class);
        } catch (Exception ex) {
        }
    }

    @Override
    public void syncItems(final JSONArray items, final long latestVersion)
            throws SQLException, JSONException {
        if (items != null) {
            if (this.loadLocalVersion() < latestVersion) {
                // The current user is read once per batch. When it is null, no row triggers a
                // permission reload.
                UserTable currentUser = AccountManager.getInstance().getCurrentUser();
                // This records whether any row belongs to the current user, so the reload runs
                // at most once per batch, however many rows belong to the current user.
                boolean hasReloadPermission = false;
                for (int i = 0; i < items.length(); ++i) {
                    JSONObject obj = items.getJSONObject(i);
                    RoleInOrganizationTable item = JsonRecordImporter.parseRoleInOrganization(obj);
                    this.dao.createOrUpdate(item);

                    //若修改的当前登录账号的权限信息，则更新会话的权限信息
                    if (currentUser != null && item.getUserId() == currentUser.getId()) {
                        hasReloadPermission = true;
                    }
                }
                // The reload happens after every row of the batch is written, so it sees them all.
                if (hasReloadPermission) {
                    MicroSecurityManager.init(new DatabaseAuthorizingRealm(), null);
                }
                // The version is saved only after all rows and any reload complete without
                // throwing.
                this.saveVersion(latestVersion);
            }
        }
    }
}
