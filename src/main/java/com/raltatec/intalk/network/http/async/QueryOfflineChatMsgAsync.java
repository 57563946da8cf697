/*
 * Fetches the logged-in user's offline chat messages from the HTTP server and files each one into
 * local chat storage. doInBackground runs the request on the AsyncTask worker thread, using the
 * local user's uid and an optional sender uid taken from the first parameter. onPostExecute then
 * parses the returned JSON string into OfflineMsgDTO records and routes each one by chat type:
 * group messages go to GChatDataHelper, roster friends to ChatTransDataEventListener, and any
 * other sender to TChatDataHelper as a guest message. Group messages of type 177 need a second
 * request for their large text before they can be stored.
 */
package com.raltatec.intalk.network.http.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.common.base.api.API_Factory;
import com.common.exception.NetException;
import com.common.net.req.GET_LARGETXT_REQ;
import com.common.util.ToolUtils;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.logic.chat_friend.impl.RosterProvider;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.logic.chat_group.utils.GChatDataHelper;
import com.raltatec.intalk.logic.chat_guest.utils.TChatDataHelper;
import com.raltatec.intalk.logic.chat_guest.utils.TMessageHelper;
import com.raltatec.intalk.network.http.HttpRestHelper;
import com.raltatec.intalk.network.im.ChatTransDataEventListener;
import com.raltatec.jchat.constant.JnChatCommPresenter;
import com.renvovan.rainbowchat.http.logic.dto.OfflineMsgDTO;
import com.renvovan.rainbowchat.im.dto.MsgBody4Group;
import com.renvovan.rainbowchat.im.dto.MsgBody4Guest;

import java.util.ArrayList;

public class QueryOfflineChatMsgAsync extends AsyncTask<String, Integer, DataFromServer>
{
	private static final String TAG = QueryOfflineChatMsgAsync.class.getSimpleName();
	/**
	 * The context is used for the application singleton, the HTTP and storage helpers, and the
	 * large-text request, and it is held for the life of the task.
	 */
	private Context context = null;
	
	public QueryOfflineChatMsgAsync(Context context)
	{
		this.context = context;
	}
	
	@Override
	protected DataFromServer doInBackground(String... params)
	{
		DataFromServer dfs = null;
		
		String fromUserUid = null; 
		// Only the first parameter is read. With no parameters the sender filter stays null and is
		// sent to the server as null.
		if (params != null && params.length > 0)
			fromUserUid = params[0];

		// Without a logged-in user no request is made and null is returned, so onPostExecute does
		// nothing.
		if (MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo() == null) {
			if(MyApplication.getInstance2().getActivity() != null ) {
				Runnable udpUIRunnable = new Runnable(){
					@Override
					public void run() {
						ToolUtils.doNetErroMsg(MyApplication.getInstance2().getActivity()
							, new NetException(40003,  "")
							, false, true);
					}
				};
				// doInBackground is not on the UI thread, so the error notice is posted to the
				// current activity's UI thread. When there is no activity, the missing login
				// passes without any notice.
				MyApplication.getInstance2().getActivity().runOnUiThread(udpUIRunnable);
			}
		}
		else {
			// 拿本地已登陆的user_id就可以提交给http服务端来获取离线聊天消息了
			String user_uid = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid();
			// The result can still be null or unsuccessful, and onPostExecute checks for both.
			dfs = HttpRestHelper.submitGetOfflineChatMessagesToServer(user_uid, fromUserUid==null? null : fromUserUid);
		}
		
		return dfs;
	}

