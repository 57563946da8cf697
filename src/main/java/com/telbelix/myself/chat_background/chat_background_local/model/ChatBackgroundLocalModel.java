/*
 * Model contract for the local chat-background screen; it declares no methods.
 */
package com.telbelix.myself.chat_background.chat_background_local.model;

public interface ChatBackgroundLocalModel {
}
