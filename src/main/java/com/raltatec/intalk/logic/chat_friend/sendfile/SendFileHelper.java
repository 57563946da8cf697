/*
 * Sends file messages in chat: it opens a file picker, runs chunked big-file uploads through the
 * application-wide BigFileUploadManager, and maps file extensions to icon drawables.
 * processBigFileUpload binds a listener to one ChatMsgEntity, then checks the manager, duplicate
 * tasks, required arguments and the logged-in user before querying the server in an AsyncTask. The
 * query result picks one of three paths: the file already exists (instant success), resume from
 * the server's chunk count, or start at chunk 1. Each listener callback changes the shared
 * ChatMsgEntity first and then pushes name, MD5 and path to the manager's global status observer;
 * on success the caller's own observer is also told.
 */
package com.raltatec.intalk.logic.chat_friend.sendfile;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.common.entity.FElementEntity;
import com.eva.android.widget.WidgetUtils;
import com.eva.epc.common.file.FileHelper;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.network.http.HttpRestHelper;
import com.raltatec.intalk.network.http.bigfile.BigFileUploadManager;
import com.raltatec.intalk.network.http.bigfile.BigFileUploadTask;
import com.raltatec.intalk.network.http.bigfile.BigFileUploadTaskListener;

import java.util.Observer;

/**
 * 文件消息发送帮助类，用于打开文件选择器、大文件上传及进度跟踪、获取文件类型图标等。
 */
public class SendFileHelper
{
	/**
	 * Used as the log tag by every Log call in this class, including the nested listener.
	 */
	public final static String TAG = SendFileHelper.class.getSimpleName();

	/** 标识：从文件选择器返回 */
	public final static int CHOOSE_FILE_RESULT_FROM_ACTIVITY = 0x03e7;
	
	/**
	 * 打开文件类型选择窗口
	 * @param ac
	 */
	public static void openFileChooser(Activity ac)
	{
		// The picker is started with CHOOSE_FILE_RESULT_FROM_ACTIVITY as its request code, so the
		// caller's activity must match that code to pick up the chosen file.
		new LFilePicker()
				.withActivity(ac)
				.withRequestCode(CHOOSE_FILE_RESULT_FROM_ACTIVITY)
				.withMutilyMode(false)
				.start();
	}
	
	
	/**
	 * Abstract only in the success hook, so each processBigFileUpload call can supply its own way
	 * of telling its caller, while the status bookkeeping stays shared.
	 */
	private static abstract class BigFileUploadTaskListenerForChat implements BigFileUploadTaskListener
	{
		/**
		 * Used only to reach MyApplication and its upload manager when status changes are
		 * broadcast.
		 */
		private Context context = null;
		
		
		/** 当前这个大文件消息在列表中对应的model对象 */
		private ChatMsgEntity entityInChatListView = null;

		/**
		 * Every callback dereferences entityInChatListView without a check, so a non-null entity
		 * is a precondition.
		 */
		public BigFileUploadTaskListenerForChat(Context context , ChatMsgEntity entityInChatListView)
		{
			this.context = context;
			this.entityInChatListView = entityInChatListView;
		}
		
		@Override
		public void onUploading(String fileName, String fileMd5, String fileFullPath, int percent, int chunck, int chuncks)
		{
			// 记录文件上传进度
			Log.w(TAG, "【大文件上传-onUploading-["+(chunck-1)+"/"+chuncks+"]-%"+percent+"】"+fileName+",上传进度："+percent);
			
			// 修改此大文件消息对应的model对象的上传进度状态、进度，以便界面重新刷新后能正确显示
			entityInChatListView.setSendStatusSecondary(ChatMsgEntity.SendStatusSecondary.processing);      
			entityInChatListView.setSendStatusSecondaryProgress(percent);  
			
			// Runs after the model is updated, so an observer that re-reads the entity sees the
			// new state.
			notificateStatusChangedObserver(fileName, fileMd5, fileFullPath);
		}

