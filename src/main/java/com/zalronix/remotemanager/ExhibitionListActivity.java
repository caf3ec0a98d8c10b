/*
 * Shows the exhibitions of one owner in a list and opens the editor for a chosen or new one.
 * onCreate restores the title, owner, template, customer and view-only flag from saved state or
 * the launch extras, then initViews attaches the list adapter and click listeners, each given this
 * activity. Each onResume shows a non-cancelable waiting dialog and starts an ExhibitionListLoader
 * thread, and onPause dismisses the dialog and interrupts that thread, so loading is tied to the
 * screen being in front. openExhibition passes the same context on to ExhibitionActivity together
 * with the chosen type and exhibition id.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.ExhibitionTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTemplateOwnsExhibitionTypeTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTemplateTable;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionTypeTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.List;

public class ExhibitionListActivity extends BaseActivity {
    ListView exhibitionList;
    private String title;
    long ownerId;
    int ownerType;
    long exhiTmplt;
    private boolean viewOnly;
    private long customerId;

    List<ExhibitionTemplateOwnsExhibitionTypeTable> templateOwnsTypes;
    List<ExhibitionTable> exhibitions;

    ExhibitionTemplateTable templateTable;
    WaitingDialog loadDialog;
    Thread loadThread;

    private void initViews() {
        ((TextView)findViewById(R.id.tvTitle)).setText(title);
        ImageView ivAdd = ((ImageView) findViewById(R.id.ivAdd));
        // In view-only mode the add icon is removed from the layout, so no new exhibition can be
        // started from this screen.
        ivAdd.setVisibility(viewOnly ? View.GONE : View.VISIBLE);
        ivAdd.setOnClickListener(new ExhibitionTypeDialogClickListener(this));
        exhibitionList = (ListView) findViewById(R.id.lvExhibitions);
        exhibitionList.setAdapter(new ExhibitionListAdapter(this));
        exhibitionList.setOnItemClickListener(new ExhibitionItemClickListener(this));
    }

    void openExhibition(ExhibitionTypeTable exhiType, long exhiId) {
        // An id of 0 means a new exhibition and gets the 新增 prefix. An existing one gets 修改, or no
        // prefix in view-only mode. Example: id 0 with type name X gives the title 新增X, and id 7
        // viewed read-only gives plain X.
        String action = exhiId == 0 ? "新增" : viewOnly ? "" : "修改";
        Intent intent = new Intent(getContext(), ExhibitionActivity.class); // receiving activity
        Bundle extras = new Bundle();

        extras.putString("title", action + exhiType.getName());
        extras.putLong("ownerId", ownerId);
        extras.putInt("ownerType", ownerType);
        extras.putLong("exhiType", exhiType.getId());
        extras.putLong("exhiId", exhiId);
        extras.putLong("customerId", customerId);
        extras.putBoolean("viewOnly", viewOnly);

        intent.putExtras(extras);
        startActivity(intent);
    }
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_exhibition_list);

        // Saved state takes priority over the launch intent, so the values survive recreation.
        // With neither source, the fields keep their Java defaults: 0, null and false.
        if (null != savedInstanceState) {
            title = savedInstanceState.getString("title");
            ownerId = savedInstanceState.getLong("ownerId", 0);
            ownerType = savedInstanceState.getInt("ownerType", 0);
            exhiTmplt = savedInstanceState.getLong("exhiTmplt", 0);
            customerId = savedInstanceState.getLong("customerId", 0);
            // A missing key falls back to true, so a caller that does not pass the flag opens the
            // list read-only.
            viewOnly = savedInstanceState.getBoolean("viewOnly", true);
        } else if (null != getIntent() && null != getIntent().getExtras()) {
            Bundle bundle = getIntent().getExtras();
            title = bundle.getString("title");
            ownerId = bundle.getLong("ownerId", 0);
            ownerType = bundle.getInt("ownerType", 0);
            exhiTmplt = bundle.getLong("exhiTmplt", 0);
            customerId = bundle.getLong("customerId", 0);
            viewOnly = bundle.getBoolean("viewOnly", true);
        }

        initViews();
    }

    public void onPause(){
        if(null != loadDialog && loadDialog.isShowing()){
            loadDialog.dismiss();
            loadDialog = null;
        }

        if (null != loadThread) {
            try {
                // interrupt only sets the thread's interrupt flag, so the loader stops only if it
                // checks that flag or is blocked in an interruptible call.
                loadThread.interrupt();
            } catch (Exception err) {
            }
            loadThread = null;
        }

        super.onPause();
    }

    protected void onResume(){
        super.onResume();
        // A new dialog and loader thread are created on every resume, which replaces the
        // references that onPause cleared.
        loadDialog = new WaitingDialog(getContext(), "正在加载，请稍等");
        loadDialog.setCancelable(false);
        loadDialog.show();

        loadThread = new Thread(new ExhibitionListLoader(this));
        loadThread.start();
    }

    protected void onSaveInstanceState(Bundle outState){
        // These are the same keys that onCreate reads back, so the two sets must stay in step.
        outState.putString("title", title);
        outState.putLong("ownerId", ownerId);
        outState.putInt("ownerType", ownerType);
        outState.putLong("exhiTmplt", exhiTmplt);
        outState.putLong("customerId", customerId);
        outState.putBoolean("viewOnly", viewOnly);

        super.onSaveInstanceState(outState);
    }
}
