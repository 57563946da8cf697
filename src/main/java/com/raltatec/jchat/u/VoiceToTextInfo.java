package com.raltatec.jchat.u;

import com.eva.epc.common.util.ESerializable;

/**
 * IOS,ANDROID传递给服务器
 */
public class VoiceToTextInfo implements ESerializable{
	public static final String OS_TYPE_ANDRIOD	="0";		//android平台
	public static final String OS_TYPE_IOS		="1";		//IOS平台
	public static final String OS_TYPE_WEB		="2";		//网页平台
	
	private String voiceFileName;							//语音文件的名称
	
	/**
	 * Null until set; then isAndroid, isIOS and isWeb all return false.
	 */
	private String osType =null;					//OS_TYPE_ANDRIOD,OS_TYPE_IOS,OS_TYPE_WEB

	/**
	 * voiceFileName
	 * @return  the voiceFileName
	 */
	public String getVoiceFileName() {
		return voiceFileName;
	}


	/**
	 * @param voiceFileName the voiceFileName to set
	 */
	public void setVoiceFileName(String voiceFileName) {
		this.voiceFileName = voiceFileName;
	}


	/**
	 * osType
	 * @return  the osType
	 */
	public String getOsType() {
		return osType;
	}


	/**
	 * @param osType the osType to set
	 */
	public void setOsType(String osType) {
		this.osType = osType;
	}
	
	/**
	 * 是否是android平台
	 * @return
	 */
	public boolean isAndroid() {
		// The constant is the receiver of equals, so a null osType yields false instead of
		// throwing.
		return OS_TYPE_ANDRIOD.equals(this.osType);
	}
	
	/**
	 * 是否是IOS平台
	 * @return
	 */
	public boolean isIOS() {
		return OS_TYPE_IOS.equals(this.osType);
	}
	
	/**
	 * 是否是网页(WEB)平台
	 * @return
	 */
	public boolean isWeb() {
		return OS_TYPE_WEB.equals(this.osType);
	}

	
}
