package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.PhotoTable;

import java.util.List;

class PhotoSubmitCallback2 implements PhotoSelectionListener {
    final SubmitFormTask parent;

    PhotoSubmitCallback2(SubmitFormTask parent) {
        this.parent = parent;
    }

    @Override
    public void onSubmitResult(int tag, String message, boolean expired, List<PhotoTable> photos) {
        // Results that arrive after mSubmitThread has been cleared are dropped. Otherwise they are
        // handed to the UI thread, because handling them touches dialogs.
        if (this.parent.parent.owner.activity.mSubmitThread != null) {
            SubmitResultRunnable6 runnable = new SubmitResultRunnable6(this, message, expired, photos);
            this.parent.parent.owner.activity.runOnUiThread(runnable);
        }
    }
}