	@Override
	protected void onPostExecute(DataFromServer _dfs)
	{
		if(_dfs != null)
		{
			DataFromServer dfs = _dfs;
			if (dfs != null && dfs.isSuccess())
			{
				// The return value is cast to String, so a successful result must carry the
				// message list as a JSON string.
				ArrayList<OfflineMsgDTO> srcTempChatMsg = HttpRestHelper.parseGetOfflineChatMessagesFromServer((String)dfs.getReturnValue());
				
				// A null or empty list is not treated as a failure: nothing is stored and no error
				// is logged.
				if(srcTempChatMsg != null && srcTempChatMsg.size() > 0)
				{
					Log.d(TAG, "离线消息读取成功，共有消息条数："+srcTempChatMsg.size());
					for (OfflineMsgDTO tcmd : srcTempChatMsg)
					{
						// Each record is handled on its own. chat_type is read with -1 as the
						// default, and any value other than 2 goes to the one-to-one branch below.
						Log.i(TAG, "正在处理离线消息数据DTO->" + tcmd);

						// step1 根据离线消息记录的chat_type标志位来判断对应聊天方式
						int chatType = CommonUtils.getIntValue(tcmd.getChat_type(), -1);

						// case1：群聊
						if(chatType == 2)
						{
							// step2 根据MSG_TYPE来判断具体各个数据代表的对应意思
							final MsgBody4Group dd = MsgBody4Group.constructGroupChatMsgBody(tcmd.getMsg_type(),
									tcmd.getUser_uid(), tcmd.getNickName(), tcmd.getGroup_id(), tcmd.getMsg_content());

							//如果是群聊且消息类型为177时，进入大本文聊天
							if( dd.getTy() == 177) {
								// For this type the body's text is a JSON object. Its unqid keeps
								// the message identity, and getLargeTxtID takes the id of the text
								// to download from omessage.
								String messageContent = dd.getM();
								try{
									// These values are final so the anonymous response callback
									// can capture them.
									final String gid = tcmd.getGroup_id();
									final String gname = tcmd.getGroup_name();
									final String gtime = tcmd.getHistory_time2();
									JSONObject json = JSONObject.parseObject(messageContent);
									final  String unqid = json.getString("unqid");
									messageContent = json.getString("omessage");
									GET_LARGETXT_REQ req = new GET_LARGETXT_REQ();
									req.id  = ChatMsgEntity.getLargeTxtID(messageContent);
									// The message is stored only inside the callback, once the
									// large text has been returned. If the request fails, the
									// message is logged and dropped. A JSON error before the
									// request is caught, and the message is skipped.
									JnChatCommPresenter.postDoComm(context,
											API_Factory.API_doGetLargeTxt(req),
											new JnChatCommPresenter.DoCommResponse() {
												@Override
												public void result(boolean success, Object args) {
													if(success){
														// The fetched text, combined with unqid, replaces
														// the body's content before the message is stored
														// under the record's group and history time.
														dd.setM(ChatMsgEntity.bulidUnIDText2(unqid,(String) args));
														GChatDataHelper.addChatMessageData(context
																, gid, gname
																, dd
																, CommonUtils.getLongValue(gtime)
																, false, false);
													}
													else {
														Log.w(TAG, "来自userid=" + dd.getF() + "的群聊消息虽收到，"
																	+ "但目标群组" + gid + "大本文解析失败！！");
													}
												}
											});


								}catch (Exception e){

								}
							}else{
								// All other group message types are stored with the body exactly
								// as it was constructed.
								GChatDataHelper.addChatMessageData(context, tcmd.getGroup_id(), tcmd.getGroup_name(), dd
										, CommonUtils.getLongValue(tcmd.getHistory_time2()), false, false);
							}
						}
						// case2：好友消息
						else
						{
							// 反正就是来自好友消息，所以直接到来自朋友“好友列表”里去找一下对应userid对应的昵称是？
							RosterProvider rp = MyApplication.getInstance(context).getIMClientManager().getRosterProvider();
							// 找到并显示真实的好友聊天LIST item
							if(rp != null && rp.isUserInRoster(tcmd.getUser_uid()))
							{
								// step2 根据MSG_TYPE来判断具体各个数据代表的对应意思
								ChatTransDataEventListener.addChatMessageData(context, rp.getFriendInfoByUid(tcmd.getUser_uid())
										, tcmd.getMsg_content(), CommonUtils.getLongValue(tcmd.getHistory_time2()), false, false, tcmd.getMsg_type());
							}
							// 陌生人的聊天LIST item
							else
							{
								// step2 根据MSG_TYPE来判断具体各个数据代表的对应意思
								final MsgBody4Guest dd = TMessageHelper.constructTempChatMsgDTO(context, tcmd.getMsg_type()
										, tcmd.getUser_uid(), tcmd.getNickName(), tcmd.getFriend_user_uid(), tcmd.getMsg_content());
								
								// A sender who is not in the roster, or any sender when the roster
								// provider is null, is stored as a guest message built with the
								// record's friend_user_uid.
								TChatDataHelper.addChatMessageData(context, dd, CommonUtils.getLongValue(tcmd.getHistory_time2())
										, false, false);
							}
						}
					}
				}
			}
			else
			{
				// This runs only for a non-null result that reports failure. A null result skips
				// even this log.
				Log.e(TAG, "离线消息从服务端获取失败.");
			}
		}
	}
}