		@Override
		public void onUploadSuccess(String fileName, String fileMd5, String fileFullPath, int chunck, int chuncks)
		{
			Log.w(TAG, "【大文件上传-onUploadSuccess】"+fileName+", chunk/chunks="+(chunck-1)+"/"+chuncks);
			
			// 修改此大文件消息对应的model对象的上传进度状态、进度，以便界面重新刷新后能正确显示
			entityInChatListView.setSendStatusSecondary(ChatMsgEntity.SendStatusSecondary.processOk);      
			// Progress is forced to 100 even on the "already on server" path, where the chunk
			// values are -1.
			entityInChatListView.setSendStatusSecondaryProgress(100);
			
			// The global status observer is told before the caller's success observer.
			notificateStatusChangedObserver(fileName, fileMd5, fileFullPath);
			
			// 通知"调用者"本次文件上传已成功了
			notificateFileUploaedSucessObserver();
			
			Log.e(TAG, "TODO 【大文件上传成功了，该向对方发送文件消息了！！！！！！】");
		}
		
		@Override
        public void onError(String fileName, String fileMd5, String fileFullPath, int errorCode, int chunck, int chuncks)
		{
			Log.w(TAG, "【大文件上传-onError】errorCode="+errorCode+",file="+fileName+", chunk/chunks="+(chunck-1)+"/"+chuncks);
			
			// 修改此大文件消息对应的model对象的上传状态，并将消息的"发送状态"一并标识为失败
			entityInChatListView.setSendStatusSecondary(ChatMsgEntity.SendStatusSecondary.processFaild);
			// Unlike progress and success, an error also marks the message's main send status as
			// failed, not only the secondary upload status.
			entityInChatListView.setSendStatus(ChatMsgEntity.SendStatus.sendFaild);    
			
			notificateStatusChangedObserver(fileName, fileMd5, fileFullPath);
        }
		
		@Override
		public void onPause(String fileName, String fileMd5, String fileFullPath, int chunck, int chuncks)
		{
			// Pause only logs; the entity keeps its last processing status and progress.
			Log.w(TAG, "【大文件上传-onPause】"+fileName+", chunk/chunks="+(chunck-1)+"/"+chuncks);
		}
		
		/**
		 * 通知文件上传状态改变了。<br>
		 * 该观察者是全局的通用文件状态监听器，通知内容为文件名、文件MD5及文件完整路径。
		 * */
		private void notificateStatusChangedObserver(String fileName, String fileMd5, String fileFullPath)
		{
			// The observer is looked up on every notification rather than cached, so whichever
			// observer is registered at that moment receives it.
			Observer fileStatusChangedObserver = MyApplication.getInstance(context).getBigFileUploadManager().getFileStatusChangedObserver();
			// The update has a null Observable and an argument of exactly three elements: name,
			// MD5, then full path.
			if(fileStatusChangedObserver != null)
				fileStatusChangedObserver.update(null, new Object[]{ fileName, fileMd5, fileFullPath });
		}
		
