/*
 * Empty model contract for the chat settings screen; it declares no methods.
 */
package com.telbelix.chat.chatsetting.model;

public interface IChatSettingModel {
}
