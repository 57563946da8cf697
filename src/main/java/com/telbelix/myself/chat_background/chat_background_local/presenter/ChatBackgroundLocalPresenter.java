/*
 * Presenter for the local chat-background screen, pairing ChatBackgroundLocalView with a model
 * that it creates on construction.
 */
package com.telbelix.myself.chat_background.chat_background_local.presenter;

import com.common.base.mvp.BasePresent;
import com.telbelix.myself.chat_background.chat_background_local.model.ChatBackgroundLocalModel;
import com.telbelix.myself.chat_background.chat_background_local.model.impl.ChatBackgroundLocalModelImpl;
import com.telbelix.myself.chat_background.chat_background_local.view.ChatBackgroundLocalView;

public class ChatBackgroundLocalPresenter extends BasePresent<ChatBackgroundLocalView, ChatBackgroundLocalModel> {
    public ChatBackgroundLocalPresenter() {
         // Assigns the inherited model field, so the model exists as soon as the presenter does.
         model = new ChatBackgroundLocalModelImpl();
    }
}
