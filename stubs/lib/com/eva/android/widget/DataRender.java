// Stand-in for the eva framework's DataRender, written from its callers.
package com.eva.android.widget;

/** 把数据id翻译为显示名称的渲染器. */
public interface DataRender
{
	String getNameById(String id);
}
