/*
 * Looks up another user and routes the result to the UI: a single profile screen, a list of
 * matches, a listener callback, or a not-found dialog. searchFriend and getFriendInfo each call an
 * API endpoint, parse the response on an IO thread and act on the main thread. The third path is
 * the AsyncTask: doInBackground stores the lookup mode, mail and uid, then queries HttpRestHelper,
 * and onPostExecuteImpl parses the result. A listener set through setRequestListener takes
 * precedence over opening the detail screen. useMail and mailOfFriend, set in doInBackground,
 * choose which not-found dialog appears and which address an invite uses.
 */
package com.raltatec.intalk.network.http.async;

import android.app.Activity;
import android.content.DialogInterface;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.entity.FElementEntity;
import com.common.net.req.POST_SEARCH_FRIEND;
import com.common.util.ToolUtils;
import com.eva.android.widget.DataLoadingAsyncTask;
import com.eva.android.widget.alert.AlertDialog;
import com.eva.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.raltatec.intalk.R;
import com.raltatec.intalk.network.http.HttpRestHelper;
import com.raltatec.intalk.utils.IntentFactory;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 查询用户信息（Async异步模式）。
 */
public class QueryFriendInfo extends DataLoadingAsyncTask<Object, Integer, DataFromServer>
{
	/**
	 * Comes from the first execute argument; true gives the mail-not-found dialog with an invite
	 * button, false gives the plain uid-not-found tip.
	 */
	private boolean useMail = false;
	private String mailOfFriend = null;
	private String uidOfFriend = null;

	/**
	 * When non-null, a found friend is passed here instead of opening the detail screen, so it
	 * must be set before the result arrives.
	 */
	private OnRequestListener requestListener;

	public FElementEntity friendInfo1;


	/**
	 * An Activity is required because results start activities and show dialogs; the base class
	 * gets the loading text to display.
	 */
	public QueryFriendInfo(Activity context){
		super(context, context.getString(R.string.general_loading));
	}


