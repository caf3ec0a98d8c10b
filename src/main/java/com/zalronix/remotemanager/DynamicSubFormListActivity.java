/*
 * Lists the sub-forms of a form template that belong to a parent attribute. It can add a new
 * sub-form only when the screen is not read-only. onCreate reads parentAttrId, templateId and
 * viewOnly from saved state or the intent, and onSaveInstanceState writes the same three keys
 * back. onResume shows a blocking dialog and starts a SubFormListLoader thread, given this
 * activity, on every resume. onPause dismisses the dialog and interrupts that thread. openForm
 * opens DynamicFormActivity for one form and passes on the parent attribute, template and
 * read-only flag.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalronix.remotemanager.common.offlinedb.DynamicFormTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class DynamicSubFormListActivity extends BaseActivity {
    ListView formListView;
    DynamicFormTemplateTable template;
    List<DynamicFormTable> forms;
    List<HashMap<Long, String>> formValues;
    List<DynamicSubFormItem> items;
    UserTable user;
    HashSet<Long> selectedIds;
    long parentAttrId;
    long templateId;
    WaitingDialog loadingDialog;
    Thread loadThread;
    private boolean viewOnly;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_dynamic_sub_form_list);
        if (null != savedInstanceState) {
            this.parentAttrId = savedInstanceState.getLong("parentAttrId", 0);
            this.templateId = savedInstanceState.getLong("templateId", 0);
            // viewOnly defaults to true in both branches, so missing extras give a read-only
            // screen.
            this.viewOnly = savedInstanceState.getBoolean("viewOnly",true);
        } else if (null != this.getIntent() && null != this.getIntent().getExtras()) {
            Bundle data = this.getIntent().getExtras();
            this.parentAttrId = data.getLong("parentAttrId", 0);
            this.templateId = data.getLong("templateId", 0);
            this.viewOnly = data.getBoolean("viewOnly",true);
        }

        setupViews();
    }

    private void setupViews() {
        // The add button is made visible and clickable only when editing is allowed; otherwise it
        // keeps whatever state the layout gives it.
        if (!viewOnly) {
            ImageView ivAdd = (ImageView) this.findViewById(R.id.ivAdd);
            ivAdd.setVisibility(View.VISIBLE);
            ivAdd.setOnClickListener(new AddSubFormClickListener(this));
        }

        formListView = (ListView)this.findViewById(R.id.lvForms);
        formListView.setAdapter(new SubFormListAdapter(this));
        formListView.setOnItemClickListener(new SubFormItemClickListener(this));
    }

    /**
     * Passes a form id together with this screen's parent attribute and read-only flag. The
     * template id comes from the template field, not from templateId, so template must be set
     * before this is called.
     */
    void openForm(long formId) {
        Intent intent = new Intent(this.getContext(), DynamicFormActivity.class);
        Bundle data = new Bundle();
        data.putLong("parentAttrId", this.parentAttrId);
        data.putLong("templateId", this.template.getId());
        data.putLong("formId", formId);
        data.putBoolean("viewOnly", this.viewOnly); // 是否是只读模式
        intent.putExtras(data);
        this.startActivity(intent);
    }

    @Override
    public void onPause() {
        if (null != this.loadingDialog && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
        if (null != this.loadThread) {
            try {
                this.loadThread.interrupt();
            } catch (Exception e){
                ;
            }
            this.loadThread = null;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading restarts on every resume, so returning from an opened form reloads the list.
        this.loadingDialog = new WaitingDialog(this.getContext(), "正在加载，请稍等");
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.show();
        this.loadThread = new Thread(new SubFormListLoader(DynamicSubFormListActivity.this));
        this.loadThread.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These three values are everything onCreate needs to rebuild the screen without the
        // original intent.
        outState.putLong("parentAttrId", this.parentAttrId);
        outState.putLong("templateId", this.templateId);
        outState.putBoolean("viewOnly", this.viewOnly);

        super.onSaveInstanceState(outState);
    }
};
