/*
 * Background sync run. It submits locally changed records, then reloads from the database every
 * listed visit still marked ADD, and finally posts SyncDoneTask2 to the UI thread. The activity's
 * loadThread field is shared with other loaders. If a newer thread is stored there, this run stops
 * before it touches the list or posts to the UI.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTable;
import com.zalronix.remotemanager.util.JsonRecordImporter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SyncVisitsTask implements Runnable {
    final SyncConfirmListener parent;

    SyncVisitsTask(SyncConfirmListener parent) {
        this.parent = parent;
    }

    public void run() {
        // Submits pending records first, so the rows reloaded below reflect the submitted state.
        JsonRecordImporter.submitClientDirtiedRecords();
        // Work goes on only while this is still the activity's load thread; the check repeats before
        // posting to the UI.
        if(this.parent.parent.activity.loadThread == Thread.currentThread()) {
            // The first pass only records positions, so the second pass can swap entries in place
            // without changing the list's size or order.
            ArrayList pendingIndexes = new ArrayList();

            for(int i = 0; i < this.parent.parent.activity.visitItems.size(); ++i) {
                VisitationTable visit = this.parent.parent.activity.visitItems.get(i).visit;
                if(OperationTypeEnum.ADD == visit.getOperationType()) {
                    try {
                        pendingIndexes.add(Integer.valueOf(i));
                    } catch (Exception e) {
                        ;
                    }
                }
            }

            if(!pendingIndexes.isEmpty()) {
                try {
                    // reload the unsynced visits from the database, keeping the loaded customer and visitor
                    Dao dao = this.parent.parent.activity.getDatabaseHelper().getDao(VisitationTable.class);
                    Iterator iterator = pendingIndexes.iterator();

                    while(iterator.hasNext()) {
                        Integer index = (Integer)iterator.next();
                        VisitationTable visit = this.parent.parent.activity.visitItems.get(index.intValue()).visit;
                        CustomerTable customer = visit.getCustomer();
                        UserTable visitor = visit.getVisitor();
                        // queryForId returns a fresh row. Its customer and visitor are replaced by
                        // the objects already loaded, whose names the adapter shows.
                        VisitationTable reloaded = (VisitationTable)dao.queryForId(visit.getId());
                        reloaded.setCustomer(customer);
                        reloaded.setVisitor(visitor);
                        // Only the visit field of the existing VisitListItem changes; its
                        // thumbnail and photo stay.
                        this.parent.parent.activity.visitItems.get(index.intValue()).visit = reloaded;
                    }
                } catch (Exception e) {
                    ;
                }
            }

            if(this.parent.parent.activity.loadThread == Thread.currentThread()) {
                this.parent.parent.activity.runOnUiThread(new SyncDoneTask2(this));
            }
        }

    }
}
