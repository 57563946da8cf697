/*
 * Empty implementation of the chat search model, with no state or behavior.
 */
package com.telbelix.chat.chatsearch.model.impl;

import com.telbelix.chat.chatsearch.model.IChatSearchModel;

public class ChatSearchModelImpl implements IChatSearchModel {


}
