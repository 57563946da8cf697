/*
 * Shows one user's profile photos in a grid and, when the intent grants management, lets the user
 * pick a gallery image, copy it locally, upload it and reload. The list comes through
 * DataLoadableActivity's queryData/refreshToView cycle, which refills the photos list the adapter
 * reads. Thumbnails load asynchronously and a tap opens a full image viewer. The static helpers
 * build photo URLs, run the resource query and parse its rows, and ProfileHelper reuses the query
 * for counting. On finish the current photo count is returned to the caller.
 */
package com.raltatec.intalk.logic.profile.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.eva.android.IntentFactory;
import com.eva.android.widget.AsyncBitmapLoader;
import com.eva.android.DataLoadableActivity;
import com.eva.android.widget.WidgetUtils;
import com.eva.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.logic.chat_friend.sendimg.SendImageHelper;
import com.raltatec.intalk.network.http.HttpRestHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 个人相册照片的查看（及本人的上传）界面。
 */
public class PhotosViewActivity extends DataLoadableActivity
{
	/** 个人资源类型：照片 */
	public static final int RES_TYPE_PHOTO = 0;
	/** 个人资源类型：个人语音 */
	public static final int RES_TYPE_VOICE = 1;
	/**
	 * Links the gallery pick started in initListeners to its result in onActivityResult.
	 */
	private static final int REQUEST_CODE_CHOOSE_PHOTO = 1201;

	private String photosOfUid;
	/**
	 * Set from the intent; controls whether the add button is visible, and so whether an upload
	 * can be started.
	 */
	private boolean canMgr;
	/**
	 * Shared by the adapter and refreshToView; cleared and refilled on every load, so after a load
	 * it holds only that response's rows.
	 */
	private ArrayList<IdentDTO> photos = new ArrayList<IdentDTO>();
	private BaseAdapter adapter;
	private AsyncBitmapLoader asyncLoader;

	@Override
	protected boolean initDataFromIntent()
	{
		// Element 0 is the owner's uid and element 1 the management flag; the casts depend on that
		// order.
		ArrayList<Object> extra = com.raltatec.intalk.utils.IntentFactory.parsePhotosViewActivityIntent(getIntent());
		photosOfUid = (String)extra.get(0);
		canMgr = (Boolean)extra.get(1);
		// Thumbnails are cached in the send-picture directory, the same directory uploads are
		// copied into.
		asyncLoader = new AsyncBitmapLoader(SendImageHelper.getSendPicSavedDirHasSlash(this));
		return true;
	}

