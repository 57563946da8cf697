/*
 * Presenter for the chat search screen that reads its labels and chat identity through the view's
 * context. initdata fills dataList with one single-entry map per label, each keyed by the same
 * item_name_tv string. getFid copies the ISGID flag and the FUID string from the launching intent.
 * Both methods need an attached view, and getFid also needs that view's context to be an Activity.
 */
package com.telbelix.chat.chatsearch.presenter;

import android.app.Activity;

import com.common.base.mvp.BasePresent;
import com.raltatec.intalk.R;
import com.telbelix.chat.chatsearch.model.IChatSearchModel;
import com.telbelix.chat.chatsearch.model.impl.ChatSearchModelImpl;
import com.telbelix.chat.chatsearch.view.IChatSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatSearchPresenter extends BasePresent<IChatSearchView,IChatSearchModel>{
    public ChatSearchPresenter(){
        super();
        model = new ChatSearchModelImpl();
    }

    public List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();

    public void initdata(){
        String[] strings = new String[]{view.getMContext().getResources().getString(R.string.date),
                view.getMContext().getResources().getString(R.string.picture_video),
                view.getMContext().getResources().getString(R.string.file),
                view.getMContext().getResources().getString(R.string.trading)};
        for(String string : strings){
            Map<String,String> map = new HashMap<String,String>();
            // Each call appends four more maps, so calling initdata twice gives eight entries with
            // duplicate labels.
            map.put("item_name_tv",string);
            dataList.add(map);
        }
    }

    public Boolean isgid;
    public String fid;
    public void getFid(){
        isgid = ((Activity)view.getMContext()).getIntent().getBooleanExtra("ISGID", false);
        fid = ((Activity)view.getMContext()).getIntent().getStringExtra("FUID");
    }
}
