/*
 * View contract for the local chat-background screen; it adds nothing to BaseView.
 */
package com.telbelix.myself.chat_background.chat_background_local.view;

import com.common.base.mvp.BaseView;

public interface ChatBackgroundLocalView extends BaseView {
}
