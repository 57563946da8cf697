/*
 * Screen for browsing public accounts in a ListView with an alphabet side bar. It supplies its own
 * layout and presenter to the MVP base. viewInitialization wires the side bar so that touching a
 * letter scrolls the list to the first entry sorted under that letter.
 */
package com.telbelix.chat.gzh.search;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.common.base.mvp.MvpActivity;
import com.raltatec.intalk.R;
import com.raltatec.jchat.view.pylistview.CharacterParser;
import com.raltatec.jchat.view.pylistview.PinyinComparator;
import com.raltatec.jchat.view.pylistview.SideBar;
import com.telbelix.chat.gzh.search.adapter.GzhListdAdapter2;
import com.telbelix.chat.gzh.search.model.IGzhSearchModel;
import com.telbelix.chat.gzh.search.presenter.GzhSearchPresenter;
import com.telbelix.chat.gzh.search.view.IGzhSearchView;

public class GzhSearchAct extends MvpActivity<IGzhSearchView, IGzhSearchModel, GzhSearchPresenter> implements IGzhSearchView {
    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public GzhSearchPresenter initPresenter() {
        return new GzhSearchPresenter();
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public int setR_Layout() {
        return R.layout.jnchat_act_search_gzh;
    }

    private ListView search_sv;
    private TextView dialog;
    private SideBar sideBar;
    private GzhListdAdapter2 gzhListdAdapter2;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;


    @Override
    public void viewInitialization() {
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (gzhListdAdapter2 == null || search_sv == null) {
                    return;
                }
                // The letter's char becomes the section number, so touching "B" asks for section
                // 66, which is matched against each entry's upper-cased first sort letter.
                int position = gzhListdAdapter2.getPositionForSection(s.charAt(0));
                // -1 means no entry starts with that letter, so the list stays where it is.
                if (position != -1) {
                    search_sv.setSelection(position);
                }

            }
        });
    }

    @Override
    public void doBusiness() {

    }
}
