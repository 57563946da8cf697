// Stand-in for LFilePicker (not served by any registry), written from its callers.
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;

/** 打开文件选择界面; 选中的文件路径以"paths"(ArrayList<String>)返回给onActivityResult */
public class LFilePicker {
    private Activity activity;
    private int requestCode;
    private boolean mutilyMode = true;

    public LFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public LFilePicker withMutilyMode(boolean mutilyMode) {
        this.mutilyMode = mutilyMode;
        return this;
    }

    public void start() {
        activity.startActivityForResult(new Intent(activity, LFilePickerActivity.class)
                .putExtra("mutilyMode", mutilyMode), requestCode);
    }
}
