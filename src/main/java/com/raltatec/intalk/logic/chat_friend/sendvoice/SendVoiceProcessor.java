/*
 * Turns a finished recording into an outgoing voice message. doSend first runs beforeSend, which
 * checks that the temp file exists and is long enough, then renames the file to a
 * duration-plus-MD5 name through renameUseMD5; the new name comes back through an Observer into
 * processedFileName. Only if that succeeds does doSend play the send prompt, generate a message
 * fingerprint and an unqid, and hand the message to the friend, guest or group chat data helper
 * chosen by usedFor.
 */
package com.raltatec.intalk.logic.chat_friend.sendvoice;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.common.entity.FElementEntity;
import com.eva.android.widget.WidgetUtils;
import com.eva.epc.common.file.FileHelper;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.logic.chat_friend.utils.ChatDataHelper;
import com.raltatec.intalk.logic.chat_friend.utils.PromtHelper;
import com.raltatec.intalk.logic.chat_group.utils.GChatDataHelper;
import com.raltatec.intalk.logic.chat_guest.utils.TChatDataHelper;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import net.openmob.mobileimsdk.server.protocal.Protocal;

public class SendVoiceProcessor
{
	private static final String TAG = SendVoiceProcessor.class.getSimpleName();
	
	private Context context = null;
	// 要发送的语音临时文件路径
	private String tempVoicePath = null;
	// 当前消息接收用户id或者当前房间id
	private String friendUid = null;
	// 当前语音留言的目的（"0"、"1"、"2"，决定消息交给哪种聊天处理）
	private String usedFor = "";
	/**	录制完成时的音频总时长（单位：毫秒） */
	private long duration = 0L;
	
	/** 经校验后的要发送的语音文件名 */
	private String processedFileName = null;
	
	public SendVoiceProcessor(Context context, String usedFor, String friendUid, String tempVoicePath, long duration)
	{
		this.context = context;
		this.usedFor = usedFor;
		this.friendUid = friendUid;
		this.tempVoicePath = tempVoicePath;
		this.duration = duration;
	}
	
	/**
	 * 执行发送录制的语音留言。
	 * 
	 * 此方法将先进行发送前的必要处理，然后将语音消息交给对应的聊天数据助手处理。
	 * */
	public void doSend()
	{
		// 发送前的必要处理
		boolean beforeSendOK = SendVoiceProcessor.beforeSend(context, tempVoicePath
				, duration
				, SendVoiceHelper.MIN_DURATION_FOR_SEND
				, new Observer()
				{
					@Override
					public void update(Observable observable, Object data)
					{
						// renameUseMD5 calls this synchronously before beforeSend returns, so
						// processedFileName is already set when beforeSendOK is tested.
						processedFileName = (String)data;
					}
				});
		// 发送前的必要处理成功了，则进一步执行真正的发送
        if(beforeSendOK)
		{
            PromtHelper.voiceSendPromt(context);

			// 发送消息
			String fingerPring = null;
			// 1. 产生指纹
			fingerPring = Protocal.genFingerPrint();
			
			// 2. 添加到本地聊天数据
			String unqid = "";
			// 根据usedFor区分消息发送的目标类型
			String unmessage = ChatMsgEntity.bulidUnIDText(friendUid, processedFileName);
			// The unqid is read from the JSON that bulidUnIDText builds from the target id and the
			// file name. If parsing fails, unqid stays the empty string.
			try
			{
				unqid = JSONObject.parseObject(unmessage).getString("unqid");
			}catch (Exception e) {}
			// usedFor "0" goes to ChatDataHelper, "1" to TChatDataHelper and "2" to
			// GChatDataHelper. Any other value adds the message to none of them.
			if("0".equals(usedFor))
			{
                ChatDataHelper.addMsgItemToChat_TO_VOICE(context, friendUid, unqid, processedFileName, fingerPring);
			}
			else if("1".equals(usedFor))
			{
                TChatDataHelper.addMsgItemToChat_TO_VOICE(context, friendUid, unqid, processedFileName, fingerPring);
			}
			else if("2".equals(usedFor))
			{
				// For a group, unqid is rebuilt from the local user's uid as well. Without local
				// user info, the unqid computed above is kept.
				FElementEntity localRee = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
				if(localRee != null)
				{
					// 群聊消息的unqid需要结合本地用户uid生成
					String groupUnmessage = ChatMsgEntity.bulidGruopUnIDText(localRee.getUser_uid(), friendUid, processedFileName, null);
					try
					{
						unqid = JSONObject.parseObject(groupUnmessage).getString("unqid");
					}
					catch (Exception e) {}
				}
                GChatDataHelper.addMsgItemToChat_TO_VOICE(context, friendUid, unqid, processedFileName, fingerPring);
			}
		}
	}
	
