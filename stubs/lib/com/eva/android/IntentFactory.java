// Stand-in for the eva framework's IntentFactory, written from its callers.
package com.eva.android;

import android.content.Context;
import android.content.Intent;

import com.eva.android.widget.ImageViewActivity;

/** 框架内界面的Intent构造. */
public class IntentFactory
{
	/**
	 * 构造查看图片界面（ImageViewActivity或其子类）的Intent.
	 *
	 * @param imageDataType 图片来源类型（见ImageViewActivity.DATA_TYPE_*：0本地文件路径、1 Uri、2 URL）
	 * @param exData1       附加数据1（子类使用，如聊天对象id）
	 * @param exData2       附加数据2（子类使用，如用途）
	 */
	public static Intent createImageViewActivityIntent(Context context, Class<?> target, int imageDataType, String imageDataSrc
			, String exData1, String exData2)
	{
		return new Intent(context, target).putExtra(ImageViewActivity.EXTRA_DATA_TYPE, imageDataType)
			.putExtra(ImageViewActivity.EXTRA_DATA_SRC, imageDataSrc)
			.putExtra(ImageViewActivity.EXTRA_EX_DATA1, exData1).putExtra(ImageViewActivity.EXTRA_EX_DATA2, exData2);
	}

	public static Intent createImageViewActivityIntent_fromFile(Context context, String filePath)
	{
		return createImageViewActivityIntent(context, ImageViewActivity.class, ImageViewActivity.DATA_TYPE_FILE, filePath, null, null);
	}

	/** @param saveDir 图片下载后的保存目录 */
	public static Intent createImageViewActivityIntent_fromUrl(Context context, String url, String saveDir)
	{
		return createImageViewActivityIntent(context, ImageViewActivity.class, ImageViewActivity.DATA_TYPE_URL, url, null, null)
			.putExtra(ImageViewActivity.EXTRA_SAVE_DIR, saveDir);
	}
}
