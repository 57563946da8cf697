package com.common.view.thirdview.dialog;

/**
 * PromptDialog按钮点击回调（对话框已关闭）。
 */
public interface PromptButtonListener {
    void onClick(PromptButton button);
}
