/*
 * Shows one file's icon, name and size, and drives a single button that opens, downloads or pauses
 * it. Which action it takes depends on whether the file may be fetched from the server and on the
 * state of the shared download manager. The intent supplies the name, directory, md5, length and
 * download flag; initViews validates them, then initFileStatusForUI picks the starting button
 * state from the length of the file on disk. The manager's getFileStatus takes no file argument,
 * so every click and observer callback first checks isCurrentFile(fileMd5) before trusting it. The
 * observer is handed to the manager in onResume and removed in onPause, so progress reaches the
 * screen only while it is in the foreground.
 */
package com.raltatec.intalk.logic.chat_friend.sendfile;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eva.android.DataLoadableActivity;
import com.eva.android.OpenFileUtil;
import com.eva.android.widget.WidgetUtils;
import com.eva.android.widget.alert.AlertDialog;
import com.eva.epc.common.file.FileHelper;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.network.http.bigfile.BigFileDownloadManager;
import com.raltatec.intalk.utils.IntentFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 大文件查看器。
 */
public class BigFileViewerActivity extends DataLoadableActivity {
	private final static String TAG = BigFileViewerActivity.class.getSimpleName();

	private String fileName;
	private String fileDir;
	private String fileMd5;
	/**
	 * Expected full size in bytes. A negative intent value is clamped to 0, which checkInitParams
	 * then rejects. Completeness is judged by comparing the on-disk length to this value exactly.
	 */
	private long fileLength;

	/**
	 * 本次显示的组件是否可以用来下载（FO服务器上的文件）。否则仅作为查看（"客户端接收到的文件"或用户刚好刚发出去的文件）
	 */
	private boolean canDownload = false;
	
	private ImageView mViewFileIcon = null;
	private TextView mViewFileName = null;
	private TextView mViewFileSize = null;
	private ProgressBar mDownloadProgress = null;
	private Button mBtnOpr = null;
	private TextView mViewHint = null;

	/**
	 * Built by initObservers and passed to the shared manager in onResume; it stays null until
	 * initObservers runs.
	 */
	private BigFileDownloadManager.BigFileDownloadObserver downloadObserver = null;

	@Override
	protected void onResume() {
		super.onResume();
		
		// Registered on every resume, so a download that kept running while the screen was hidden
		// starts updating the view again.
		MyApplication.getInstance(this).getBigFileDownloadManager().setDownloadObserver(downloadObserver);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// 离开界面时一定要清空，否则下载管理器会一直持有引用此Activity实例的回调
		MyApplication.getInstance(this).getBigFileDownloadManager().setDownloadObserver(null);
	}

	// ** override methods start
	@Override
	protected boolean initDataFromIntent() {
		// The list is read by fixed position: 0 name, 1 directory, 2 md5, 3 length as a Long, 4
		// download flag as a Boolean. The casts and unboxing throw if the intent holds other types
		// or nulls there.
		ArrayList<Object> intentDatas = IntentFactory.parseBigFileViewerIntent(this.getIntent());
		fileName = (String)intentDatas.get(0);
		fileDir = (String)intentDatas.get(1);
		fileMd5 = (String)intentDatas.get(2);
        fileLength= (Long)intentDatas.get(3);
        canDownload = (Boolean)intentDatas.get(4);
		Log.w(TAG, "【文件查看】Intent传进来的参数：fileName="+fileName+", fileDir="+fileDir+", fileMd5="+fileMd5+", fileLen="+fileLength);
		
		// Clamping keeps later size and percent arithmetic away from negative totals;
		// checkInitParams still refuses a length of 0.
		if(this.fileLength < 0) {
			this.fileLength = 0;
		}

		return true;
	}

