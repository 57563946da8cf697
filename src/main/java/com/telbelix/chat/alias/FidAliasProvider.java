/*
 * Keeps one process-wide map from friend user id to the memo name the local user has set. initData
 * clears the map, fetches every memo for the local user through JnChatCommPresenter, and fills the
 * map in the callback. The callback sets the init flag on success and clears it on a failed call
 * or a parse error. The lookup, put and remove methods touch the map only while that flag is set,
 * so until a fetch succeeds every lookup returns the caller's own name.
 */
package com.telbelix.chat.alias;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.common.base.api.API_Factory;
import com.common.net.req.GET_ALLFRIEND_MEMO_REQ;
import com.common.util.ToolUtils;
import com.raltatec.intalk.MyApplication;
import com.raltatec.jchat.constant.JnChatCommPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * Description:好友别名提供者
 */
public class FidAliasProvider {

	private static FidAliasProvider instance;

	/**
	 * Lazily creates the single instance; the second null check inside the lock stops two threads
	 * that both saw null from each building one.
	 */
	public static FidAliasProvider getInstance() {
		if (instance == null) {
			synchronized (FidAliasProvider.class) {
				if (instance == null) {
					instance = new FidAliasProvider();
				}
			}
		}

		return instance;
	}

	private boolean isInit;

	public boolean isInit() {
		return isInit;
	}

	public void setInit(boolean isInit) {
		this.isInit = isInit;
	}

	private Map<String, String> aliasMap = new HashMap<>();

	public void initData(Context context) {
		aliasMap.clear();
		GET_ALLFRIEND_MEMO_REQ req = new GET_ALLFRIEND_MEMO_REQ();
		// If the local user info cannot be read, the method returns with the map already emptied
		// and the init flag left as it was.
		try {
			req.uid = MyApplication.getInstance(context)
					.getIMClientManager().getLocalUserInfo().getUser_uid();
		}catch (Exception e){
			return;
		}

		new JnChatCommPresenter().postDoComm(context,
				API_Factory.API_GetAllFriendMemo(req),
				new JnChatCommPresenter.DoCommResponse() {
					@Override
					public void result(boolean is, Object args) {
						if (is) {
							try {
								JSONArray jsonArray = JSONArray
										.parseArray((String) args);
								for (int i = 0; i < jsonArray.size(); i++) {
									JSONObject jsonOrg = jsonArray
											.getJSONObject(i);
									aliasMap.put(
											jsonOrg.getString("friend_user_uid"),
											jsonOrg.getString("memo_name"));
								}
								instance.setInit(true);
							} catch (Exception e) {
								instance.setInit(false);

							}
						}else {
							instance.setInit(false);
						}
					}

				});
	}

	/**
	 * Example: with init set and aliasMap holding "u1" mapped to "Bob", fid "u1" returns "Bob"; a
	 * missing fid or an empty stored memo returns orginalName.
	 */
	public String getMemoSingleMemo(Context context, String fid, String orginalName){
		String returnName=orginalName;
		if (instance.isInit()) {
			if (aliasMap.containsKey(fid)) {
				String temp=aliasMap.get(fid);
				if (!ToolUtils.isNull(temp)){
					returnName=temp;
				}
			}
		}
		return returnName;
	}


	public void setMemoSingleMemo(String fid, String nowName){
				if (instance.isInit()) {
					aliasMap.put(fid, nowName);
				}
			}

	public void removeMemoSingleMemo(String fid){
		try{
			if (instance.isInit()) {
				aliasMap.remove(fid);
			}
		}catch (Exception e){}
	}


}
