/*
 * Builds a centred search prompt in code: a platform search icon followed by a hint text, with the
 * whole bar as one click target. Clicking anywhere starts SearchAct from the view's own context,
 * so the host layout needs no listener setup.
 */
package com.raltatec.jchat.view.searchview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltatec.intalk.R;
import com.telbelix.search.SearchAct;

/**
 * 搜索框：显示搜索图标和提示文字，点击后打开搜索界面.
 */
public class SearchView extends LinearLayout implements View.OnClickListener {

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        icon.setImageResource(android.R.drawable.ic_menu_search);
        addView(icon);
        TextView hint = new TextView(context);
        hint.setText(R.string.misc_search_hint);
        addView(hint);
        // The icon and hint views are not clickable, so a tap on them reaches this listener on the
        // layout.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        getContext().startActivity(new Intent(getContext(), SearchAct.class));
    }
}
