/*
 * Roster entry extended with a custom group type and a memo name; getNickname prefers the memo
 * name, while getNetName always returns the inherited nickname field.
 */
package com.common.entity;

import android.text.TextUtils;

import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

public class FElementEntity extends RosterElementEntity {
	/**
	 * 自定义用户组字段
	 */
	private String customType;
	private String memo_name;
	public String getCustomType() {
		return customType;
	}
	public void setCustomType(String customType) {
		this.customType = customType;
	}
	public String getMemo_name() {
		return memo_name;
	}
	public void setMemo_name(String memo_name) {
		this.memo_name = memo_name;
	}
	public String getNickname() {
		// TextUtils.isEmpty treats both null and zero-length text as empty, so a blank memo falls
		// back to the nickname.
		if(!TextUtils.isEmpty(memo_name)){
			return memo_name;
		}
		
		return nickname;
	}
	public boolean IsMemoNameNull(){
		return TextUtils.isEmpty(memo_name);
	}
	public String getNetName(){
		return nickname;
	}

}
