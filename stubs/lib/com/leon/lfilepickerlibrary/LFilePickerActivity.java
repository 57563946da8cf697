// Stand-in for LFilePicker's file list screen (not served by any registry), written from its callers.
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** 文件列表: 点目录进入, 点".."返回上级; 单选时点文件即返回, 多选时勾选后点确定 */
public class LFilePickerActivity extends Activity {
    private final ArrayList<String> selected = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private File dir;
    private File[] files;
    private boolean mutilyMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mutilyMode = getIntent().getBooleanExtra("mutilyMode", true);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, mutilyMode ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setChoiceMode(mutilyMode ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (mutilyMode) {
            Button ok = new Button(this);
            ok.setText(android.R.string.ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    done();
                }
            });
            root.addView(ok);
        }
        setContentView(root);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    if (dir.getParentFile() != null) open(dir.getParentFile());
                    return;
                }
                File f = files[position - 1];
                if (f.isDirectory()) open(f);
                else if (!mutilyMode) {
                    selected.add(f.getAbsolutePath());
                    done();
                } else if (!selected.remove(f.getAbsolutePath())) selected.add(f.getAbsolutePath());
            }
        });
        open(Environment.getExternalStorageDirectory());
    }

    private void open(File d) {
        File[] list = d.listFiles();
        dir = d;
        files = list == null ? new File[0] : list;
        Arrays.sort(files);
        setTitle(d.getAbsolutePath());
        listView.clearChoices();
        adapter.clear();
        adapter.add("..");
        for (File f : files) {
            adapter.add(f.getName() + (f.isDirectory() ? "/" : ""));
            if (selected.contains(f.getAbsolutePath())) listView.setItemChecked(adapter.getCount() - 1, true);
        }
    }

    private void done() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("paths", selected));
        finish();
    }
}
