/*
 * Keeps one ProhibitSpeechChecker per group id through a lazily created shared instance, so every
 * screen for a group shares the same send counters. The instance and its map are unsynchronized,
 * so calls are expected from one thread. After clear, the next getChecker for any gid builds a
 * fresh checker.
 */
package com.raltatec.intalk.logic.chat_group.impl;

import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;

import java.util.HashMap;

public class ProhibitSpeechCheckerProvider
{
	private static ProhibitSpeechCheckerProvider instance = null;
	// kv = gid-ProhibitSpeechChecker
	private HashMap<String, ProhibitSpeechChecker> checkerList = new HashMap<String, ProhibitSpeechChecker>();
	
	public static ProhibitSpeechCheckerProvider getInstance()
	{
		if(instance == null)
		{
			instance = new ProhibitSpeechCheckerProvider();
		}
		
		return instance;
	}
	
	public ProhibitSpeechChecker getChecker(String gid)
	{
		ProhibitSpeechChecker checker = checkerList.get(gid);
		
		if(checker == null)
		{
			// The log tag is a localized prefix followed by the gid.
			checker = new ProhibitSpeechChecker(MyApplication.getInstance2().getString(R.string.ProhibitSpeechCheckerProvider_string)+gid);
			checkerList.put(gid, checker);
		}
		
		return checker;
	}
	
	public void clear()
	{
		checkerList.clear();
	}
}
