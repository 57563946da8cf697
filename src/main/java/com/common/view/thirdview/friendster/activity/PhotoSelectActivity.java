package com.common.view.thirdview.friendster.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.common.view.thirdview.friendster.entity.ImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择照片（路由 /photo/select）：列出相册目录（DCIM、Pictures）中的图片文件，点一张即以
 * "selectedphoto"（ArrayList&lt;ImageInfo&gt;）返回 RESULT_OK。
 */
public class PhotoSelectActivity extends Activity {
    private final List<File> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        find(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        find(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        List<String> names = new ArrayList<>();
        for (File f : photos)
            names.add(f.getName());
        ListView lv = new ListView(this);
        lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File f = photos.get(position);
                ArrayList<ImageInfo> selected = new ArrayList<>();
                selected.add(new ImageInfo(f.getAbsolutePath(), null, f.getParentFile().getName(), f.lastModified(), 0));
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("selectedphoto", selected));
                finish();
            }
        });
        setContentView(lv);
    }

    private void find(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null)
            return;
        for (File f : files) {
            if (f.isDirectory())
                find(f);
            else if (f.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)"))
                photos.add(f);
        }
    }
}
