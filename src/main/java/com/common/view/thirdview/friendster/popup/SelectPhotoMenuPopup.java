package com.common.view.thirdview.friendster.popup;

import android.widget.PopupWindow;

/**
 * 选择照片来源的弹出菜单（调用方目前只声明不创建）。
 */
public class SelectPhotoMenuPopup extends PopupWindow {
}
