package com.zalronix.remotemanager;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the files last modified before the cutoff time, in milliseconds.
 */
class OldFileFilter implements FileFilter {

    final SettingActivity activity;
    final long cutoff;

    OldFileFilter(SettingActivity activity, long cutoff) {
        this.activity = activity;
        this.cutoff = cutoff;
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && file.lastModified() < cutoff;
    }
}
