/*
 * Watches one directory, reporting each file moved into it as u_finish_record and each file
 * created in it as u_start_record, with the file name under path.
 */
package com.lannevel.adx.sdk.utils;

import android.os.FileObserver;

import com.lannevel.adx.sdk.tracker.ReportHandler;

import java.util.HashMap;

public class FileRecordObserver extends FileObserver {

    public FileRecordObserver(String path) {
        super(path, MOVED_TO | CREATE);
    }


    @Override
    public void onEvent(int event, String path) {
        // FileObserver can deliver events with a null path, and these are dropped without a
        // report.
        if(path == null){
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("path", path);
        switch (event) {
            case FileObserver.MOVED_TO:
                ReportHandler.onEvent("u_finish_record", map);
                break;
            case FileObserver.CREATE:
                ReportHandler.onEvent("u_start_record", map);
                break;
            default:
                break;
        }
    }
}
