/*
 * Loads a random set of users from the server, showing the general loading message, and opens the
 * friend-info list screen with them. doInBackground sends the local user's uid together with the
 * sex and online filters. onPostExecuteImpl parses the JSON result into FElementEntity items, or
 * shows a prompt dialog when there is no result.
 */
package com.raltatec.intalk.network.http.async;

import android.app.Activity;

import com.common.entity.FElementEntity;
import com.eva.android.widget.DataLoadingAsyncTask;
import com.eva.android.widget.alert.AlertDialog;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.network.http.HttpRestHelper;
import com.raltatec.intalk.utils.IntentFactory;

import java.util.ArrayList;

public class QueryRandomFriendsList extends DataLoadingAsyncTask<Object, Integer, DataFromServer>
{
	/**
	 * Both fields are filled from the execute parameters in doInBackground.
	 */
	private String is_male,
		is_online;

	public QueryRandomFriendsList(Activity context)
	{
		super(context, context.getString(R.string.general_loading));
	}

	@Override
	protected DataFromServer doInBackground(Object... parems)
	{
		// At least two String parameters are expected, in the order online flag, then sex flag.
		// The server helper takes sex first, then online.
		is_online=(String)parems[0];
		is_male=(String)parems[1];
		
		// A logged-in user is required, because getLocalUserInfo is dereferenced here.
		return HttpRestHelper.submitGetRandomFindFriendsToServer(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid(), is_male,is_online);
	}

	@Override
	protected void onPostExecuteImpl(Object jsonOfResult)
	{
		if(jsonOfResult != null)
		{
			ArrayList<FElementEntity> friendInfo = HttpRestHelper.parseGetRandomFindFriendsFromServer((String)jsonOfResult);
			((Activity)context).startActivity(IntentFactory.createFriendInfoListIntent((Activity)context, friendInfo));
		}
		else
		{
			// A null result shows a prompt with only an OK button instead of opening the list.
			new AlertDialog.Builder(context)
			.setTitle(context.getResources().getString(R.string.general_prompt))
			.setMessage(MyApplication.getInstance(context).getString(R.string.QueryFriendInfo_string))
			.setPositiveButton(context.getResources().getString(R.string.general_ok), null)
			.show();
		}
	}
}
