/*
 * Empty model contract for the chat search screen; it declares no methods.
 */
package com.telbelix.chat.chatsearch.model;

public interface IChatSearchModel {

}