	@Override
	protected void initViews()
	{
		customeTitleBarResId = R.id.intalk_photos_view_titleBar;
		setContentView(R.layout.intalk_photos_view);
		setTitle(R.string.intalk_photos_title);
		getCustomeTitleBar().getRightGeneralButton().setVisibility(canMgr ? View.VISIBLE : View.GONE);
		getCustomeTitleBar().getRightGeneralButton().setText(R.string.intalk_photos_add);
		GridView grid = (GridView)findViewById(R.id.intalk_photos_view_gridView);
		adapter = new BaseAdapter()
		{
			@Override
			public int getCount()
			{
				return photos.size();
			}

			@Override
			public Object getItem(int position)
			{
				return photos.get(position);
			}

			@Override
			public long getItemId(int position)
			{
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				// Recycled cells are reused; each is reset to 240x240 centre-crop and cleared
				// first, so an old photo doesn't linger while the new one loads.
				ImageView iv = convertView == null ? new ImageView(PhotosViewActivity.this) : (ImageView)convertView;
				iv.setLayoutParams(new GridView.LayoutParams(240, 240));
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv.setImageBitmap(null);
				String fileName = photos.get(position).getRes_file_name();
				// A non-null return is applied at once below; the callback sets the image when a
				// bitmap is delivered to it.
				Bitmap b = asyncLoader.loadBitmap(iv, getPhotoDownloadURL(photosOfUid, fileName), fileName, new AsyncBitmapLoader.ImageCallBack()
				{
					@Override
					public void imageLoad(ImageView imageView, Bitmap bitmap)
					{
						imageView.setImageBitmap(bitmap);
					}
				});
				if(b != null)
					iv.setImageBitmap(b);
				return iv;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The viewer gets the same download URL as the thumbnail, plus the send-picture
				// directory.
				startActivity(IntentFactory.createImageViewActivityIntent_fromUrl(PhotosViewActivity.this
						, getPhotoDownloadURL(photosOfUid, photos.get(position).getRes_file_name()), SendImageHelper.getSendPicSavedDir(PhotosViewActivity.this)));
			}
		});
	}

	@Override
	protected void initListeners()
	{
		getCustomeTitleBar().getRightGeneralButton().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the system picker over external images; the choice comes back in
				// onActivityResult under REQUEST_CODE_CHOOSE_PHOTO.
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_CODE_CHOOSE_PHOTO);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other request codes, cancellations and results without a content URI.
		if(requestCode != REQUEST_CODE_CHOOSE_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null)
			return;
		// The timestamped name, e.g. photo_<millis>.jpg, keeps repeated uploads in distinct local
		// files.
		String fileName = "photo_" + System.currentTimeMillis() + ".jpg";
		try
		{
			File f = new File(SendImageHelper.getSendPicSavedDir(this), fileName);
			f.getParentFile().mkdirs();
			// processImageUpload is given only a file name, so the picked content is first copied
			// into the send-picture directory under that name.
			InputStream in = getContentResolver().openInputStream(data.getData());
			FileOutputStream out = new FileOutputStream(f);
			byte[] buf = new byte[8192];
			// read returns -1 at end of stream, which ends the loop; a 0 read also ends it.
			for(int n; (n = in.read(buf)) > 0; )
				out.write(buf, 0, n);
			out.close();
			in.close();
		}
		catch (Exception e)
		{
			// A copy failure stops here, before any upload starts.
			WidgetUtils.showToast(this, getString(R.string.general_faild), WidgetUtils.ToastType.WARN);
			return;
		}
		// On success loadData re-runs the query, so the new photo appears in the grid.
		SendImageHelper.processImageUpload(this, fileName, new ChatMsgEntity.SendStatusSecondaryResult()
		{
			@Override
			public void processing()
			{
			}

			@Override
			public void processOk(Object extraObj)
			{
				loadData();
			}

			@Override
			public void processFaild()
			{
				WidgetUtils.showToast(PhotosViewActivity.this, getString(R.string.general_faild), WidgetUtils.ToastType.WARN);
			}
		}, true);
	}

	@Override
	protected DataFromServer queryData(String... params)
	{
		return queryProfileResource(photosOfUid, RES_TYPE_PHOTO);
	}

	@Override
	protected void refreshToView(Object returnValue)
	{
		photos.clear();
		if(returnValue != null)
		{
			Vector<Vector> rows = new Gson().fromJson((String)returnValue, new TypeToken<Vector<Vector>>(){}.getType());
			for(Vector row : rows)
				photos.add(parseProfileResourceToIdentDTO(row, photosOfUid, RES_TYPE_PHOTO));
		}
		// Runs even when returnValue is null, so a failed load shows an empty grid.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void finish()
	{
		// The caller gets the photo count under "__current_count_", e.g. 4 after a load of four
		// rows.
		setResult(Activity.RESULT_OK, new Intent().putExtra("__current_count_", photos.size()));
		super.finish();
	}

	/** 个人照片的下载地址 */
	public static String getPhotoDownloadURL(String uid, String fileName)
	{
		// Query string is action=photo_d plus the owner's uid and the file name, e.g.
		// user_uid=u1&file_name=a.jpg.
		return MyApplication.BBONERAY_DOWNLOAD_CONTROLLER_URL_ROOT + "?action=photo_d&user_uid=" + uid + "&file_name=" + fileName;
	}

	/** 同步查询某用户的个人资源（照片或语音）列表 */
	public static DataFromServer queryProfileResource(String uid, int resType)
	{
		// Blocks on the network, so it must run off the main thread, as ProfileHelper's task does
		// from doInBackground.
		return HttpRestHelper.queryProfileResourceFromServer(uid, resType);
	}

	/** 解析一行个人资源数据：[资源id, 文件名, 便于阅读的大小, 查看次数] */
	public static IdentDTO parseProfileResourceToIdentDTO(Vector row, String uid, int resType)
	{
		// Reads columns 1 to 3 of the row.
		IdentDTO d = new IdentDTO();
		d.res_file_name = (String)row.get(1);
		d.res_human_size = (String)row.get(2);
		// A view count of 5 arrives as 5.0 and is stored as "5"; a non-number value is stored
		// through String.valueOf.
		d.view_count = String.valueOf(row.get(3) instanceof Number ? ((Number) row.get(3)).intValue() : row.get(3)); // Gson reads numbers as Double
		return d;
	}

	/**
	 * 一个个人资源（照片或语音）。
	 */
	public static class IdentDTO
	{
		private String res_file_name;
		private String res_human_size;
		private String view_count;
		/**
		 * Per-item download state, created with each DTO; no code here replaces it.
		 */
		private ChatMsgEntity.DownloadStatus downloadStatus = new ChatMsgEntity.DownloadStatus();

		public String getRes_file_name()
		{
			return res_file_name;
		}

		public String getRes_human_size()
		{
			return res_human_size;
		}

		public String getView_count()
		{
			return view_count;
		}

		public ChatMsgEntity.DownloadStatus getDownloadStatus()
		{
			return downloadStatus;
		}
	}
}