	@Override
	protected void initViews() {
		this.customeTitleBarResId = R.id.big_file_viewer_activity_titleBar;
		setContentView(R.layout.big_file_viewer_activity);

		this.mViewFileIcon = (ImageView) this.findViewById(R.id.big_file_viewer_activity_fileiconView);
		this.mViewFileName = (TextView) this.findViewById(R.id.big_file_viewer_activity_filenameView);
		this.mViewFileSize = (TextView) this.findViewById(R.id.big_file_viewer_activity_filesizeView);
		this.mDownloadProgress = (ProgressBar) this.findViewById(R.id.big_file_viewer_activity_downloadbar);
		this.mBtnOpr = (Button) this.findViewById(R.id.big_file_viewer_activity_oprBtn);
		this.mViewHint = (TextView) this.findViewById(R.id.big_file_viewer_activity_hintView);
		// The progress bar and hint stay hidden until refreshUI, showHint or an observer callback
		// shows them.
		this.mDownloadProgress.setVisibility(View.GONE);
		this.mViewHint.setVisibility(View.GONE);

		setTitle(getString(R.string.BigFileViewerActivity_file_message));

		// finish() does not return from this method, so the setup below still runs with the
		// rejected values.
		if(!checkInitParams()) {
			this.finish();
		}

		this.mViewFileIcon.setImageDrawable(this.getResources().getDrawable(getFileIconDrawableId(fileName)));
		this.mViewFileName.setText(this.fileName);

		// Creates the observer that onResume passes to the manager; the callbacks use the views
		// found above.
		initObservers();

		// 初始化文件状态和UI显示（先根据磁盘上的文件是否已完整来决定显示）
		this.initFileStatusForUI();
	}

