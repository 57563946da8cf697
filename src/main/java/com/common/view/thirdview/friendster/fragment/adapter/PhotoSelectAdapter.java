package com.common.view.thirdview.friendster.fragment.adapter;

/**
 * 照片选择列表：选中数量变化的回调约定。
 */
public class PhotoSelectAdapter {

    public interface OnSelectCountChangeLisntenr {
        void onSelectCountChange(int count);
    }
}
