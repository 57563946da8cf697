/*
 * Adds the chat module's processor code for voice-to-text conversion to the shared processor
 * constants.
 */
package com.raltatec.jchat.u;

import com.eva.framework.dto.SysProcessorConst;

/**
 * 聊天模块里用的接口处理常量
 * 常量值从2018开始
 */
public interface JnChatProcessConst  extends SysProcessorConst {

	final public static 	int PROCESSOR_VOICE_CHANGETO_TEXT 		= 2018;			//语音文字转换
	
}
