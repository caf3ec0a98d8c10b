/*
 * Lets the user compose a message, optionally prefilled from an existing notice, and send it to
 * users in organizations where they hold the add permission on messages. onCreate reads the
 * forward id and fills the inputs through initForwardData. It then finds the permitted
 * organizations by walking down from their least common ancestor with
 * collectPermittedOrganizations, and queries the matching users into receivers, with
 * selectedReceivers holding one flag per index. submitMessage turns the inputs and the checked
 * receivers into a JSON request and hands it to a background MessageSendTask while a cancelable
 * waiting dialog is shown.
 */
package com.zalronix.remotemanager;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.PermissionActionEnum;
import com.zalronix.remotemanager.common.PermissionResourceEnum;
import com.zalronix.remotemanager.common.microrbac.MicroOrganization;
import com.zalronix.remotemanager.common.microrbac.MicroPermission;
import com.zalronix.remotemanager.common.microrbac.MicroResource;
import com.zalronix.remotemanager.common.microrbac.MicroSecurityManager;
import com.zalronix.remotemanager.common.microrbac.MicroSubject;
import com.zalronix.remotemanager.common.offlinedb.NoticeTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.view.WaitingDialog;
import com.squareup.okhttp.Call;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageNewActivity extends BaseActivity
{
    EditText titleInput;
    EditText contentInput;
    TextView receiversView;

    /**
     * Parallel to receivers: index i says whether receivers.get(i) gets the message. Both are
     * sized together in onCreate, and every flag starts true.
     */
    boolean[] selectedReceivers;
    List<UserTable> receivers;

    /**
     * Read from the "id" intent extra. A missing extra gives 0, which means a new message; only
     * values above 0 prefill the inputs and add forwardFrom to the request.
     */
    long forwardId;

    /**
     * Filled by collectPermittedOrganizations. Being a set, an organization reached twice is kept
     * once, and each entry becomes one OR clause of the receiver query.
     */
    private HashSet<Long> permittedOrganizationIds;

    Call sendCall;

    Thread sendThread;

    /**
     * Prefills title and content from the notice with forwardId, wrapped in the forward string
     * resources. SQL errors are logged and leave the inputs empty.
     */
    private void initForwardData()
    {
        if (this.forwardId > 0)
        {
            try
            {
                // load forwarded message
                Dao<NoticeTable, Long> noticeDao = this.getDatabaseHelper().getDao(NoticeTable.class);
                NoticeTable existingNotice = noticeDao.queryForId(this.forwardId);
                // The creator is a foreign object, so refresh loads its columns before getName is
                // read for the forwarded content.
                this.getDatabaseHelper().getTableDao(UserTable.class).refresh(existingNotice.getCreator());

                // fill page inputs
                this.titleInput.setText(this.getString(R.string.message_forward_title, existingNotice.getTitle()));
                this.contentInput.setText(this.getString(R.string.message_forward_content,
                        existingNotice.getCreator().getName(), existingNotice.getContent()));
            }
            catch (SQLException e)
            {
                e.printStackTrace();
                Log.e(this.logTag, "initForwardData() fail, err=" + e.toString());
                LoggerManager.getInstance().getErrorLogger().logException(e);
            }
        }
    }

    /**
     * Walks depth-first from organization through every descendant, adding each id where subject
     * holds permission. A parent without the permission is not added, but its children are still
     * checked, so a permitted child under it is still collected.
     */
    private void collectPermittedOrganizations(MicroOrganization organization, MicroSubject subject,
            MicroPermission permission)
    {
        // check if contained
        boolean contained = subject.isPermittedInOrganization(organization.getId(), permission);

        // add if contained
        if (contained)
            this.permittedOrganizationIds.add(organization.getId());

        // check children if exists
        if (null != organization.getSubOrganizations() && !organization.getSubOrganizations().isEmpty())
        {
            for (MicroOrganization subOrganization : organization.getSubOrganizations())
                this.collectPermittedOrganizations(subOrganization, subject, permission);
        }
    }

    /**
     * Checked receivers are matched by index; for example, flags [true, false, true] send the ids
     * of receivers 0 and 2. With none checked, a long toast is shown and the method returns before
     * any dialog or thread is created.
     */
    final void submitMessage()
    {
        // prepare json content
        JSONObject jsonObj = new JSONObject();
        try
        {
            jsonObj.put("forwardable", false);
            jsonObj.put("sbj", this.titleInput.getText().toString());
            jsonObj.put("cnt", this.contentInput.getText().toString());

            // prepare receivers
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < this.selectedReceivers.length; i++)
                if (this.selectedReceivers[i])
                    jsonArray.put(this.receivers.get(i).getId());
            if (jsonArray.length() < 1)
            {
                this.showToast("接收者不能为空", Toast.LENGTH_LONG);
                return;
            }
            jsonObj.put("rcvrIds", jsonArray);

            if (this.forwardId > 0)
                jsonObj.put("forwardFrom", this.forwardId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            Log.e(this.logTag, "openSendingDialog() prepare json fail, err=" + e.toString());
            LoggerManager.getInstance().getErrorLogger().logException(e);
        }

        // open sending dialog
        Dialog dialog = new WaitingDialog(this, this.getString(R.string.message_wait_for_sending));
        dialog.setOnCancelListener(new MessageCancelListener(this, dialog));
        dialog.show();

        // start thread to send message
        final String requestContent = jsonObj.toString();
        this.sendThread = new Thread(new MessageSendTask(this, requestContent, dialog));
        this.sendThread.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Android requires window features to be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_message_new);

        ((TextView) this.findViewById(R.id.tvTitle)).setText(R.string.message_new);

        // get references
        this.titleInput = (EditText) this.findViewById(R.id.message_new_title);
        this.contentInput = (EditText) this.findViewById(R.id.message_new_content);
        this.receiversView = (TextView) this.findViewById(R.id.tvReceivers);

        // setup
        this.forwardId = this.getIntent().getLongExtra("id", 0);
        if (this.forwardId > 0)
            this.initForwardData();
        Button sendButton = (Button) this.findViewById(R.id.btnSend);
        sendButton.setOnClickListener(new SendClickListener(this));

        // load all permitted receivers and prepare ids
        try
        {
            UserTable currentUser = this.getCurrentUser();

            // initialize hash set
            this.permittedOrganizationIds = new HashSet<Long>();

            // get security subject
            MicroSubject subject = MicroSecurityManager.getInstance().getSubject(currentUser.getId());

            // compose resource
            MicroResource resource = new MicroResource(PermissionResourceEnum.MESSAGE.getName(), 0, 1);

            // compose permission
            MicroPermission permission = new MicroPermission(resource, PermissionActionEnum.ADD.getName());

            // check permitted resources
            Collection<Long> permittedOrganizationIds = subject.getPermittedOrganizations(permission);
            if (null != permittedOrganizationIds && !permittedOrganizationIds.isEmpty())
            {
                // get least common ancestors in organization structure
                Collection<MicroOrganization> ancestors = new HashSet<MicroOrganization>();
                // Only one least common ancestor is taken. Walking its subtree reaches every
                // organization under it, and only the permitted ones are kept.
                MicroOrganization ancestor = MicroSecurityManager.getInstance()
                        .getLeastCommonAncestors(permittedOrganizationIds);
                if (null != ancestor)
                    ancestors.add(ancestor);

                // check if ancestors got
                if (!ancestors.isEmpty())
                {
                    // check all organizations
                    for (MicroOrganization anAncestor : ancestors)
                        this.collectPermittedOrganizations(anAncestor, subject, permission);
                }
            }

            // prepare query
            Dao<UserTable, Long> userDao = this.getDatabaseHelper().getTableDao(UserTable.class);
            QueryBuilder queryBuilder = userDao.queryBuilder();
            Where where = queryBuilder.where();
            // Each eq adds one clause, then or(n) merges the last n clauses into one OR group, and
            // each and() joins it with the next clause. For organizations 5 and 9 the filter
            // becomes (owner 5 OR owner 9) AND not disabled AND id not the current user's.
            for (long organizationId : this.permittedOrganizationIds)
                where.eq("ownerOrganization", organizationId);
            where.or(this.permittedOrganizationIds.size());
            where.and();
            where.eq("disabled", false);
            where.and();
            where.ne("id", currentUser.getId());

            // load visible users
            List<UserTable> users = userDao.query(queryBuilder.prepare());

            // update data set
            this.receivers = new ArrayList<UserTable>(users.size());
            this.selectedReceivers = new boolean[users.size()];

            // collect receiver names
            int index = 0;
            String names = "";
            // Every loaded user starts selected and is appended to a comma-separated label; for
            // example, users A and B give "A, B".
            for (UserTable user : users)
            {
                this.receivers.add(user);
                this.selectedReceivers[index] = true;
                names += names.length() > 0 ? ", " : "";
                names += user.getName();
                index++;
            }

            // update view
            this.receiversView.setText(names);
        }
        catch (Exception e)
        {
            // A failure in the permission lookup or the query closes the activity and returns
            // before the receivers view gets its click listener.
            e.printStackTrace();
            Log.e(this.logTag, "load receivers fail, err=" + e.toString());
            LoggerManager.getInstance().getErrorLogger().logException(e);
            this.finish();
            return;
        }
        this.receiversView.setOnClickListener(new ReceiverPickClickListener(this));
    }
}
