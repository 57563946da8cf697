package com.raltatec.intalk.network.http.bigfile;

/**
 * 大文件上传监听器
 */
public interface BigFileUploadTaskListener {
	
	/**
	 * 上传过程中
	 * @param fileName 文件名
	 * @param fileMd5 文件MD5
	 * @param localFilePath 要上传的本文件路径
	 * @param percentage 上传百分比
	 *
	 * @param chunck 当前上传到第几块了(从1开始)
	 * @param chuncks 当前上传的文件一共有几块数据
	 */
	void onUploading(String fileName, String fileMd5, String localFilePath, int percentage, int chunck, int chuncks);

	/**
	 * 上传成功
	 *
	 * @param fileName 文件名
	 * @param fileMd5 文件MD5
	 * @param localFilePath 要上传的本文件路径
	 * @param chunck 当前上传到第几块了(从1开始)
	 * @param chuncks 当前上传的文件一共有几块数据
	 */
	void onUploadSuccess(String fileName, String fileMd5, String localFilePath, int chunck, int chuncks);

	/**
	 * 暂停上传
	 * @param fileName 文件名
	 * @param fileMd5 文件MD5
	 * @param localFilePath 要上传的本文件路径
	 * @param chunck 当前上传到第几块了(从1开始)
	 * @param chuncks 当前上传的文件一共有几块数据
	 */
	void onPause(String fileName, String fileMd5, String localFilePath, int chunck, int chuncks);

	/**
	 * 上传出错
	 * @param fileName 文件名
	 * @param fileMd5 文件MD5
	 * @param localFilePath 要上传的本文件路径
	 * @param errorCode 服务器错误码
	 *
	 * @param chunck 当前上传到第几块了(从1开始)
	 * @param chuncks 当前上传的文件一共有几块数据
	 */
	void onError(String fileName, String fileMd5, String localFilePath, int errorCode, int chunck, int chuncks);
}
