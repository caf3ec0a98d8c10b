package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.zalronix.remotemanager.common.offlinedb.CommentTable;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists unread comments from the local database, newest first, then starts a refresh to check for
 * newer ones.
 */
public class NewCommentsActivity extends BaseActivity
{
    // page components
    SwipeToLoadLayout swipeLayout;
    ListView commentList;

    // data set
    List<CommentTable> unreadComments;

    /**
     * This loads the unread comments ordered by sentTime descending and appends
     * them to unreadComments without clearing it. An empty result leaves the list and the adapter
     * untouched; otherwise the adapter is notified on the UI thread. SQL errors are only printed.
     */
    final void loadUnreadComments()
    {
        try
        {
            // get all unread comments
            Dao<CommentTable, Long> commentDao = this.getDatabaseHelper().getDao(CommentTable.class);
            QueryBuilder<CommentTable, Long> queryBuilder = commentDao.queryBuilder();
            List<CommentTable> commentTables = queryBuilder.orderBy("sentTime", false).where().eq("read", false)
                    .query();
            if (null != commentTables && !commentTables.isEmpty())
            {
                // add new comments
                this.unreadComments.addAll(commentTables);

                // invoke UI thread
                this.runOnUiThread(new NotifyAdapterTask(this));
            }
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Posted to the layout's queue so that the refreshing state is applied after the view has been
     * laid out.
     */
    private void startRefresh()
    {
        // show loading
        this.swipeLayout.post(new ShowRefreshingTask(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // hide window title and show page title
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setContentView must follow requestWindowFeature, or the feature request fails.
        this.setContentView(R.layout.new_comments_list);
        ((TextView) this.findViewById(R.id.tvTitle)).setText("最新评论");

        // initialize data set
        this.unreadComments = new ArrayList<CommentTable>();

        // get reference to swipe layout and list
        this.swipeLayout = (SwipeToLoadLayout) this.findViewById(R.id.stComments);
        this.commentList = (ListView) this.findViewById(R.id.lvComments);

        // disable load-more function
        this.swipeLayout.setLoadMoreEnabled(false);

        // set listeners
        this.swipeLayout.setOnRefreshListener(new CommentsRefreshListener(this));
        // The adapter is set after unreadComments is created, since the adapter draws from that
        // list and the first load below fills it.
        this.commentList.setAdapter(new CommentListAdapter(this));
        this.commentList.setOnItemClickListener(new CommentItemClickListener(this));

        // get unread comments from local database
        this.loadUnreadComments();

        // check latest comments
        this.startRefresh();
    }
}
