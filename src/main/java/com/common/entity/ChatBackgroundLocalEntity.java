/*
 * Wraps a list of ChatBackgroundLocalBean items on a BaseEntity; getList never returns null.
 */
package com.common.entity;

import com.common.base.BaseEntity;
import com.telbelix.myself.chat_background.chat_background_local.adapter.bean.ChatBackgroundLocalBean;

import java.util.ArrayList;
import java.util.List;

public class ChatBackgroundLocalEntity extends BaseEntity {
	private List<ChatBackgroundLocalBean> list;

	public List<ChatBackgroundLocalBean> getList() {
		// When the list is unset, a fresh empty list is returned but not stored, so items added to
		// it are lost unless setList is called.
		if (list == null) {
			return new ArrayList<ChatBackgroundLocalBean>();
		}
		return list;
	}

	public void setList(List<ChatBackgroundLocalBean> list) {
		this.list = list;
	}
}
