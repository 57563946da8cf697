/*
 * Callbacks for incoming data from a user and for error responses.
 */
package com.quavinex.net.openmob.mobileimsdk.android.event;

public interface ChatTransDataEvent
{
	public void onTransBuffer(String friendUserId, String dataContent,String fp, int typeu);
	public void onErrorResponse(int errorCode, String errorMsg);

}
