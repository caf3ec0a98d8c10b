/*
 * Background step that uploads the pending photos collected by the submit task. It gets the photo
 * DAO and hands the photos to SettingActivity.uploadPhotos with a PhotoUploadCallback.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;

class PhotoUploadTask implements Runnable
{
    final SubmitPhotosConfirmListener confirmListener;
    
    PhotoUploadTask(SubmitPhotosConfirmListener _confirmListener)
    {
        confirmListener = _confirmListener;
    }
    
    @Override
    public void run()
    {
        Dao<PhotoTable, Long> photoDao = null;
        try
        {
            // If fetching the DAO fails, the error is ignored and photoDao stays null when it is
            // passed to uploadPhotos.
            photoDao = confirmListener.handler.task.activity.getDatabaseHelper().getTableDao(PhotoTable.class);
        }
        catch (Exception e)
        {
            
        }
        
        SettingActivity.uploadPhotos(confirmListener.handler.reports, photoDao, new PhotoUploadCallback(this));
    }
}
