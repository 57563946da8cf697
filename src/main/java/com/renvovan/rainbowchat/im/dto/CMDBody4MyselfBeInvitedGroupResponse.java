package com.renvovan.rainbowchat.im.dto;

import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;

/**
 * 服务器发来的"自己被邀请加入群"通知：群信息及邀请人昵称.
 */
public class CMDBody4MyselfBeInvitedGroupResponse extends GroupEntity {
	/**
	 * Only this field is added. GroupEntity.update copies the inherited fields but never this one.
	 */
	private String initveBeNickName;

	public String getInitveBeNickName() {
		return initveBeNickName;
	}
	public void setInitveBeNickName(String initveBeNickName) {
		this.initveBeNickName = initveBeNickName;
	}
}