	/**
	 * 发送录制的语音留言前的必要处理。
	 * 
	 * 此方法将进行<b>语音录制完成后的重命名</b>，具体规范见{@link SendVoiceHelper#constructVoiceFileName(long, String)}。
	 *  
	 * @param tempVoicePath 录制的语音留言的临时文件路径
	 * @param duration 录制的语音留言时长（单位：毫秒）
	 * @param MIN_DURATION_FOR_SEND 最短允许发送的语音留言时长（单位：秒）
	 * @param notifyObserverAfterSucess 被通知观察者（参数中将返回“经校验后的要发送的语音文件名”）
	 * 
	 * @return
	 * @see SendVoiceHelper#constructVoiceFileName(long, String)
	 */
	public static boolean beforeSend(Context context, String tempVoicePath, long duration
			, long MIN_DURATION_FOR_SEND, Observer notifyObserverAfterSucess)
	{
		// Each failed check shows a toast and returns false. The steps run in order: existence,
		// minimum length, rename.
		boolean sucess = false;
		try
		{
			// 先检查一下文件是否存在
			if(tempVoicePath == null || !new File(tempVoicePath).exists())
			{
				Log.w(TAG, "【SendVoice】要发送的声音文件"+tempVoicePath+"不存在，本地发送没有继续！");
				WidgetUtils.showToast(context, context.getString(R.string.chat_sendvoice_voice_file_not_exists), WidgetUtils.ToastType.INFO);
				return sucess;
			}
			
			// 判断是否超过的最小允许发送的时长
			if(duration/1000 < MIN_DURATION_FOR_SEND)
			{
				Log.w(TAG, "【SendVoice】要发送的声音文件"
						+tempVoicePath
						+"时长太短duration="+duration+"毫秒(MIN=1秒)，本地发送没有继续！");
				WidgetUtils.showToast(context, context.getString(R.string.chat_sendvoice_voice_is_small), WidgetUtils.ToastType.INFO);
				return sucess;
			}
			
			// 将文件重命名，以便在服务端存储
			// 命名规则：$durationOfVoice_$fileMd5.wav
			boolean ok = renameUseMD5(new File(tempVoicePath), duration, notifyObserverAfterSucess);
			if(ok)
			{
				sucess = true;
				Log.d(TAG, "【SendVoice】要发送的声音文件重命名完成.");
			}
			else
			{
				Log.e(TAG, "【SendVoice】要发送的声音文件重命名失败！");
				WidgetUtils.showToast(context, context.getString(R.string.chat_sendvoice_voice_rename_faild), WidgetUtils.ToastType.INFO);
				return sucess;
			}
		}
		catch(Exception e)
		{
			// Any unexpected exception produces a generic send-failed toast and a false result.
			Log.e(TAG, "【SendVoice】声音文件发送前处理的过程中出错了！", e);
			WidgetUtils.showToast(context, context.getString(R.string.chat_sendvoice_voice_send_faild), WidgetUtils.ToastType.INFO);
		}
		return sucess;
	}

	/**
	 * 对临时文件使用MD5命名。
	 *
	 * @param tempFileSavedPath
	 */
	public static boolean renameUseMD5(File tempFileSavedPath, long durationOfVoice, Observer notifyObserverAfterSucess)
	{
		// The whole file is read into memory for hashing, which is why OutOfMemoryError is caught
		// separately below.
		boolean sucess = false;
		try
		{
			// 文件数据
			byte[] fileData = FileHelper.readFileWithBytes(tempFileSavedPath);
			if(fileData == null)
				return sucess;
			
			// 文件的MD5指纹
			String fileMd5 = getTempFileMD5(fileData);
			if(fileMd5 != null)
			{
				// For duration 3500 and hash h the new name is "3500_h.wav", placed in the temp
				// file's own directory.
				String fileNameUsedMd5 = SendVoiceHelper.constructVoiceFileName(durationOfVoice, fileMd5);

				// 重命名后的文件
				File fileAfterRename = null;
				try
				{
					fileAfterRename = new File(tempFileSavedPath.getParent() + "/" + fileNameUsedMd5);
					tempFileSavedPath.renameTo(fileAfterRename);
					
					// 给观察者返回经校验后的要发送的语音文件名
					if(notifyObserverAfterSucess != null)
						notifyObserverAfterSucess.update(null, fileAfterRename.getName());
					
					// Success is set only after the observer has received the new name. It gets
					// the bare file name with no directory, and a null Observable argument.
					sucess = true;
				}
				catch (Exception e)
				{
					Log.e(TAG, "【SendVoice】将临时文件"+tempFileSavedPath+"重命名失败了，上传将不能继续！", e);
					
					// 重命名出错就将目标文件删掉
					try
					{
						fileAfterRename.delete();
					}
					catch (Exception eee){}
				}
			}
		}
		catch (OutOfMemoryError e)
		{
			Log.e(TAG, "【SendVoice】将声音文件数据读取到内存时内存溢出了，上传没有继续！", e);
		}
		catch (Exception e)
		{
			Log.e(TAG, "【SendVoice】尝试将声音临时文件数据读取出来时出错了，"+e.getMessage()+"，上传将不能继续！", e);
		}
		return sucess;
	}
	
	/**
	 * 计算文件的MD5指纹码。
	 * 
	 * @param fileData 要计算的文件数据
	 * @return
	 */
	private static String getTempFileMD5(byte[] fileData)
	{
		String fileMD5 = null;
		// Hashing is delegated to FileHelper.getFileMD5. Any exception yields null, which makes
		// renameUseMD5 return false.
		try
		{
			//计算MD5的值
			fileMD5 = FileHelper.getFileMD5(fileData);
		}
		catch (Exception e)
		{
			Log.w(TAG, "【SendVoice】计算MD5码时出错了，"+e.getMessage(), e);
		}
		return fileMD5;
	}
}
