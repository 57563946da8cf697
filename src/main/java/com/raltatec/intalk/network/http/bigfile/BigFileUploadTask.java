/*
 * Uploads one local file to an HTTP endpoint in fixed-size blocks, one multipart POST per block,
 * and reports progress to a listener on the Android main thread. A Builder collects the target,
 * file details, resume block and starting status. run() is meant for a worker thread: it splits
 * the file, reads each block at its offset with readBlockFromFile, adds form fields through
 * addParams and sends the block synchronously with OkHttp. After each block, and once at the end,
 * onCallBack posts the current uploadStatus and a percent to mHandler, which picks the listener
 * method from that status. Another thread pauses the upload by calling
 * setUploadStatus(UPLOAD_STATUS_PAUSE), and the loop sees this before the next block.
 */
package com.raltatec.intalk.network.http.bigfile;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.common.entity.FElementEntity;
import com.eva.epc.common.util.CommonUtils;
import com.raltatec.intalk.MyApplication;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 大文件上传任务
 */
public class BigFileUploadTask implements Runnable {
	
	private static final String TAG = BigFileUploadTask.class.getSimpleName();
	/*============== 上传状态 =================*/
	public static final int UPLOAD_STATUS_UPLOADING = 1; // 上传中
	public static final int UPLOAD_STATUS_PAUSE = 2; // 暂停
	public static final int UPLOAD_STATUS_SUCCESS = 3; // 成功
	public static final int UPLOAD_STATUS_ERROR = -1; // 失败
	public static final int UPLOAD_STATUS_INIT = 0; // 初始化
	
	
	/**
	 * 每一块的默认大小。单位是字节。
	 */
	public static final int FILE_BLOCK_LENGTH_SMALLFILE = 250 * 1024; // 每一段的默认大小（小文件是，即总大小在2M范围内）。单位是字节
	/**
	 * run uses this size when the file is larger than 2097152 bytes (2 MiB), and the 250 KiB size
	 * above otherwise.
	 */
	public static final int FILE_BLOCK_LENGTH_BIGFILE = 1024 * 1024; // 每一段的默认大小（大文件是，即总大小在2M以上）。单位是字节
	
	/** multipart请求的分隔符，以当前时间戳生成 */
	static String BOUNDARY = "----------" + System.currentTimeMillis();
	/**
	 * This is the content type given to each block's file part; BOUNDARY is fixed when the class
	 * loads, so every task in the process shares it.
	 */
	public static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("multipart/form-data;boundary=" + BOUNDARY);
	/** 当前正在上传的是那个文件中的第多少块 */
	private int chunck;
	/** 当前正在上传的那个文件一共被分割为了几块 */
	private int chuncks;
	/** 服务器返回来的错误码（仅当uploadStatus=-1时有效） */
	private int errorCode;
	/** okhttp客户端, 里面可以添加网络层拦截器 */
	private OkHttpClient mClient;
	/** 所有参数 */
	private Builder mBuilder;
	/** 上传任务id */
	private String id;
	/** 上传目标服务器url */
	private String url;
	/** 要上传的文件名 */
	private String fileName;
	/** 要上传的文件路径 */
	private String filePath;
	/**
	 * This is the MD5 of the whole file; run rejects the task if it is empty, and it is sent as
	 * totalFileMd5 with every block.
	 */
	private String fileMd5;
	/** 其他参数属性（可选项，如果有的话传进来） */
	private HashMap<String, String> userPropeties;
	/** 上传状态（参考 UPLOAD_STATUS_XXX 系列常量值） */
	private int uploadStatus = 0;

	/**
	 * This is the one-based number of the next block to send; after a complete upload it is
	 * chuncks + 1.
	 */
	public int getChunck() {
		return chunck;
	}

	private BigFileUploadTaskListener mListener;

	/**
	 * The handler is bound to the main looper, so listener methods run on the UI thread whichever
	 * thread builds or runs the task. It reads chunck, chuncks and errorCode when the message is
	 * handled, not when it was posted, so by then the worker may have moved on.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			int argi = msg.arg1;
			switch (what) {
			case UPLOAD_STATUS_UPLOADING:
				mListener.onUploading(fileName, fileMd5, filePath, argi, chunck, chuncks);
				break;
			case UPLOAD_STATUS_SUCCESS:
				mListener.onUploadSuccess(fileName, fileMd5, filePath, chunck, chuncks);
				break;
			case UPLOAD_STATUS_PAUSE:
				mListener.onPause(fileName, fileMd5, filePath, chunck, chuncks);
				break;
			case UPLOAD_STATUS_ERROR:
				mListener.onError(fileName, fileMd5, filePath, errorCode, chunck, chuncks);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * The client is read for each block, so setClient replaces it for every block sent after that
	 * call.
	 */
	private BigFileUploadTask(Builder builder) {
		this.mBuilder = builder;

		mClient = new OkHttpClient();

		this.id = builder.id;
		this.url = builder.url;
		this.fileName = builder.fileName;
		this.filePath = builder.filePath;
		this.fileMd5 = builder.fileMd5;
		this.userPropeties = builder.userPropeties;
		this.uploadStatus = builder.uploadStatus;
		this.chunck = builder.chunck; // 恢复上传进度的目的用到这个值

		setmListener(builder.listener);
	}

