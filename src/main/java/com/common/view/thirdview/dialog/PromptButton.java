package com.common.view.thirdview.dialog;

/**
 * PromptDialog上的按钮：文字和点击回调（回调可为null，点击只关闭对话框）。
 */
public class PromptButton {
    private final String text;
    private final PromptButtonListener listener;

    public PromptButton(String text, PromptButtonListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public String getText() {
        return text;
    }

    public PromptButtonListener getListener() {
        return listener;
    }
}
