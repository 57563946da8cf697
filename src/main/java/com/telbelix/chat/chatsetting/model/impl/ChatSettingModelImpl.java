/*
 * Empty implementation of the chat settings model, with no state or behavior.
 */
package com.telbelix.chat.chatsetting.model.impl;

import com.telbelix.chat.chatsetting.model.IChatSettingModel;

public class ChatSettingModelImpl implements IChatSettingModel {




}
