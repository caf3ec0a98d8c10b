/*
 * Shows the list of form templates and loads them off the main thread. onCreate wires the list to
 * a DynamicFormTemplateAdapter and a TemplateItemClickListener, both given this activity. Every
 * onResume shows a non-cancelable waiting dialog and starts a TemplateListLoader thread. onPause
 * dismisses the dialog and interrupts that thread, so loading restarts each time the screen
 * returns to the foreground.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.List;

public class DynamicFormTemplateListActivity extends BaseActivity {
    ListView templateListView;
    List<DynamicFormTemplateTable> templates;
    WaitingDialog loadingDialog;
    Thread loadThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_dynamic_form_template_list);

        setupViews();
    }

    private void setupViews() {
        TextView titleView = (TextView)findViewById(R.id.tvTitle);
        titleView.setText(R.string.dynamic_form);

        templateListView = (ListView)this.findViewById(R.id.lvTemplates);
        templateListView.setAdapter(new DynamicFormTemplateAdapter(this));
        templateListView.setOnItemClickListener(new TemplateItemClickListener(this));
    }

    @Override
    public void onPause() {
        // The dialog is dismissed and cleared here so a new one can be created on the next resume.
        if (null != this.loadingDialog && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
        if (null != this.loadThread) {
            try {
                // interrupt only signals the loader to stop; the thread reference is dropped
                // either way.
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

        // Non-cancelable so the user cannot close the dialog while the loader is still running.
        this.loadingDialog = new WaitingDialog(this.getContext(), "正在加载，请稍等");
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.show();
        this.loadThread = new Thread(new TemplateListLoader(DynamicFormTemplateListActivity.this));
        this.loadThread.start();
    }
};
