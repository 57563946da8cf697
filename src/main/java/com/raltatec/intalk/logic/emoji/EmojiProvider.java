/*
 * Holds emoji categories for the whole process. getInstance lazily creates the single instance
 * with double-checked locking. getEmojiList posts the list request through JnChatCommPresenter and
 * parses the JSON string into EmojiTypeBean objects, each paged by its fromJSONAuto. It then
 * replaces typeBeans and calls the success callback. A failed request or parse error leaves
 * typeBeans as it was and skips the callback.
 */
package com.raltatec.intalk.logic.emoji;

import android.content.Context;

import com.common.base.api.API_Factory;
import com.common.net.req.GET_EMJIO_LIST_REQ;
import com.raltatec.jchat.constant.JnChatCommPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 *  describe emoji提供者（单例）
 */


public class EmojiProvider {

    /**
     * The field is volatile so that a thread passing the unsynchronized null check sees a fully
     * constructed instance.
     */
    private volatile static EmojiProvider provider=null;
    public List<EmojiTypeBean> typeBeans = new ArrayList<>();
    private EmojiProvider() {

    }

    public static EmojiProvider getInstance() {
        if (provider == null) {
            synchronized (EmojiProvider.class) {
                if (provider == null) {
                    provider = new EmojiProvider();
                }
            }
        }
        return provider;
    }
    public void getEmojiList(Context context, final GetEnojiSuccess getEnojiSuccess){
        JnChatCommPresenter.postDoComm(context, API_Factory.getEmjioData(new GET_EMJIO_LIST_REQ()), new JnChatCommPresenter.DoCommResponse() {
            @Override
            public void result(boolean isSuccess, Object args) {
                if(isSuccess){
                    try {
                        List<EmojiTypeBean> list_tmp = EmojiTypeBean.fromJSONListAuto((String) args, EmojiTypeBean.class);
                        // The reference is replaced, not the list mutated, so anyone still holding
                        // the old list keeps the old data.
                        typeBeans=list_tmp;
                        if (getEnojiSuccess!=null){
                            getEnojiSuccess.getSuccess();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    public interface  GetEnojiSuccess{
       void getSuccess();
    }
}