	//添加好友页面输入后执行搜索好友
	public void  searchFriend(String uid,String name){
		// The same request type carries both the uid and the username, so a search can match on
		// either field.
		POST_SEARCH_FRIEND getFriend = new POST_SEARCH_FRIEND();
		getFriend.uid = uid;
		getFriend.username = name;
		API_Factory.API_SearchFriend(getFriend)
				.doOnSubscribe(new Action0() {
					@Override
					public void call() {
					}
				})
				.subscribeOn(AndroidSchedulers.mainThread())
				.observeOn(Schedulers.io())
				.map(new Func1<BaseResponse, ArrayList<FElementEntity>>() {
					// Runs on an IO thread because of the preceding observeOn, which keeps parsing
					// of the datas payload off the main thread.
					@Override
					public ArrayList<FElementEntity> call(BaseResponse data) {
						ArrayList<FElementEntity> friendInfo = HttpRestHelper.parseGetRandomFindFriendsFromServer(data.datas);
						return friendInfo;
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<ArrayList<FElementEntity>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						// Network errors are reported through ToolUtils.doNetErroMsg, and no retry
						// is attempted.
						ToolUtils.doNetErroMsg(context, e,true,true);
					}

					@Override
					public void onNext(ArrayList<FElementEntity> friendInfo) {
						// A null or empty list shows the not-found prompt. Exactly one match opens
						// its detail screen; for example, three matches open the list screen with
						// all three.
						if (!ToolUtils.isListNull(friendInfo))
						{
							// 搜索到的好友只有一个，直接进入好友详情界面启动正常
							if (friendInfo.size() == 1) {
								//拿到uid获取当前好友详情
								context.startActivity(IntentFactory.createFriendInfoIntent(context, friendInfo.get(0)));
							}
							else{
								((Activity) context).startActivity(IntentFactory.createFriendInfoListIntent((Activity) context, friendInfo));
							}
						}
						else{
							new AlertDialog.Builder(context).setTitle(context.getResources().getString(R.string.general_prompt))
									.setMessage(context.getString(R.string.QueryFriendInfo_string))
									.setPositiveButton(context.getResources().getString(R.string.general_ok), null).show();
						}
					}
				});

	}
	//跳转到好友详情页时通过uid查询出来的更多好友信息
	public void getFriendInfo(String uid,String name){
		POST_SEARCH_FRIEND getFriend = new POST_SEARCH_FRIEND();
		getFriend.uid = uid;
		getFriend.username = name;
		API_Factory.API_Friend(getFriend)
				.doOnSubscribe(new Action0() {
					@Override
					public void call() {
					}
				})
				.subscribeOn(AndroidSchedulers.mainThread())
				.observeOn(Schedulers.io())
				.map(new Func1<BaseResponse, FElementEntity>() {
					// Unlike searchFriend, the datas payload here is parsed with Gson as a single
					// FElementEntity rather than a list.
					@Override
					public FElementEntity call(BaseResponse data) {
						Gson gson = new Gson();
						FElementEntity friendInfo = gson.fromJson(data.datas,FElementEntity.class);
						return friendInfo;
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<FElementEntity>() {
					public FElementEntity friendInfo;

					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						ToolUtils.doNetErroMsg(context, e,true,true);
					}

					@Override
					public void onNext(FElementEntity friendInfo) {
						if (friendInfo != null) {
							this.friendInfo = friendInfo;
							// A registered listener takes the result; otherwise the detail screen
							// opens directly.
							if (requestListener != null) {
								requestListener.OnResult(friendInfo);
							} else {
								((Activity) context).startActivity(IntentFactory.createFriendInfoIntent((Activity) context, friendInfo));
							}
						} else {
							// useMail is only assigned in doInBackground, so on an instance that
							// was never executed it stays false and the uid tip is shown.
							if (useMail) {
								new AlertDialog.Builder((Activity) context).setTitle(R.string.sns_find_firend_form_mail_not_exist)
										.setMessage(R.string.sns_find_firend_form_mail_not_exist_tip)
										.setPositiveButton(R.string.sns_find_firend_form_invite_uid, new DialogInterface.OnClickListener(){
											@Override
											public void onClick(DialogInterface dialog, int which) {
												// The invite target is read when the button is
												// clicked, so it uses mailOfFriend from the last
												// execution.
												context.startActivity(IntentFactory.createInviteFriendIntent(context, mailOfFriend));
											}
										})
										.setNegativeButton(R.string.general_back, null).show();
							} else {
								new AlertDialog.Builder(context).setTitle(R.string.general_tip)
										.setMessage(R.string.sns_find_firend_form_uid_not_exist_tip)
										.setNegativeButton(R.string.general_ok, null).show();
							}
						}
					}
				});
	}

	public void setRequestListener(OnRequestListener requestListener)
	{
		this.requestListener = requestListener;
	}

	/**
	 * Expects exactly this argument order: Boolean mail flag, String mail, String uid. Other types
	 * throw ClassCastException, and fewer than three arguments throw
	 * ArrayIndexOutOfBoundsException.
	 */
	@Override
	protected DataFromServer doInBackground(Object... parems)
	{
		useMail = (Boolean)parems[0];
		mailOfFriend = (String)parems[1];
		uidOfFriend = (String)parems[2];

		return HttpRestHelper.submitGetFriendInfoToServer(useMail, mailOfFriend, uidOfFriend);
	}
	
	/**
	 * Casts the result to a JSON string. A null result, or one that parses to no entity, falls
	 * through to the not-found dialog below.
	 */
	@Override
	protected void onPostExecuteImpl(Object jsonOfResult){
		if(jsonOfResult != null){
			FElementEntity friendInfo = HttpRestHelper.parseGetFriendInfoFromServer((String) jsonOfResult);
			if(friendInfo != null){
				if(requestListener != null)
					requestListener.OnResult(friendInfo);
				else
					((Activity)context).startActivity(IntentFactory.createFriendInfoIntent(((Activity)context), friendInfo));
				// Returning here is what keeps the not-found dialog from appearing after a
				// successful lookup.
				return;
			}
		}
		
		//	上面将friendinfo返回后，这里就不会再执行了。 ↓↓↓↓↓↓↓
		if(useMail){
			new AlertDialog.Builder((Activity)context)
				.setTitle(R.string.sns_find_firend_form_mail_not_exist)
				.setMessage(R.string.sns_find_firend_form_mail_not_exist_tip)
				.setPositiveButton(R.string.sns_find_firend_form_invite_uid, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog,
							int which)
					{
						context.startActivity(IntentFactory.createInviteFriendIntent(context, mailOfFriend));
					}
				})
				.setNegativeButton(R.string.general_back, null).show();
		}
		else{
			new AlertDialog.Builder(context).setTitle(R.string.general_tip)
					.setMessage(R.string.sns_find_firend_form_uid_not_exist_tip)
					.setNegativeButton(R.string.general_ok, null).show();
		}
	}
	
	/**
	 * Single callback that lets a caller consume the found friend instead of the default
	 * navigation.
	 */
	public interface OnRequestListener{
		public void OnResult(FElementEntity friendInfo);
	}
}
