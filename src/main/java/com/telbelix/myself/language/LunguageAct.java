/*
 * Shows the supported languages as a single-choice list with the current one checked. A tap saves
 * the chosen code, applies it to the application context and restarts the app at the portal screen
 * in a fresh task, so every screen is rebuilt in the new language.
 */
package com.telbelix.myself.language;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.common.base.mvp.BaseAcitvity;
import com.common.constant.ACEConstant;
import com.common.db.ACache;
import com.common.util.AppLanguageUtils;
import com.common.util.ToolUtils;
import com.raltatec.intalk.R;
import com.raltatec.intalk.utils.IntentFactory;

import java.util.Arrays;

/**
 * 语言切换：保存所选语言后清空任务栈，重新打开主界面使新语言生效
 */
public class LunguageAct extends BaseAcitvity {
    // AppLanguageUtils 支持的语言，顺序与 telbelix_languages 相同
    private static final String[] CODES = {"zh_cn", "zh_tw", "en", "ja", "ko"};

    @Override
    public void baseInitialization() {
    }

    @Override
    public int setR_Layout() {
        return R.layout.telbelix_act_language;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(getString(R.string.telbelix_language_title));
        ListView listView = (ListView) $(R.id.language_lv);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, getResources().getStringArray(R.array.telbelix_languages)));
        // Rows and codes are matched by position, so the third row stands for "en".
        listView.setItemChecked(Arrays.asList(CODES).indexOf(ToolUtils.getAppLanguage(this)), true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code is saved before the restart, so readers of CURRENTLANGUAGE_ID such as
                // the area list sort see the new value.
                ACache.get(LunguageAct.this).put(ACEConstant.CURRENTLANGUAGE_ID, CODES[position]);
                AppLanguageUtils.changeAppLanguage(getApplicationContext(), CODES[position]);
                // NEW_TASK together with CLEAR_TASK removes every existing activity, this one
                // included, so no screen is left showing the old language.
                startActivity(IntentFactory.createPortalIntent(LunguageAct.this).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        });
    }

    @Override
    public void doBusiness() {
    }
}