	@Override
	public void run() {
		try {
			// chunck starts at zero in Builder, so a new upload must call setChunck(1) or it stops
			// here; a resumed upload passes its saved block number.
			if (CommonUtils.isStringEmpty(id, true) || CommonUtils.isStringEmpty(url, true)
					|| CommonUtils.isStringEmpty(fileName, true) || CommonUtils.isStringEmpty(filePath, true)
					|| CommonUtils.isStringEmpty(fileMd5, true) || chunck < 1) {
				String str = "[id=" + id + ", url=" + url + ", fileName=" + fileName + ", filePath=" + filePath
						+ ", fileMd5=" + fileMd5 + ", chunck=" + chunck + "]";
				Log.i(TAG, "【大文件上传】各参数值：" + str);

				throw new IllegalArgumentException("【大文件上传】无效的参数：" + str);
			}

			File file = new File(filePath);
			if (file.length() <= 0L) {
				throw new IllegalArgumentException(
						"无效的文件大小：" + "fileName=" + fileName + ", filePath=" + filePath + ", id=" + id);
			}

			// Example: a 5,000,000-byte file is over 2097152, so blocks are 1,048,576 bytes and
			// chuncks is 4 + 1 = 5; a 300,000-byte file uses 256,000-byte blocks and gets 2.
			int FILE_BLOCK_LENGTH = file.length() > 2097152L ? FILE_BLOCK_LENGTH_BIGFILE : FILE_BLOCK_LENGTH_SMALLFILE; // 按文件总大小（以2M为界）确定每一段的长度。单位是字节

			if ((file.length() % FILE_BLOCK_LENGTH) == 0) {
				chuncks = (int) (file.length() / FILE_BLOCK_LENGTH);
			} else {
				chuncks = (int) (file.length() / FILE_BLOCK_LENGTH) + 1;
			}
			Log.i(TAG, "【大文件上传】本文要上传的文件：" + filePath + "，文件大小：" + file.length() + ", 分块数：" + chuncks + ", 每块大小："
					+ FILE_BLOCK_LENGTH);

			boolean isAllFinished = true;
			// A PAUSE or ERROR status set through the builder or setUploadStatus stops the loop
			// before the next request; a pause set while a block is in flight takes effect only
			// after that block finishes.
			while (chunck <= chuncks && uploadStatus != UPLOAD_STATUS_PAUSE && uploadStatus != UPLOAD_STATUS_ERROR) {
				uploadStatus = UPLOAD_STATUS_UPLOADING;

				// 取出本地保存的信息，用于大文件上传（特别是用户信息）
				FElementEntity localUserInfo = MyApplication.getInstance2().getIMClientManager().getLocalUserInfo();

				// The form fields are rebuilt for each block so that chunk and the token are
				// current; userPropeties entries are put last, so they replace any built-in field
				// with the same key.
				Map<String, String> params = new HashMap<>(); // 构建表单参数
				params.put("name", fileName);
				params.put("chunks", chuncks + "");
				params.put("chunk", chunck + "");
				params.put("totalLength", file.length() + "");
				if (fileMd5 != null && fileMd5.length() > 0) {
					params.put("totalFileMd5", fileMd5);
				}
				if (localUserInfo != null) {
					params.put("token", localUserInfo.getToken());
					params.put("user_uid", localUserInfo.getUser_uid());
				}

				if (userPropeties != null) {
					for (String key : userPropeties.keySet()) {
						params.put(key, userPropeties.get(key));
					}
				}

				// The long cast keeps the offset from overflowing int on large files: block 3 of 1
				// MiB starts at 2 × 1,048,576 = 2,097,152. A null result ends the loop and leads
				// to the error branch below.
				byte[] mBlock = readBlockFromFile((long) (chunck - 1) * FILE_BLOCK_LENGTH, file, FILE_BLOCK_LENGTH); // 每次读每个小文件的一块数据
				if (mBlock == null) {
					isAllFinished = false;
					break;
				}

				MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder()
						.setType(MultipartBody.FORM);

				addParams(requestBodyBuilder, params); // 拼装表单参数

				RequestBody fileBody = RequestBody.create(MEDIA_TYPE_MARKDOWN, mBlock);
				requestBodyBuilder.addFormDataPart("mFile", fileName, fileBody);

				Request request = new Request.Builder().url(url).post(requestBodyBuilder.build()).build();

				// The call is synchronous, so the worker thread waits on each block; an
				// IOException thrown here goes to the catch below and is reported as an error.
				Response response = mClient.newCall(request).execute();

				if (response.isSuccessful()) { // 如果后台提示这一块上传成功了
					// string() reads the whole body and closes it, which frees the connection
					// before the next block.
					String result = response.body().string();

					Log.i(TAG, "【大文件上传】大文件第" + chunck + "\"块\"上传成功完成。(code=" + response.code() + ",result=" + result + ")");

					// 通知UI线程
					onCallBack(getDownLoadPercent());

					// Progress is sent before the increment, so after block 1 of 5 the listener
					// gets 20 percent. Because chunck advances only on success, a resumed task
					// sends the failed block again.
					chunck++;
				} else {
					String result = response.body().string();

					Log.w(TAG, "【大文件上传】大文件上传失败：(code=" + response.code() + ",result=" + result + ")");

					uploadStatus = UPLOAD_STATUS_ERROR;
					// The HTTP status code becomes the errorCode that the handler passes to
					// onError.
					errorCode = response.code();

					// 通知UI线程
					onCallBack(getDownLoadPercent());

					isAllFinished = false;
					break;
				}
			}

			// isAllFinished turns false only on a failed block read or a rejected response, and
			// then the final callback reports an error instead of success. A pause that stops the
			// loop before the last block is reported as a pause.
			if (isAllFinished && chunck > chuncks) {// 所有文件块均已上传完成
				Log.i(TAG, "【大文件上传】" + "【！成功完成】" + "文件" + fileName + "上传完成，chunck=" + (chunck - 1) + ", chuncks=" + chuncks
						+ ", uploadStatus=" + uploadStatus);

				uploadStatus = UPLOAD_STATUS_SUCCESS;
				// 通知UI线程
				onCallBack(getDownLoadPercent());
			} else if (isAllFinished && uploadStatus == UPLOAD_STATUS_PAUSE) {
				Log.i(TAG, "【大文件上传】文件" + fileName + "上传已暂停，chunck=" + chunck + ", chuncks=" + chuncks);
				// 通知UI线程
				onCallBack(getDownLoadPercent());
			} else {
				Log.e(TAG, "【大文件上传】" + "【！失败中断】" + "文件" + fileName + "上传失败，chunck=" + (chunck - 1) + ", chuncks=" + chuncks
						+ ", uploadStatus=" + uploadStatus);

				uploadStatus = UPLOAD_STATUS_ERROR;
				// 通知UI线程
				onCallBack(getDownLoadPercent());
			}
		} catch (Exception e) {
			Log.w(TAG, "【大文件上传】大文件上传中出错了，原因：" + e.getMessage(), e);

			// Invalid arguments, exceptions thrown while reading the file length and network
			// failures all end here as an ERROR callback carrying the progress reached so far.
			uploadStatus = UPLOAD_STATUS_ERROR;
			// 通知UI线程
			onCallBack(getDownLoadPercent());

			Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * The status goes in as what and the percent as arg1, so the same field that controls the loop
	 * decides which listener method runs.
	 */
	private void onCallBack(int argi) {
		Message msg = new Message();
		msg.what = uploadStatus;
		msg.arg1 = argi;
		mHandler.sendMessage(msg);
	}

	/**
	 * 获取上传进度百分比
	 * 
	 * @return 进度百分比（0~100）
	 */
	private int getDownLoadPercent() {
		// Example: chunck 2 of 7 gives (2 / 7) × 100 = 28.57, truncated to 28. A chunck at or past
		// chuncks gives 100; an exception thrown before chuncks is set leaves it at 0, so a chunck
		// of 0 or more also gives 100.
		int baifenbi = 0;
		if (chunck >= chuncks) {
			baifenbi = 100;
		} else {
			double baiy = 1.0 * chunck, baiz = 1.0 * chuncks;
			if (baiz > 0) {
				double fen = (baiy / baiz) * 100;
				baifenbi = (int) fen;
			}
		}
		return baifenbi;
	}

	public void setClient(OkHttpClient mClient) {
		this.mClient = mClient;
	}

	public Builder getBuilder() {
		return mBuilder;
	}

	public void setBuilder(Builder builder) {
		this.mBuilder = builder;
	}

	public String getId() {
		// This falls back to the url when no id was given and stores it, so later calls return the
		// same value.
		if (TextUtils.isEmpty(this.id)) {
			this.id = this.url;
		}

		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getFileName() {
		return fileName;
	}

	/**
	 * Another thread calls this to pause; the running loop checks the field before each block.
	 */
	public void setUploadStatus(int uploadStatus) {
		this.uploadStatus = uploadStatus;
	}

	public int getUploadStatus() {
		return uploadStatus;
	}

	public void setmListener(BigFileUploadTaskListener mListener) {
		this.mListener = mListener;
	}

	public int getChuncks() {
		return chuncks;
	}

	/************************************************
	 *************** 文件上传的一些公用方法 ****************
	 ************************************************/
	/**
	 * 给请求加上表单参数
	 * 
	 * @param builder 表单构建器
	 * @param params 表单参数
	 */
	private void addParams(MultipartBody.Builder builder, Map<String, String> params) {
		if (params != null && !params.isEmpty()) {
			for (String key : params.keySet()) {
				// Each entry becomes its own text/plain UTF-8 part named by its key; HashMap
				// iteration gives no fixed order for the parts.
				builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""),
						RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), params.get(key)));
			}
		}
	}

	/**
	 * 从文件中读取指定位置的指定字节数到内存中，并返回读取后的字节数组
	 * <p>
	 * 
	 * @param start 读取起始位置。即相对于file文件头的偏移量
	 * @param file 要读取的文件对象
	 * @param blockLength 每一段的长度(一块的大小)。单位是字节
	 * @return 读取到的字节数组，已读到文件尾或出错时返回null
	 * 
	 */
	private static byte[] readBlockFromFile(long start, File file, int blockLength) {
		// A full block is allocated even for the final one, so each read costs up to 1 MiB of
		// heap; an OutOfMemoryError is caught below and turned into null like other failures.
		byte[] result = new byte[blockLength];// 读取后的字节数组
		RandomAccessFile accessFile = null;
		try {
			accessFile = new RandomAccessFile(file, "r"); // 只读方式打开此文件
			accessFile.seek(start); // 定位到此处
			int readSize = accessFile.read(result);
			// -1 means that start is at or past the end of the file.
			if (readSize == -1) {// 说明该文件读到头了
				return null;
			} else if (readSize == blockLength) {
				return result;
			} else { // 说明最后一次读取文件是，剩下的内容不到blockLength个字节了
				// A short read is trimmed so that the last block is sent without trailing zero
				// bytes, for example 805,696 bytes for the 5,000,000-byte file.
				byte[] tmpByte = new byte[readSize];
				System.arraycopy(result, 0, tmpByte, 0, readSize);
				return tmpByte;
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		} catch (OutOfMemoryError e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally {
			try {
				// The file is closed on every path, including the early null return.
				if (accessFile != null) {
					accessFile.close();
				}
			} catch (Exception e2) {
				Log.e(TAG, e2.getMessage(), e2);
			}
		}
	}

	public static class Builder {
		private String id;
		private String url;
		private String fileName;
		private String filePath;
		private BigFileUploadTaskListener listener;
		private HashMap<String, String> userPropeties;
		private String fileMd5; // 文件的MD5
		/**
		 * Passing PAUSE or ERROR here keeps run from sending any block.
		 */
		private int uploadStatus = 0; // 上传状态（参考 UPLOAD_STATUS_XXX 系列常量值）
		/**
		 * This is the resume point: run treats the blocks before it as already sent and skips
		 * them.
		 */
		private int chunck; // 当前是上传的第几块（从第1块开始）

		public Builder() {
		}

		public Builder setId(String id) {
			this.id = id;
			return this;
		}

		public Builder setUrl(String url) {
			this.url = url;
			return this;
		}

		public Builder setUploadStatus(int uploadStatus) {
			this.uploadStatus = uploadStatus;
			return this;
		}

		public Builder setChunck(int chunck) {
			this.chunck = chunck;
			return this;
		}

		public Builder setFileName(String fileName) {
			this.fileName = fileName;
			return this;
		}

		public Builder setFilePath(String filePath) {
			this.filePath = filePath;
			return this;
		}

		public Builder setListener(BigFileUploadTaskListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder setUserPropeties(HashMap<String, String> userPropeties) {
			this.userPropeties = userPropeties;
			return this;
		}

		public Builder setFileMd5(String fileMd5) {
			this.fileMd5 = fileMd5;
			return this;
		}

		/**
		 * Each call makes a new task that shares this builder's userPropeties map and listener.
		 */
		public BigFileUploadTask build() {
			return new BigFileUploadTask(this);
		}
	}
}