		/** 此抽象方法用于通知"调用者"本次文件上传已成功了 */
		protected abstract void notificateFileUploaedSucessObserver();
	}
	
	
	/**
	 * 处理大文件上传
	 *  
	 * @param context 上下文
	 * @param fileName 文件名
	 * @param fileFullPath 文件完整路径
	 * @param fileMd5 文件MD5
	 * @param cme 该文件消息在聊天列表中对应的model对象
	 * @param observerForFileUploadProcessOK 大文件确定已经上传OK后，通过这个观察者通知调用者，如果该参数为空则不做任何事情
	 */
	public static void processBigFileUpload(Context context, String fileName, String fileFullPath, String fileMd5
			, ChatMsgEntity cme
			, Observer observerForFileUploadProcessOK)
	{
		// The anonymous subclass captures observerForFileUploadProcessOK and calls update(null,
		// null), so that observer learns only that the upload succeeded.
		BigFileUploadTaskListenerForChat utl = new BigFileUploadTaskListenerForChat(context, cme) {
			@Override
			protected void notificateFileUploaedSucessObserver()
			{
				if(observerForFileUploadProcessOK != null)
					observerForFileUploadProcessOK.update(null, null);
			}
		};
		
		// ** 开启上传
		// 获得全局上传管理类
		final BigFileUploadManager um = MyApplication.getInstance(context).getBigFileUploadManager();
		
		// Every early failure below goes through utl.onError with -1 as the error code and chunk
		// values, so the entity is still marked failed.
		if(um != null)
		{
			// ** 上传前进行检查：该ID的上传任务是否正在上传中
			if(um.isUploading(fileMd5))
			{
				Log.w(TAG, "【大文件上传】要上传大文件："+fileFullPath+"， 已存在相同的上传任务，本次任务没有继续！");
				// The duplicate check is keyed by MD5, so the same content at a different path is
				// also refused while a task runs.
				utl.onError(fileName, fileMd5, fileFullPath, -1, -1, -1);
			}
			// 参数校验
			else if (fileFullPath == null
					|| fileName == null
					|| fileMd5 == null)
			{
				Log.w(TAG, "【大文件上传】相关参数不能为空，本次上传取消（filePath="+fileFullPath+", fileName="+fileName+", fileMd5="+fileMd5+"）!");
				utl.onError(fileName, fileMd5, fileFullPath, -1, -1, -1);
			}
			// ok，进行上传
			else
			{
				// 当前登录用户
				FElementEntity localUser = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
				// The user's uid is required for the resume-info query, so without a logged-in
				// user nothing is sent.
				if(localUser != null)
				{
					// 向服务端查询该文件的断点续传信息
					new AsyncTask<String, Integer, DataFromServer>(){
						@Override
						protected DataFromServer doInBackground(String... params)
						{
							// Runs off the main thread; a null result is handled as a failed query
							// in onPostExecute.
							DataFromServer dfs = HttpRestHelper.queryBigFileInfoFromServer(fileMd5, localUser.getUser_uid());
							return dfs;
						}
						
						// Runs on the main thread, so the listener callbacks and entity changes
						// below happen there.
						@Override
						protected void onPostExecute(DataFromServer dfs)
						{
							// 从服务端查询成功了
							if(dfs != null && dfs.isSuccess())
							{
								// retCode：1=文件已存在，2=断点续传，其它=全新上传
								if(dfs.getReturnValue() != null)
								{
									// 查询成功且返回值不为null时
									JSONObject ret = HttpRestHelper.parseBigFileInfoFromServer((String) dfs.getReturnValue());
									
									// Both values are read as strings, and retCode is compared
									// with string literals rather than numbers.
									String retCode = ret.getString("retCode");
									String chunkCountInServer = ret.getString("chunkCount");
	
									Log.w(TAG, "【大文件上传】从服务端查询该文件的断点续传信息成功返回，数据结果：retCode="+retCode+", chunkCountInServer="+chunkCountInServer+"（filePath="+fileFullPath+", fileName="+fileName+", fileMd5="+fileMd5+"）");
									
									// 文件已经存在啦（本次无须上传）
									if("1".equals(retCode))
									{
										Log.i(TAG, "【大文件上传】大文件："+fileFullPath+"已经存在于服务器，本次不需要重复上传文件了！【END】");
										
										// Success is reported with -1 chunk values because no
										// chunk was actually sent.
										utl.onUploadSuccess(fileName, fileMd5, fileFullPath, -1, -1);
									}
									else
									{
										// 从哪一块开始上传（默认从分片的1开始）
										int chuncks = 1;
										
										// 文件已上传过一部分，从服务端记录的块开始续传
										if("2".equals(retCode))
										{
											// The server's chunkCount becomes the starting chunk,
											// with 1 passed as the fallback; for example "4" makes
											// the new task start at chunk 4.
											chuncks = CommonUtils.getIntValue(chunkCountInServer, 1);
											Log.i(TAG, "【大文件上传】大文件："+fileFullPath+"的第"+chunkCountInServer+"块已经上传，本次将从第"+chuncks+"块续传。。。");
										}
										// 文件从未上传过
										else
										{
											Log.d(TAG, "【大文件上传】大文件："+fileFullPath+"从未上传过，本次将从第"+chuncks+"块开始从头上传。。。。。。");
										}
										
										
										// 接下来是正式的上传过程了
										if(um != null)
										{
											// 开始上传
											
											Log.i(TAG, "【大文件上传】要上传的大文件路径是："+fileFullPath+"， 上传马上开始.......");
											
											// Both id and fileMd5 are set to the MD5, which is
											// what lets a later isUploading(fileMd5) call find
											// this task.
											BigFileUploadTask.Builder ub = new BigFileUploadTask.Builder();
											ub.setFileName(fileName);
											ub.setId(fileMd5);
											// The endpoint is built from HTTP_SERVER_ROOT_URL with
											// a plain http scheme.
											ub.setUrl("http://" + MyApplication.HTTP_SERVER_ROOT_URL + "/ChatServer/BigFileUploader");
											ub.setFilePath(fileFullPath);
											ub.setChunck(chuncks);
											ub.setFileMd5(fileMd5);
											// utl receives this task's progress, success, error
											// and pause callbacks.
											ub.setListener(utl);
											um.addUploadTask(ub.build());
										}
										// 大文件管理类对象没有哦，写调试日志吧
										else
										{
											Log.w(TAG, "【大文件上传】UploadManager不能是null，本次上传取消!");
											
											utl.onError(fileName, fileMd5, fileFullPath, -1, -1, -1);
										}
										
									}// end if
								}
								else
								{
									// A successful query with no return value is treated as a
									// failure rather than as a fresh upload.
									Log.w(TAG, "【大文件上传】从服务端查询该文件的断点续传信息成功返回了，但返回结果为空，，本次任务没有继续！（filePath="+fileFullPath+", fileName="+fileName+", fileMd5="+fileMd5+"）");
									
									utl.onError(fileName, fileMd5, fileFullPath, -1, -1, -1);
								}
							}
							// 从服务端查询失败时
							else
							{
								// The failure reason logged is the response's return value, or
								// null when no response came back.
								Log.w(TAG, "【大文件上传】从服务端查询该文件的信息失败了，原因是："+(dfs != null ? dfs.getReturnValue() : null)+"，本次任务没有继续！（filePath="+fileFullPath+", fileName="+fileName+", fileMd5="+fileMd5+"）");
								
								utl.onError(fileName, fileMd5, fileFullPath, -1, -1, -1);
							}
						}
					}.execute();
				}
				else
				{
					Log.w(TAG, "【SendPic】上传大文件时，localUser不应为null，本次上传取消!");
					utl.onError(fileName, fileMd5, fileFullPath, -1, -1, -1);
				}
			}
		}
		else
		{
			// The failure is reported to the entity before the dialog is shown.
			utl.onError(fileName, fileMd5, fileFullPath, -1, -1, -1);
			
			WidgetUtils.showWithDialog(context
					, context.getString(R.string.BigFileViewerActivity_tip)
					, context.getString(R.string.SendFileHelper_start_app));
		}
	}
	
