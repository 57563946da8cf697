// Stand-in for the eva framework's Action, written from its callers.
package com.eva.android.widget;

/** 一个可执行的动作. */
public interface Action
{
	void actionPerformed(Object obj);
}
