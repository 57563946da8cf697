/*
 * Gets the device location through the AMap location client and draws a simple snapshot image
 * marked with the coordinates. On send it saves the snapshot as a JPEG, adds a location message to
 * either a friend chat or a group chat, and returns the location to the caller. The send button
 * stays disabled until a successful fix has filled location and mapSnapshot, which doSend relies
 * on. The location client is stopped and released in onDestroy.
 */
package com.raltatec.intalk.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.common.entity.FElementEntity;
import com.common.entity.FLocationEntity;
import com.eva.android.BitmapHelper;
import com.eva.android.DataLoadableActivity;
import com.eva.android.widget.WidgetUtils;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.logic.chat_friend.sendimg.SendImageHelper;
import com.raltatec.intalk.logic.chat_friend.utils.ChatDataHelper;
import com.raltatec.intalk.logic.chat_group.utils.GChatDataHelper;

import net.openmob.mobileimsdk.server.protocal.Protocal;

import java.io.File;

/**
 * 发送位置：定位后生成位置截图，把位置消息加入聊天（随后由聊天列表上传截图并发出消息）。
 */
public class ChooseMapAct extends DataLoadableActivity
{
	/**
	 * Callers get back REQUEST_CODE with RESULT_CODE, not RESULT_OK, so they must test for
	 * RESULT_CODE.
	 */
	public static final int REQUEST_CODE = 50001;
	public static final int RESULT_CODE = 50002;
	private static final String EXTRA_UID = "uid", EXTRA_USED_FOR = "usedFor";

	/**
	 * A friend uid or a group id, depending on usedFor.
	 */
	private String toId;
	/** "0"：好友聊天，"2"：群聊 */
	private String usedFor;
	/**
	 * Null until the first successful fix; each later fix replaces both this and the snapshot.
	 */
	private FLocationEntity location;
	private Bitmap mapSnapshot;
	private Button btnSend;
	private AMapLocationClient locationClient;

	public static void startChooseMap(Activity activity, int type, String toId, String usedFor)
	{
		// Starts the screen for a result with the target id and usage as extras, which
		// initDataFromIntent reads back under the same keys.
		activity.startActivityForResult(new Intent(activity, ChooseMapAct.class).putExtra(EXTRA_UID, toId).putExtra(EXTRA_USED_FOR, usedFor), REQUEST_CODE);
	}

	@Override
	protected boolean initDataFromIntent()
	{
		toId = getIntent().getStringExtra(EXTRA_UID);
		usedFor = getIntent().getStringExtra(EXTRA_USED_FOR);
		return true;
	}

	@Override
	protected void initViews()
	{
		customeTitleBarResId = R.id.intalk_location_titleBar;
		setContentView(R.layout.intalk_location);
		setTitle(R.string.news_chat_more_tx4);
		setLoadDataOnCreate(false);
		btnSend = (Button)findViewById(R.id.intalk_location_oprBtn);
		btnSend.setText(R.string.general_send);
		btnSend.setEnabled(false);
		// Built with the application context; the reference is kept so onDestroy can release it.
		AMapLocationClient client = new AMapLocationClient(getApplicationContext());
		locationClient = client;
		client.setLocationListener(new AMapLocationListener()
		{
			@Override
			public void onLocationChanged(AMapLocation l)
			{
				// A nonzero error code shows the SDK's message and leaves any earlier location and
				// the button state unchanged.
				if(l.getErrorCode() != 0)
				{
					WidgetUtils.showToast(ChooseMapAct.this, l.getErrorInfo(), WidgetUtils.ToastType.WARN);
					return;
				}
				location = new FLocationEntity();
				location.lat = String.valueOf(l.getLatitude());
				location.lng = String.valueOf(l.getLongitude());
				location.desp = l.getAddress();
				mapSnapshot = drawSnapshot(location);
				((ImageView)findViewById(R.id.intalk_location_mapView)).setImageBitmap(mapSnapshot);
				((TextView)findViewById(R.id.intalk_location_despView)).setText(location.desp);
				// The button is enabled only here, after both fields are set, so doSend never runs
				// with a null location or snapshot.
				btnSend.setEnabled(true);
			}
		});
		client.startLocation();
	}

	/** 生成位置截图（标出经纬度） */
	private static Bitmap drawSnapshot(FLocationEntity l)
	{
		// A 480x240 canvas: a red dot near the centre at (240,110) and the "lat, lng" text near
		// the bottom-left at (20,220).
		Bitmap b = Bitmap.createBitmap(480, 240, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(Color.rgb(230, 240, 225));
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.RED);
		c.drawCircle(240, 110, 12, p);
		p.setColor(Color.DKGRAY);
		p.setTextSize(20);
		c.drawText(l.lat + ", " + l.lng, 20, 220, p);
		return b;
	}

	@Override
	protected void initListeners()
	{
		btnSend.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				doSend();
			}
		});
	}

	private void doSend()
	{
		FElementEntity local = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
		try
		{
			// A timestamped name, e.g. loc_<millis>.jpg, is set on the entity before bulidIdCard_M
			// reads it.
			location.filePath = "loc_" + System.currentTimeMillis() + ".jpg";
			File f = new File(SendImageHelper.getSendPicSavedDir(this), location.filePath);
			f.getParentFile().mkdirs();
			// Saved at quality 80 into the send-picture directory; if saving fails, no chat gets
			// an item.
			BitmapHelper.saveBitmapToFile(mapSnapshot, 80, f);
		}
		catch (Exception e)
		{
			WidgetUtils.showToast(this, getString(R.string.general_faild), WidgetUtils.ToastType.WARN);
			return;
		}
		// The same message text and fingerprint go to whichever chat receives the item.
		String message = FLocationEntity.bulidIdCard_M(location);
		String fingerPrint = Protocal.genFingerPrint();
		// "2" selects group chat; any other value, null included, takes the friend-chat branch.
		// The group branch needs the local user's uid to build the unique id, so no group item is
		// added without local user info.
		if("2".equals(usedFor))
		{
			if(local != null)
				GChatDataHelper.addMsgItemToChat_TO_LOCATION(this, toId, unqidOf(ChatMsgEntity.bulidGruopUnIDText(local.getUser_uid(), toId, message, null)), message, fingerPrint);
		}
		else
			ChatDataHelper.addMsgItemToChat_TO_LOCATION(this, toId, unqidOf(ChatMsgEntity.bulidUnIDText(toId, message)), message, fingerPrint);
		// Returns the whole location entity, filePath included, under LOCATION_KEY.
		setResult(RESULT_CODE, new Intent().putExtra("LOCATION_KEY", location));
		finish();
	}

	private static String unqidOf(String unmessage)
	{
		// Parses the built JSON text and takes its unqid field; a missing field gives null.
		return JSONObject.parseObject(unmessage).getString("unqid");
	}

	@Override
	protected void onDestroy()
	{
		if(locationClient != null)
		{
			// Stops updates before freeing the client; nulling the field stops a second onDestroy
			// from repeating this.
			locationClient.stopLocation();
			locationClient.onDestroy();
			locationClient = null;
		}
		super.onDestroy();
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