	/**
	 * 文件类型对应的文件图标
	 *
	 * @param fileName
	 * @return 文件类型对应的图标
	 */
	public static int getFileIconDrawableId(String fileName) {
		// This is the result for a null extension or any extension not matched below.
		int resId = R.drawable.file_type_unknow;
		
		String fileExtName = FileHelper.getFileExName(fileName);
		if (fileExtName != null) {
			// Lower-casing makes matching case-insensitive; for example "Report.PDF" gives "pdf"
			// and the pdf icon.
			fileExtName = fileExtName.toLowerCase();
			// xls/xlsx
			if ("xls".equals(fileExtName) || "xlsx".equals(fileExtName)) {
				resId = R.drawable.file_type_excel;
			}
			// gif
			else if ("gif".equals(fileExtName)) {
				resId = R.drawable.file_type_gif;
			}
			// html/htm
			else if ("html".equals(fileExtName) || "htm".equals(fileExtName)) {
				resId = R.drawable.file_type_html;
			}
			// jpg/jpeg
			else if ("jpg".equals(fileExtName) || "jpeg".equals(fileExtName)) {
				resId = R.drawable.file_type_jpg;
			}
			// mp4
			else if ("mp4".equals(fileExtName)) {
				resId = R.drawable.file_type_mp4;
			}
			// pdf
			else if ("pdf".equals(fileExtName)) {
				resId = R.drawable.file_type_pdf;
			}
			// png
			else if ("png".equals(fileExtName)) {
				resId = R.drawable.file_type_png;
			}
			// ppt
			else if ("ppt".equals(fileExtName)||"pptx".equals(fileExtName)) {
				resId = R.drawable.file_type_ppt;
			}
			// rar
			else if ("rar".equals(fileExtName)) {
				resId = R.drawable.file_type_rar;
			}
			// txt
			else if ("txt".equals(fileExtName)) {
				resId = R.drawable.file_type_txt;
			}
			// apk
			else if ("apk".equals(fileExtName)) {
				resId = R.drawable.file_type_apk;
			}
			// doc
			else if ("doc".equals(fileExtName)||"docx".equals(fileExtName)) {
				resId = R.drawable.file_type_word;
			}
			// zip,7z,gz,tar文件类型
			else if ("zip".equals(fileExtName) || "7z".equals(fileExtName)
					|| "gz".equals(fileExtName) || "tar".equals(fileExtName)) {
				// All four archive extensions share one icon.
				resId = R.drawable.file_type_zip;
			}
		}
		// Only a drawable id is returned; the caller loads the image itself.
		return resId;
	}
	
	
}
