/*
 * Changes the user's own avatar. showAvatarChangeDialog starts the camera or the gallery, and the
 * parent must forward its activity result to onParantActivityResult. A background task then
 * decodes, shrinks, saves and uploads the image. On success it moves the file into the avatar
 * cache under the uid's name, sets the local user's avatar file name, and renews the version stamp
 * in AvatarHelper. Back on the UI thread, the new bitmap is shown or a failure toast appears.
 * takePhotoFile carries the camera target from the request to the result.
 */
package com.raltatec.intalk.logic.more.avatar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.common.entity.FElementEntity;
import com.eva.android.BitmapHelper;
import com.eva.android.widget.WidgetUtils;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.network.http.HttpFileUploadHelper;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 个人资料界面中修改头像的封装：拍照或从相册选图，缩小后上传，成功后更新本地头像缓存。
 */
public class ProfileAvatarChangeWrapper
{
	private static final String TAG = ProfileAvatarChangeWrapper.class.getSimpleName();
	private static final int REQUEST_CODE_TAKE_PHOTO = 1101;
	private static final int REQUEST_CODE_CHOOSE_PHOTO = 1102;
	/** 头像的最大边长 */
	private static final int AVATAR_MAX_SIZE = 640;

	private Activity parentActivity;
	private File takePhotoFile;

	public ProfileAvatarChangeWrapper(Activity parentActivity, View parentLayout)
	{
		this.parentActivity = parentActivity;
	}

	/** 让用户选择拍照或从相册选图 */
	public void showAvatarChangeDialog()
	{
		new AlertDialog.Builder(parentActivity).setItems(new String[]{parentActivity.getString(R.string.news_chat_more_tx2)
				, parentActivity.getString(R.string.news_chat_more_tx1)}, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if(which == 0)
				{
					// The camera writes to a timestamped file in the app's photo cache folder,
					// reached through the FileProvider uri.
					takePhotoFile = new File(MyApplication.getInstance(parentActivity).takePhotoCacheDir, "avatar_" + System.currentTimeMillis() + ".jpg");
					parentActivity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
							.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(parentActivity, parentActivity.getPackageName() + ".fileprovider", takePhotoFile)), REQUEST_CODE_TAKE_PHOTO);
				}
				else
					parentActivity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_CODE_CHOOSE_PHOTO);
			}
		}).show();
	}

	/** 父界面收到拍照/选图结果时调用 */
	public void onParantActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(resultCode != Activity.RESULT_OK)
			return;
		Uri src = null;
		// The photo is read back through a file uri, which the app's own content resolver can
		// open.
		if(requestCode == REQUEST_CODE_TAKE_PHOTO && takePhotoFile != null)
			src = Uri.fromFile(takePhotoFile);
		else if(requestCode == REQUEST_CODE_CHOOSE_PHOTO && data != null)
			src = data.getData();
		final FElementEntity local = MyApplication.getInstance(parentActivity).getIMClientManager().getLocalUserInfo();
		// Nothing happens without a source image or without a logged-in user.
		if(src == null || local == null)
			return;
		final Uri imageUri = src;
		new AsyncTask<Object, Integer, Bitmap>()
		{
			@Override
			protected Bitmap doInBackground(Object... params)
			{
				try
				{
					InputStream in = parentActivity.getContentResolver().openInputStream(imageUri);
					// decodeStream returns null for data it cannot decode; the size calls below
					// then throw, and the catch turns this into the failure toast.
					Bitmap bm = BitmapFactory.decodeStream(in);
					in.close();
					// The scale only ever shrinks. A 1280x960 photo gets 640/1280 = 0.5 and
					// becomes 640x480, while a 500x300 image keeps a scale of 1.
					float scale = Math.min(1f, (float)AVATAR_MAX_SIZE / Math.max(bm.getWidth(), bm.getHeight()));
					bm = Bitmap.createScaledBitmap(bm, Math.round(bm.getWidth() * scale), Math.round(bm.getHeight() * scale), true);
					String fileName = AvatarHelper.getUserAvatarFileName(local.getUser_uid());
					// Saved under an upload_ prefix, so the cached avatar is replaced only after a
					// successful upload.
					File tmp = new File(AvatarHelper.getUserAvatarSavedDir(parentActivity), "upload_" + fileName);
					tmp.getParentFile().mkdirs();
					// Writes the shrunk bitmap at quality 80.
					BitmapHelper.saveBitmapToFile(bm, 80, tmp);
					HashMap<String, String> props = new HashMap<String, String>();
					props.put("user_uid", local.getUser_uid());
					props.put("file_name", fileName);
					// A failed upload returns null and leaves the old cached avatar in place.
					if(!HttpFileUploadHelper.uploadFile(tmp.getAbsolutePath(), fileName, MyApplication.AVATAR_UPLOAD_CONTROLLER_URL_ROOT, props))
						return null;
					// The rename gives the file the uid-based name that AvatarHelper reads.
					tmp.renameTo(new File(AvatarHelper.getUserAvatarSavedDir(parentActivity), fileName));
					local.setUserAvatarFileName(fileName);
					// Renewing the stamp changes the addresses from getUserAvatarDownloadURL, so
					// image loaders fetch the new avatar.
					AvatarHelper.avatarChanged();
					return bm;
				}
				catch (Exception e)
				{
					Log.w(TAG, "头像处理失败", e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bm)
			{
				// A null result stands for any failure above, whether in decoding, saving or
				// uploading.
				if(bm == null)
					WidgetUtils.showToast(parentActivity, parentActivity.getString(R.string.general_faild), WidgetUtils.ToastType.WARN);
				else
				{
					// The avatar view is updated only if the parent layout contains this id.
					ImageView v = (ImageView)parentActivity.findViewById(R.id.main_more_settings_avatarView);
					if(v != null)
						v.setImageBitmap(bm);
				}
			}
		}.execute();
	}
}