	@Override
	protected void initListeners() {
		this.mBtnOpr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Files that cannot be downloaded skip all manager logic and are only opened.
				if (canDownload) {
				    // 本组件是从FO服务器获取的文件，那么就 "可以下载" 和 "可以解析下载进度和填充界面"
                    
					// 当前查看的文件有可能不是当前下载管理器中正在操作的文件
					BigFileDownloadManager bfdm = MyApplication.getInstance(
							BigFileViewerActivity.this).getBigFileDownloadManager();
					
					// Only when the manager's current file is this md5 does its status describe
					// this file; otherwise that status belongs to some other download.
					if(bfdm.isCurrentFile(fileMd5)) {
						// The disk is checked first, so a complete local file opens even if the
						// manager reports another state.
						if(isLocalFileCompelte()) {
							Log.d(TAG, "【文件查看-当前任务】[isFileCompelte=true]initListeners调用中。。");

							// 文件已下载完整，点击直接打开
							doOpen();
						}
						else {
							Log.d(TAG, "【文件查看-当前任务】[isFileCompelte=false]initListeners调用中。。（bfdm.getFileStatus()="+bfdm.getFileStatus()+")");
							// Not complete or paused leads to a download that starts from the
							// length already on disk; downloading leads to a pause.
							switch (bfdm.getFileStatus()) {
								case FILE_COMPLETE:
									doOpen();
									break;
								case FILE_NOT_COMPLETE:
								case FILE_DOWNLOAD_PAUSE:
									doDownload();
									break;
								case FILE_DOWNLOADING:
									doPause();
									break;
							}

							// Status is read again after the action so the button follows the new
							// state; for example, after a pause it shows the resume label.
							refreshUI(bfdm.getFileStatus());
						}
					}
				    // 不是当前正在操作的文件
					else {
						if(isLocalFileCompelte()) {
							Log.d(TAG, "【文件查看-非当前任务】initListeners调用中，用户可以直接打开文件，因为文件已就绪。");

							doOpen();
						}
						else {
							Log.d(TAG, "【文件查看-非当前任务】initListeners调用中，用户应是点击 doDownload()了");
							// doDownload may first ask whether to cancel a different download that
							// is running.
							doDownload();
						}
					}
				} else {
                    // 本组件是客户端从本地获得的文件，那么就 "不可以下载" 和 "不去解析下载进度和填充界面"
                    doOpen();
                }
			}
		});
	}
	// ** override methods end

	private void initObservers() {
		// Each callback ignores events unless the manager's current file is this screen's md5; the
		// fileMd5InManager argument is not consulted.
		this.downloadObserver = new BigFileDownloadManager.BigFileDownloadObserver() {
			// The manager is looked up once, when the observer is built, and reused by all
			// callbacks.
			BigFileDownloadManager bfdm = MyApplication.getInstance(BigFileViewerActivity.this).getBigFileDownloadManager();

			@Override
			protected void onPreExecute(String fileMd5InManager) {
				if(bfdm.isCurrentFile(fileMd5)) {
					Log.d(TAG, "[观察者实现类中-当前任务] onPreExecute被调用了！");
					_refreshUI();
					// Seeds the bar with the percent already on disk, so a resumed download does
					// not appear to restart at 0.
					showDownloadPregress(true);
				    // Clears any error hint left by an earlier failure.
				    showHint(null);
				}
				else {
					Log.d(TAG, "[观察者实现类中-非当前任务] onPreExecute被调用了！");
				}
			}

			@Override
			protected void onProgressUpdate(String fileMd5InManager, Integer... progress) {
				if(bfdm.isCurrentFile(fileMd5)) {
					_refreshUI();
					// progress[0] is used directly as the bar value, and the size text is
					// refreshed from the current disk length.
					mDownloadProgress.setProgress(progress[0].intValue());
					showLocalFileSize();
				}
			}

			@Override
			protected void onPostExecute_onException(String fileMd5InManager, Exception exception) {
				if(bfdm.isCurrentFile(fileMd5)) {
					Log.d(TAG, "[观察者实现类中-当前任务] onPostExecute_onException被调用了！");
					_refreshUI();
				    // The user sees only a generic hint; the exception message goes to the log.
				    BigFileViewerActivity.this.showHint(
							BigFileViewerActivity.this.getString(R.string.BigFileViewerActivity_no_intent));

					Log.d(TAG, "【文件查看】文件下载停止了，原因是："+exception.getMessage());
				}
				else {
					Log.d(TAG, "[观察者实现类中-非当前任务] onPostExecute_onException被调用了！");
				}
			}

			@Override
			protected void onPostExecute_onSucess(String fileMd5InManager, String fileSavedPath) {
				if(bfdm.isCurrentFile(fileMd5)) {
					Log.d(TAG, "[观察者实现类中-当前任务] onPostExecute_onSucess被调用了！");
					_refreshUI();
				}
				else {
					Log.d(TAG, "[观察者实现类中-非当前任务] onPostExecute_onSucess被调用了！");
				}
			}

			@Override
			protected void onCancel(String fileMd5InManager) {
				if(bfdm.isCurrentFile(fileMd5)) {
					Log.d(TAG, "[观察者实现类中-当前任务] onCancel被调用了！");
					_refreshUI();
				}
				else {
					Log.d(TAG, "[观察者实现类中-非当前任务] onCancel被调用了！");
				}
			}

			@Override
			protected void onPause(String fileMd5InManager) {
				if(bfdm.isCurrentFile(fileMd5)) {
					Log.d(TAG, "[观察者实现类中-当前任务] onPause被调用了！");
					_refreshUI();
				}
				else {
					Log.d(TAG, "[观察者实现类中-非当前任务] onPause被调用了！");
				}
			}

			/**
			 * 仅当下载管理器当前处理的是本界面的文件（fileMd5）时，才按其状态刷新界面。
			 */
			private void _refreshUI() {
				if(bfdm.isCurrentFile(fileMd5)) {
					refreshUI(bfdm.getFileStatus());
				}
			}
		};
	}

	private void initFileStatusForUI() {
		// 本组件是从FO服务器获取的文件，那么就显示相应的实时界面效果
        if(this.canDownload) {
            // f is used only in the log message below.
            File f = getLocalFilePath();
            if(isLocalFileCompelte()) {
                refreshUI(BigFileDownloadManager.FileStatus.FILE_COMPLETE);
            } else {
                Log.i(TAG, f.getAbsolutePath() + " 未下载完成。。。");
                BigFileDownloadManager bfdm = MyApplication.getInstance(this).getBigFileDownloadManager();
                /**
                 * 检查本任务是不是当前正在执行的任务。
                 * <p>
                 * 如果不是，就肯定是FileStatus.FILE_NOT_COMPLETE状态；
                 * 反之，当前UI应根据当前任务的下载进度获取状态来刷新UI。
                 */
                if(bfdm.isCurrentFile(this.fileMd5)) {
                    refreshUI(bfdm.getFileStatus());
                    // refreshUI already makes the bar visible for these states; this call also
                    // sets its percent from the disk length.
                    if (bfdm.isDownloading() || bfdm.isPause()) {
                        showDownloadPregress(true);
                    }
                } else {
                    // Another file is current, so a partial file on disk is shown as not complete;
                    // pressing the button resumes from its length.
                    refreshUI(BigFileDownloadManager.FileStatus.FILE_NOT_COMPLETE);
                }
            }
        } else {
            // 本组件是客户端从本地获得的文件，那么就将界面效果按照完成状态来显示
            refreshUI(BigFileDownloadManager.FileStatus.FILE_COMPLETE);
        }
	}

	/**
	 * Each status sets the button label, the button colour and the bar's visibility. The size text
	 * is refreshed afterwards whatever the status.
	 */
	private void refreshUI(BigFileDownloadManager.FileStatus fs) {
		switch (fs) {
		case FILE_COMPLETE:
			this.mBtnOpr.setText(R.string.BigFileViewerActivity_open_file);
			this.mBtnOpr.setBackgroundResource(R.drawable.common_btn_green);
			this.mDownloadProgress.setVisibility(View.GONE);
			break;
		case FILE_NOT_COMPLETE:
			this.mBtnOpr.setText(R.string.BigFileViewerActivity_down_file);
			this.mBtnOpr.setBackgroundResource(R.drawable.common_btn_blue);
			this.mDownloadProgress.setVisibility(View.GONE);
			break;
		case FILE_DOWNLOADING:
			this.mBtnOpr.setText(R.string.BigFileViewerActivity_stop_down);
			this.mBtnOpr.setBackgroundResource(R.drawable.common_btn_red_2018);
			this.mDownloadProgress.setVisibility(View.VISIBLE);
			break;
		case FILE_DOWNLOAD_PAUSE:
			this.mBtnOpr.setText(R.string.BigFileViewerActivity_onclick_download);
			this.mBtnOpr.setBackgroundResource(R.drawable.common_btn_blue);
			this.mDownloadProgress.setVisibility(View.VISIBLE);
			break;
		}

		showLocalFileSize();
	}

	private void showHint(String hint) {
		// The text is set in both branches, so passing null both hides the hint and clears it.
		if (!CommonUtils.isStringEmpty(hint, true)) {
			this.mViewHint.setVisibility(View.VISIBLE);
		} else {
			this.mViewHint.setVisibility(View.GONE);
		}
		this.mViewHint.setText(hint);
	}

	/**
	 * 显示本地文件的字节大小显示。
	 *
	 * 注：本界面，本方法体仅用于显示"当前文件的下载长度动态显示"。
	 */
	private void showLocalFileSize() {
		long curentDownloadLength = getLocalFileCurrentLength();
		// 当文件在下载中
		if(curentDownloadLength > 0 && curentDownloadLength != this.fileLength) {
			this.mViewFileSize.setText(CommonUtils.getConvenientFileSize(curentDownloadLength, 2)
					+ "/"
					+ CommonUtils.getConvenientFileSize(this.fileLength, 2));
		}
		// 当文件未下载时（例如刚进入文件查看界面）
		else {
			this.mViewFileSize.setText(CommonUtils.getConvenientFileSize(this.fileLength, 2));
		}
	}

	private File getLocalFilePath() {
		// fileName is joined as is, so a name with separators or ".." can point outside fileDir;
		// isLocalFilePathInsideDir checks this.
		return new File(fileDir + File.separator + fileName);
	}

	/**
	 * 检查本地文件路径是否位于文件存储目录之内。
	 */
	private boolean isLocalFilePathInsideDir() {
		try {
			// Canonical paths resolve ".", ".." and symbolic links before the two paths are
			// compared.
			String base = new File(fileDir).getCanonicalPath();
			String target = getLocalFilePath().getCanonicalPath();
			// The trailing separator stops a sibling such as "/x/file2/a" from matching base
			// "/x/file". It also rejects a target equal to the directory itself.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			// Any failure to resolve either path counts as outside the directory.
			return false;
		}
	}

	/**
	 * 获取本地文件的下载字节大小。
	 * 
	 * @return 本地文件的下载字节大小，文件不存在则返回0
	 * @see File#length()
	 */
	private long getLocalFileCurrentLength() {
		File f = getLocalFilePath();
		// File.length() returns 0 for a missing file, so callers cannot tell "absent" from
		// "empty".
		return f.length();
	}

	private boolean isLocalFileCompelte() {
		File f = getLocalFilePath();
		// Exact equality means a file longer than expected counts as incomplete; doDownloadImpl
		// then reports it as an error instead of downloading.
		return f.exists() && (f.length() == this.fileLength); // 仅用本地文件的字节长度来对比当然不够保险，但足够够应用了
	}

	private boolean checkInitParams() {
		// Requires a non-empty name and directory, a positive length and a path inside the
		// directory; the md5 is not checked.
		boolean valid = !CommonUtils.isStringEmpty(this.fileName)
				&& !CommonUtils.isStringEmpty(this.fileDir) && this.fileLength > 0
				&& isLocalFilePathInsideDir();
		if (!valid) {
			// The dialog appears on every failed check, including the re-check in doDownloadImpl.
			WidgetUtils.showWithDialog(this, getString(R.string.BigFileViewerActivity_tip), getString(R.string.BigFileViewerActivity_no_file));
			Log.w(TAG, "【文件查看】fileName=" + this.fileName + ", fileDir=" + this.fileDir + ", fileMd5="+ this.fileMd5 + ", fileLen=" + this.fileLength);
		}

		return valid;
	}

	private void showDownloadPregress(boolean show) {
		if (show) {
			this.mDownloadProgress.setVisibility(View.VISIBLE);
			long curentDownloadLength = this.getLocalFileCurrentLength();
			// The percent is capped at 100 and computed in long before the cast; 300 of 1200 bytes
			// gives 25. When fileLength is 0 the first branch always applies, so there is no
			// division by zero.
			int percent = (int) (curentDownloadLength >= this.fileLength ? 100 : (100 * curentDownloadLength / this.fileLength));
			this.mDownloadProgress.setProgress(percent);
		} else {
			this.mDownloadProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * 检查当前是否有别的任务在下载，没有则开始新的下载任务，否则询问用户是否取消该任务后再下载。
	 */
	private void doDownload() {
		final BigFileDownloadManager bfdm = MyApplication.getInstance(this).getBigFileDownloadManager();
		Log.d(TAG, "【文件查看】[doDownload] bfdm="+bfdm + ", bfdm.fileStatus=" + bfdm.getFileStatus());
		bfdm.printDebug();
		
		// The prompt appears only if a different file is actively downloading; a different file
		// that is merely paused does not trigger it.
		if(!bfdm.isCurrentFile(this.fileMd5) && bfdm.isDownloading()) {
			Log.d(TAG, "【文件查看】下载管理器中存在未完成的下载任务。。。");
			new AlertDialog.Builder(this)
					.setTitle(R.string.general_prompt)
					.setMessage("\""+bfdm.getFileName()+getString(R.string.BigFileViewerActivity_long_tip))
					.setPositiveButton(R.string.general_yes,
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// 先取消正在执行的异步任务
									bfdm.cancelTask(true);
									// Our download starts only after the other task is cancelled.
									// Choosing "no" leaves the other task running and starts
									// nothing.
									doDownloadImpl(bfdm);
								}
							}).setNegativeButton(R.string.general_no, null).show();
		}
		else
			doDownloadImpl(bfdm);
	}
	
	/**
	 * 文件下载的具体执行实现。
	 * 
	 * @param bfdm 大文件下载管理器
	 */
	private void doDownloadImpl(BigFileDownloadManager bfdm) {
		// Re-validated at click time; a failure shows the dialog from checkInitParams and starts
		// nothing.
		if(checkInitParams() && bfdm != null) {
			long currentLength = this.getLocalFileCurrentLength();
			// Guards against a negative length; a missing file starts from 0.
			currentLength = currentLength <= 0 ? 0 : currentLength;
			// A local file already larger than the expected size cannot be continued, so the hint
			// is shown and no task starts.
			if(currentLength > this.fileLength) {
				this.showHint(getString(R.string.BigFileViewerActivity_file_error));
				Log.w(TAG, "【文件查看】文下载无法完成，原因是：currentLength=" + currentLength + " > fileLength=" + this.fileLength);
			}
			else {
				// Passes the md5, the on-disk length, the directory, the name and the total size
				// to the manager.
				bfdm.startTask(this.fileMd5, currentLength, this.fileDir, this.fileName, this.fileLength);
			}
		}
	}

	private void doPause() {
		BigFileDownloadManager bfdm = MyApplication.getInstance(BigFileViewerActivity.this).getBigFileDownloadManager();
		bfdm.pauseTask();
		// Refreshes right away from the manager's status after the pause call, without waiting for
		// the observer's onPause.
		refreshUI(bfdm.getFileStatus());
	}

	private void doOpen() {
		File f = getLocalFilePath();
		// Opens only an existing file whose path resolves inside fileDir; a false result from
		// OpenFileUtil shows a dialog.
		if(f.exists() && isLocalFilePathInsideDir()) {
			boolean sucess = OpenFileUtil.openFile(this, f.getAbsolutePath());
			if(!sucess) {
				WidgetUtils.showWithDialog(this,
						getString(R.string.BigFileViewerActivity_friends_tip),
						getString(R.string.BigFileViewerActivity_friends_long_tip));
			}
		}
		else {
			WidgetUtils.showWithDialog(this,
					getString(R.string.BigFileViewerActivity_friends_tip),
					getString(R.string.BigFileViewerActivity_file_no_cunzai));
		}
	}

	// ** override methods start
	@Override
	protected DataFromServer queryData(String... arg0) {
		// Nothing is loaded from the server; all data comes from the intent.
		return null;
	}

	@Override
	protected void refreshToView(Object arg0) {
		
	}
	// ** override methods end
	

	/**
	 * 将指定的文件名转换为其对应的大图标。
	 * 
	 * @param fileName 文件名
	 * @return 本地drawable的资源id
	 */
	public static int getFileIconDrawableId(String fileName) {
		// Used when the name has no extension or the extension matches none below.
		int resId = R.drawable.file_type_unknow_big;// default

		String fileExtName = FileHelper.getFileExName(fileName);
		if (fileExtName != null) {
			// Lowercased so the comparisons ignore case; "Report.PDF" gets the pdf icon.
			fileExtName = fileExtName.toLowerCase();

			if ("xls".equals(fileExtName) || "xlsx".equals(fileExtName)) {
				resId = R.drawable.file_type_excel_big;
			} else if ("gif".equals(fileExtName)) {
				resId = R.drawable.file_type_gif_big;
			} else if ("html".equals(fileExtName) || "htm".equals(fileExtName)) {
				resId = R.drawable.file_type_html_big;
			} else if ("jpg".equals(fileExtName) || "jpeg".equals(fileExtName)) {
				resId = R.drawable.file_type_jpg_big;
			} else if ("mp4".equals(fileExtName)) {
				resId = R.drawable.file_type_mp4_big;
			} else if ("pdf".equals(fileExtName)) {
				resId = R.drawable.file_type_pdf_big;
			} else if ("png".equals(fileExtName)) {
				resId = R.drawable.file_type_png_big;
			} else if ("ppt".equals(fileExtName) || "pptx".equals(fileExtName)) {
				resId = R.drawable.file_type_ppt_big;
			} else if ("rar".equals(fileExtName)) {
				resId = R.drawable.file_type_rar_big;
			} else if ("txt".equals(fileExtName)) {
				resId = R.drawable.file_type_txt_big;
			} else if ("apk".equals(fileExtName)) {
				resId = R.drawable.file_type_apk_big;
			} else if ("doc".equals(fileExtName) || "docx".equals(fileExtName)) {
				resId = R.drawable.file_type_word_big;
			} else if ("zip".equals(fileExtName) || "7z".equals(fileExtName)
					|| "gz".equals(fileExtName) || "tar".equals(fileExtName)) {
				resId = R.drawable.file_type_zip_big;
			}
		}

		return resId;
	}
}
