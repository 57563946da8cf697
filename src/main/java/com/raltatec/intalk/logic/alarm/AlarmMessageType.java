package com.raltatec.intalk.logic.alarm;

/**
 * 新消息提醒常量
 */
public interface AlarmMessageType
{
	/**
	 * Codes are not contiguous: 3 and 5 are unused, so never derive a type by counting.
	 */
	int undefine = 0;//未定义
	int addFriendRequest = 1;//添加好友请求
	int addFriendBeReject = 2;//添加好友被拒绝
	int reviceMessage = 4;//收到消息
	int systemDevTeam = 6;//系统消息-来自开发团队
	int systemQNA = 7;//系统消息-用户定制的问答
	int tempChatMessage = 8;//临时聊天消息
	int groupChatMessage = 9;//群组聊天消息
	
}
