/*
 * Lets the chat screen send a picture from the camera or the gallery. showChoice starts one of two
 * activities for a result, and the parent activity must forward its result to
 * onParantActivityResult. Both paths end with a file in the chat image folder: a camera shot is
 * written there directly and a gallery pick is copied there. PreviewAndSendActivity is then opened
 * with that path, the target id and the purpose. takePhotoFile links the camera request to its
 * result, so it must survive on this same object between the two.
 */
package com.raltatec.intalk.logic.chat_friend.sendimg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;

import com.eva.android.IntentFactory;
import com.eva.android.widget.ImageViewActivity;
import com.raltatec.intalk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 聊天界面中"发送图片"功能的封装：从相册选图或拍照，复制到聊天图片目录后进入预览发送界面。
 */
public class SendImageWrapper
{
	private static final String TAG = SendImageWrapper.class.getSimpleName();
	/** 从相册选图 */
	public static final int REQUEST_CODE_CHOOSE_PHOTO = 991;
	/** 拍照 */
	public static final int REQUEST_CODE_TAKE_PHOTO = 996;

	private Activity parentActivity;
	private String toId;
	/** 用途（见PreviewAndSendActivity.USED_FOR_*） */
	private String usedFor;
	/** 拍照时照片的保存位置 */
	private File takePhotoFile;

	public SendImageWrapper(Activity parentActivity, View parentLayout, String toId, String usedFor)
	{
		this.parentActivity = parentActivity;
		this.toId = toId;
		this.usedFor = usedFor;
	}

	/** 让用户选择拍照或从相册选图 */
	public void showChoice()
	{
		new AlertDialog.Builder(parentActivity).setItems(new String[]{parentActivity.getString(R.string.news_chat_more_tx2)
				, parentActivity.getString(R.string.news_chat_more_tx1)}, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Item 0 starts the camera; any other item opens the gallery.
				if(which == 0)
					doTakePhoto();
				else
					doChoosePhoto();
			}
		}).show();
	}

	public void doChoosePhoto()
	{
		parentActivity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_CODE_CHOOSE_PHOTO);
	}

	public void doTakePhoto()
	{
		// The target file is chosen before the camera starts, so the result handler knows where
		// the photo was written.
		takePhotoFile = newTempFile();
		// 相机写入本应用的FileProvider地址（file://地址不能交给别的应用）
		parentActivity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
				.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(parentActivity, parentActivity.getPackageName() + ".fileprovider", takePhotoFile))
				.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CODE_TAKE_PHOTO);
	}

	private File newTempFile()
	{
		File dir = new File(SendImageHelper.getSendPicSavedDir(parentActivity));
		// Creates the folder if needed, so the camera or the copy can write into it.
		dir.mkdirs();
		// Names carry the current milliseconds, so successive captures do not overwrite each
		// other.
		return new File(dir, "temp_" + System.currentTimeMillis() + ".jpg");
	}

	/** 父界面收到选图/拍照结果时调用：图片放入聊天图片目录后进入预览发送界面 */
	public void onParantActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled or failed pick does nothing.
		if(resultCode != Activity.RESULT_OK)
			return;
		File f = null;
		if(requestCode == REQUEST_CODE_TAKE_PHOTO)
			f = takePhotoFile;
		else if(requestCode == REQUEST_CODE_CHOOSE_PHOTO && data != null && data.getData() != null)
		{
			f = newTempFile();
			try
			{
				// Copies the picked content into a new temp file in 8 KB chunks, so the preview
				// always gets a local path.
				InputStream in = parentActivity.getContentResolver().openInputStream(data.getData());
				FileOutputStream out = new FileOutputStream(f);
				byte[] buf = new byte[8192];
				for(int n; (n = in.read(buf)) > 0; )
					out.write(buf, 0, n);
				out.close();
				in.close();
			}
			catch (Exception e)
			{
				Log.w(TAG, "选择的图片读取失败", e);
				// On any read error the preview is not opened.
				return;
			}
		}
		// exists() confirms that a file was actually produced before the preview opens.
		if(f != null && f.exists())
			parentActivity.startActivity(IntentFactory.createImageViewActivityIntent(parentActivity, PreviewAndSendActivity.class
					, ImageViewActivity.DATA_TYPE_FILE, f.getAbsolutePath(), toId, usedFor));
	}
}
