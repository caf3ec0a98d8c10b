package com.zalronix.remotemanager;

class CommentsRefreshListener implements com.aspsine.swipetoloadlayout.b {

    final NewCommentsActivity activity;
    CommentsRefreshListener(NewCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        new Thread(new CommentsRefreshTask(this)).start();
    }
}
