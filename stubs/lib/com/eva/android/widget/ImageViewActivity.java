// Stand-in for the eva framework's ImageViewActivity, written from its callers.
package com.eva.android.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eva.android.DataLoadableActivity;
import com.eva.android.HttpFileDownloadHelper;
import com.eva.framework.dto.DataFromServer;

import java.io.File;
import java.io.InputStream;

/**
 * 查看一张图片（本地文件、Uri或URL，URL的图片先下载到指定目录），可保存到相册.
 * 界面由代码构建：标题栏、图片、"保存到相册"按钮、默认隐藏的功能栏（功能按钮1点击时调用 {@link #fireOpr()}）.
 * Intent见 {@link com.eva.android.IntentFactory}.
 */
public class ImageViewActivity extends DataLoadableActivity
{
	public static final String EXTRA_DATA_TYPE = "__imageDataType__";
	public static final String EXTRA_DATA_SRC = "__imageDataSrc__";
	public static final String EXTRA_SAVE_DIR = "__imageSaveDir__";
	public static final String EXTRA_EX_DATA1 = "__exData1__";
	public static final String EXTRA_EX_DATA2 = "__exData2__";
	/** 图片来源类型：本地文件路径. */
	public static final int DATA_TYPE_FILE = 0;
	/** 图片来源类型：Uri. */
	public static final int DATA_TYPE_URI = 1;
	/** 图片来源类型：URL. */
	public static final int DATA_TYPE_URL = 2;

	protected int mImageDataType;
	protected String mImageDataSrc;
	protected String mImageSaveDir;
	protected String mExData1;
	protected String mExData2;
	protected Bitmap mBmOriginalForView = null;
	protected Button mBtnSavePicToGalery;
	private ImageView imageView;
	private LinearLayout functionBarLayout;
	private Button functionButton1;

	@Override
	protected boolean initDataFromIntent()
	{
		mImageDataType = getIntent().getIntExtra(EXTRA_DATA_TYPE, DATA_TYPE_FILE);
		mImageDataSrc = getIntent().getStringExtra(EXTRA_DATA_SRC);
		mImageSaveDir = getIntent().getStringExtra(EXTRA_SAVE_DIR);
		mExData1 = getIntent().getStringExtra(EXTRA_EX_DATA1);
		mExData2 = getIntent().getStringExtra(EXTRA_EX_DATA2);
		return true;
	}

	@Override
	protected void initViews()
	{
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		CustomeTitleBar titleBar = new CustomeTitleBar(this);
		titleBar.setId(View.generateViewId());
		root.addView(titleBar);
		imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		root.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		mBtnSavePicToGalery = new Button(this);
		mBtnSavePicToGalery.setText("保存到相册");
		root.addView(mBtnSavePicToGalery);
		functionBarLayout = new LinearLayout(this);
		functionBarLayout.setVisibility(View.GONE);
		functionButton1 = new Button(this);
		functionButton1.setVisibility(View.GONE);
		functionBarLayout.addView(functionButton1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(functionBarLayout);
		customeTitleBarResId = titleBar.getId();
		setContentView(root);
		setTitle("查看图片");
	}

	@Override
	protected void initListeners()
	{
		functionButton1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				fireOpr();
			}
		});
		mBtnSavePicToGalery.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				boolean ok = mBmOriginalForView != null && MediaStore.Images.Media.insertImage(getContentResolver()
						, mBmOriginalForView, String.valueOf(System.currentTimeMillis()), null) != null;
				WidgetUtils.showToast(ImageViewActivity.this, ok ? "已保存到相册" : "保存失败", ok ? WidgetUtils.ToastType.OK : WidgetUtils.ToastType.WARN);
			}
		});
	}

	/** 后台读取（URL时先下载）图片. */
	@Override
	protected DataFromServer queryData(String... params)
	{
		DataFromServer dfs = new DataFromServer();
		try
		{
			Bitmap bm;
			if(mImageDataType == DATA_TYPE_URI)
			{
				InputStream in = getContentResolver().openInputStream(Uri.parse(mImageDataSrc));
				bm = BitmapFactory.decodeStream(in);
				in.close();
			}
			else
			{
				String path = mImageDataSrc;
				if(mImageDataType == DATA_TYPE_URL)
				{
					Uri u = Uri.parse(mImageDataSrc);
					File f = new File(mImageSaveDir, u.getQueryParameter("file_name") != null ? u.getQueryParameter("file_name") : u.getLastPathSegment());
					path = f.exists() ? f.getPath() : HttpFileDownloadHelper.download(mImageDataSrc, mImageSaveDir, f.getName(), null);
				}
				bm = BitmapFactory.decodeFile(path);
			}
			dfs.setSuccess(bm != null).setReturnValue(bm == null ? "无法读取图片" : bm);
		}
		catch (Exception e)
		{
			dfs.setSuccess(false).setReturnValue(e.getMessage());
		}
		return dfs;
	}

	@Override
	protected void refreshToView(Object dataToView)
	{
		mBmOriginalForView = (Bitmap) dataToView;
		imageView.setImageBitmap(mBmOriginalForView);
	}

	public LinearLayout getFunctionBarLayout()
	{
		return functionBarLayout;
	}

	public Button getFunctionButton1()
	{
		return functionButton1;
	}

	/** 功能按钮1被点击时调用，子类实现. */
	protected void fireOpr()
	{
	}
}
