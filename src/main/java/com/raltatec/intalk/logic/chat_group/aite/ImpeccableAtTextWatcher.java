/*
 * Adds @-mentions to a group chat EditText. Typing @ asks the listener to pick a member, and the
 * insert methods add the name marked by a colored AtSpan that holds that member. getCallUsers
 * reads the members back from those spans. Deleting the last character of a mention removes the
 * whole mention in two steps: beforeTextChanged finds the span and afterTextChanged deletes what
 * remains of its text.
 */
package com.raltatec.intalk.logic.chat_group.aite;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊输入框的@功能：输入"@"时回调选择成员，被@的"@昵称"高亮显示并作为整体删除。
 */
public class ImpeccableAtTextWatcher implements TextWatcher
{
	private EditText editText;
	private int color;
	private AtListener listener;
	/** 删除字符后需整体删除的@文字 */
	private AtSpan spanToRemove = null;

	public ImpeccableAtTextWatcher(EditText editText, int color, AtListener listener)
	{
		this.editText = editText;
		this.color = color;
		this.listener = listener;
	}

	/** 在已输入的"@"后插入被@成员的昵称 */
	public void insertTextForAt(String name, String id)
	{
		insert(name, id, "");
	}

	/** 在光标处插入"@昵称" */
	public void insertTextForAtIndex(String name, String id)
	{
		insert(name, id, "@");
	}

	private void insert(String name, String id, String prefix)
	{
		Editable e = editText.getText();
		// A missing selection of -1 becomes position 0.
		int pos = Math.max(editText.getSelectionStart(), 0);
		e.insert(pos, prefix + name + " ");
		// Without a prefix, the @ was already typed just before the cursor, so the span starts one
		// character back to cover it. For example, "hi @" with the cursor at 4 and the name Bob
		// becomes "hi @Bob ", with the span over 3 to 7, that is "@Bob".
		int start = prefix.length() > 0 ? pos : Math.max(pos - 1, 0);
		// Exclusive bounds keep text typed at either edge out of the span; the trailing space is
		// outside it.
		e.setSpan(new AtSpan(color, new AtUserBean(id, name)), start, pos + prefix.length() + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Puts the cursor after the trailing space.
		editText.setSelection(pos + prefix.length() + name.length() + 1);
	}

	/** 当前输入内容中被@的成员 */
	public List<AtUserBean> getCallUsers()
	{
		ArrayList<AtUserBean> users = new ArrayList<AtUserBean>();
		Editable e = editText.getText();
		// Each AtSpan gives its member, so a member mentioned twice is listed twice.
		for(AtSpan s : e.getSpans(0, e.length(), AtSpan.class))
			users.add(s.user);
		return users;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		// 删除的是某个"@昵称"的最后一个字符时，整个"@昵称"都要删除
		if(count == 1 && after == 0)
		{
			Editable e = editText.getText();
			for(AtSpan span : e.getSpans(start, start + 1, AtSpan.class))
			{
				// Matches a span whose end equals the end of the deleted character, meaning that
				// character is the span's last one.
				if(e.getSpanEnd(span) == start + 1)
					spanToRemove = span;
			}
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// A one-character insert of @ triggers selection. The insert methods add several
		// characters at once, so they never retrigger it.
		if(count == 1 && s.charAt(start) == '@')
			listener.triggerAt();
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		if(spanToRemove != null)
		{
			AtSpan span = spanToRemove;
			// Cleared before deleting, because s.delete calls these callbacks again.
			spanToRemove = null;
			int start = s.getSpanStart(span), end = s.getSpanEnd(span);
			s.removeSpan(span);
			// After the single character is gone, the span still covers the rest, which is deleted
			// now. A span that is already empty is only detached.
			if(start >= 0 && end > start)
				s.delete(start, end);
		}
		// Runs after every change, including the nested one caused by the delete above.
		listener.autoSwitchSendAndPlusBtn();
	}

	private static class AtSpan extends ForegroundColorSpan
	{
		private AtUserBean user;

		AtSpan(int color, AtUserBean user)
		{
			super(color);
			this.user = user;
		}
	}

	public interface AtListener
	{
		/** 输入了"@"，需要选择被@的成员 */
		void triggerAt();

		/** 输入内容变化后，切换发送按钮和+按钮 */
		void autoSwitchSendAndPlusBtn();
	}
}
