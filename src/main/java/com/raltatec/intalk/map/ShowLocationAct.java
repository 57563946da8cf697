/*
 * Shows a received location's description and coordinates from the intent extras and lets the user
 * open them in an installed map app through a geo: URI. No server data is loaded.
 */
package com.raltatec.intalk.map;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eva.android.DataLoadableActivity;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.R;

/**
 * 查看位置消息：显示位置描述和经纬度，可用地图应用打开。
 */
public class ShowLocationAct extends DataLoadableActivity
{
	private String lat, lng, desp;

	public static void startChooseMap(Activity activity, String lat, String lng, String desp)
	{
		// initDataFromIntent reads the extras back under the same keys: lat, lng and desp.
		activity.startActivity(new Intent(activity, ShowLocationAct.class).putExtra("lat", lat).putExtra("lng", lng).putExtra("desp", desp));
	}

	@Override
	protected boolean initDataFromIntent()
	{
		lat = getIntent().getStringExtra("lat");
		lng = getIntent().getStringExtra("lng");
		desp = getIntent().getStringExtra("desp");
		return true;
	}

	@Override
	protected void initViews()
	{
		customeTitleBarResId = R.id.intalk_location_titleBar;
		setContentView(R.layout.intalk_location);
		setTitle(R.string.news_chat_more_tx4);
		setLoadDataOnCreate(false);
		((TextView)findViewById(R.id.intalk_location_despView)).setText(desp + "\n" + lat + ", " + lng);
		((Button)findViewById(R.id.intalk_location_oprBtn)).setText(R.string.intalk_location_open_map);
	}

	@Override
	protected void initListeners()
	{
		findViewById(R.id.intalk_location_oprBtn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// lat 31.2, lng 121.5 and desp "Park A" give geo:31.2,121.5?q=Park%20A; only
					// desp is encoded.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q=" + Uri.encode(desp))));
				}
				catch (ActivityNotFoundException e)
				{
					// no map application available on this device
				}
			}
		});
	}

	@Override
	protected DataFromServer queryData(String... params)
	{
		return null;
	}

	@Override
	protected void refreshToView(Object dataToView)
	{
	}
}
