/*
 * Describes one local chat-background image: owner ids, a name, and the drawable resource id that
 * the adapter loads. compareTo serves as an equality test on img_name, not as an ordering.
 */
package com.telbelix.myself.chat_background.chat_background_local.adapter.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.common.base.BaseEntity;

public class ChatBackgroundLocalBean extends BaseEntity implements Comparable<ChatBackgroundLocalBean> {

    private String currentUserId;
    private String userId;
    private String img_name;

    private Integer img_reId;

    public Integer getImg_reId() {
        return img_reId;
    }

    public void setImg_reId(Integer img_reId) {
        this.img_reId = img_reId;
    }

    public String getImg_name() {
        return img_name;
    }

    public void setImg_name(String img_name) {
        this.img_name = img_name;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int compareTo(@NonNull ChatBackgroundLocalBean chatBackgroundLocalBean) {
        // Returns 0 only when the argument's img_name is non-empty and equal to this one's, and -1
        // otherwise; it never returns a positive value, so the result separates match from no
        // match rather than giving an order.
        return chatBackgroundLocalBean != null && !TextUtils.isEmpty(chatBackgroundLocalBean.getImg_name()) && TextUtils.equals(chatBackgroundLocalBean.getImg_name(), getImg_name()) ? 0 : -1;
    }
}
