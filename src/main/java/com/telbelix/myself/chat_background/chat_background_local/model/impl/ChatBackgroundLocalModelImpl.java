/*
 * Model implementation that the presenter creates; it holds no state and adds no behaviour.
 */
package com.telbelix.myself.chat_background.chat_background_local.model.impl;

import com.telbelix.myself.chat_background.chat_background_local.model.ChatBackgroundLocalModel;

public class ChatBackgroundLocalModelImpl implements ChatBackgroundLocalModel {

    public ChatBackgroundLocalModelImpl(){

    }
}
