/*
 * Sends the signalling messages for a real-time voice or video chat: request, abort, accept,
 * reject and end. Each send method passes the recipient id, the local user's uid, a fixed true
 * flag and one of the five type codes to SendDataHelper.sendMessageImpl. It returns that call's
 * int result unchanged. Each matching parse method returns its input string as is, so no message
 * body is built or decoded here. The class keeps no state and does not enforce any order among
 * these messages.
 */
package com.raltatec.intalk.logic.chat_friend.utils;

import android.content.Context;

import com.raltatec.intalk.network.im.SendDataHelper;

public class RealTimeVoiceMessageHelper
{
	/* REQUESTS */
	public static final int MSG_VIDEO_AND_VOICE_REQUESTING = 31;
	/**
	 * Codes 31 to 35 are the only thing that tells these five messages apart when sent, so each
	 * must stay unique within this set.
	 */
	public static final int MSG_VIDEO_AND_VOICE_REQUEST_ABORT = 32;
	public static final int MSG_VIDEO_AND_VOICE_REQUEST_ACCEPT = 33;
	public static final int MSG_VIDEO_AND_VOICE_REQUEST_REJECT = 34;
	public static final int MSG_VIDEO_AND_VOICE_END_CHATTING = 35;

	/**
	 * 即时语音聊天结束.
	 * 
	 * @param context
	 * @param to_user_id
	 * @param localUserUid
	 */
	public static int sendVideoAndVoice$EndChatting_from$a(Context context, String to_user_id,
			String localUserUid)
	{
		// Returns sendMessageImpl's result directly; this class adds no retry or error handling
		// around it.
		return SendDataHelper.sendMessageImpl(context, to_user_id, localUserUid, true,
				MSG_VIDEO_AND_VOICE_END_CHATTING);
	}

	public static String pareseRealTimeVoice$EndChatting_from$a(String originalMsg)
	{
		// Identity parse: the message carries no payload for this class to decode, so callers get
		// the original text back.
		return originalMsg;
	}

	/**
	 * 即时语音聊天请求.
	 * 
	 * @param context
	 * @param to_user_id
	 * @param localUserUid
	 * @param forAnyChat
	 *            未使用.
	 * @param local_user_id_anychat
	 *            未使用.
	 */
	public static int sendRealTimeVoiceRequest$Requestting_from$a(Context context, String to_user_id,
			String localUserUid, boolean forAnyChat, int local_user_id_anychat)
	{
		// forAnyChat and local_user_id_anychat are accepted but not forwarded, so only code 31
		// distinguishes this message.
		return SendDataHelper.sendMessageImpl(context, to_user_id, localUserUid, true,
				MSG_VIDEO_AND_VOICE_REQUESTING);
	}

	public static String pareseRealTimeVoiceRequest$Requestting_from$a(String originalMsg)
	{
		return originalMsg;
	}

	/**
	 * 即时语音聊天 请求终止.
	 * 
	 * @param context
	 * @param to_user_id
	 * @param localUserUid
	 */
	public static int sendVideoAndVoiceRequest$Abort_from$a(Context context, String to_user_id,
			String localUserUid)
	{
		// Sends code 32 with the same fixed arguments as the other send methods.
		return SendDataHelper.sendMessageImpl(context, to_user_id, localUserUid, true,
				MSG_VIDEO_AND_VOICE_REQUEST_ABORT);
	}

	public static String pareseRealTimeVoiceRequest$Abort_from$a(String originalMsg)
	{
		return originalMsg;
	}

	/**
	 * 即时语音聊天 请求接受.
	 * 
	 * @param context
	 * @param to_user_id
	 * @param localUserUid
	 * @param forAnyChat
	 *            未使用.
	 * @param local_user_id_anychat
	 *            未使用.
	 */
	public static int sendVideoAndVoiceRequest$Accept_to$a(Context context, String to_user_id,
			String localUserUid, boolean forAnyChat, int local_user_id_anychat)
	{
		// The two extra parameters are ignored here too; only code 33 is forwarded.
		return SendDataHelper.sendMessageImpl(context, to_user_id, localUserUid, true,
				MSG_VIDEO_AND_VOICE_REQUEST_ACCEPT);
	}

	public static String pareseRealTimeVoiceRequest$Accept_to$a(String originalMsg)
	{
		return originalMsg;
	}

	/**
	 * 即时语音聊天 请求拒绝.
	 * 
	 * @param context
	 * @param to_user_id
	 * @param localUserUid
	 * @param forAnyChat
	 *            未使用.
	 * @param local_user_id_anychat
	 *            未使用.
	 */
	public static int sendVideoAndVoiceRequest$Reject_to$a(Context context, String to_user_id,
			String localUserUid, boolean forAnyChat, int local_user_id_anychat)
	{
		// Sends code 34; forAnyChat and local_user_id_anychat have no effect on what is sent.
		return SendDataHelper.sendMessageImpl(context, to_user_id, localUserUid, true,
				MSG_VIDEO_AND_VOICE_REQUEST_REJECT);
	}

	public static String pareseRealTimeVoiceRequest$Reject_to$a(String originalMsg)
	{
		return originalMsg;
	}
}
