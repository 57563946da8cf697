/*
 * Shows every member of a group in a grid, adding members forty at a time as the user scrolls and
 * filtering them by nickname as the user types. The presenter delivers the full member list
 * through setPersons, which keeps it in listdata and copies the first page into inputHasData, the
 * list the adapter displays. Scrolling to the end appends the next page to that same list. A
 * non-blank search replaces its contents with matches and blocks paging until the search box is
 * cleared. Tapping an avatar starts a friend-info query for that member's uid.
 */
package com.telbelix.chat.more_group_member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.mvp.MvpActivity;
import com.common.util.GlideUtils;
import com.common.util.T;
import com.common.util.ToolUtils;
import com.common.view.myselfview.MyGridView;
import com.common.view.myselfview.RefreshScrollView;
import com.eva.android.widget.AsyncBitmapLoader;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.utils.AvatarGetWrapper;
import com.raltatec.intalk.logic.more.avatar.AvatarHelper;
import com.raltatec.intalk.network.http.async.QueryFriendInfo;
import com.telbelix.chat.alias.FidAliasProvider;
import com.telbelix.chat.more_group_member.model.IMoreGroupMemberModel;
import com.telbelix.chat.more_group_member.presenter.MoreGroupMemberPresenter;
import com.telbelix.chat.more_group_member.view.IMoreGroupMemberView;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.GroupMemberEntity;

import java.util.ArrayList;
import java.util.List;

public class MoreGroupMemberAct
        extends MvpActivity<IMoreGroupMemberView, IMoreGroupMemberModel, MoreGroupMemberPresenter>
        implements IMoreGroupMemberView {

    public static final String CHAT_GROUPINFO = "CHAT_GROUPINFO";
    private AvatarGetWrapper avatarGetWrapper = null;
    /**
     * Full member list from the presenter; it is null until setPersons first runs, and the search
     * and paging code check for that.
     */
    private ArrayList<GroupMemberEntity> listdata;
    /**
     * Members now shown: either the first spage*npage members of listdata or, while isSearch is
     * true, the nickname matches.
     */
    private ArrayList<GroupMemberEntity> inputHasData = new ArrayList<>();
    /**
     * One-based count of pages loaded; setPersons resets it to 1.
     */
    private int spage = 1;
    /**
     * Page size: each scroll to the end adds at most this many members.
     */
    private int npage = 40;
    private MyGridView gridview;
    private EditText search_et;
    private ChatAdapter adapter;
    private TextView nofind_data_tv;
    /**
     * True while the search box holds a non-blank key; paging is off then because inputHasData
     * holds matches rather than a prefix of listdata.
     */
    private boolean isSearch = false;
    private RefreshScrollView refresh_sv;

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public MoreGroupMemberPresenter initPresenter() {
        return new MoreGroupMemberPresenter();
    }

    @Override
    public void baseInitialization() {

    }

    /**
     * Casts the context to Activity, so callers must pass an Activity or a ClassCastException is
     * thrown; the group travels as an extra under CHAT_GROUPINFO with request code 1.
     */
    public static void startOfGroupMore(Context mContext, GroupEntity groupInfo) {
        Intent it = new Intent(mContext, MoreGroupMemberAct.class);
        it.putExtra(CHAT_GROUPINFO, groupInfo);
        ((Activity) mContext). startActivityForResult(it, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (avatarGetWrapper != null)
            avatarGetWrapper.releaseAvatarBitmap();
    }

    @Override
    public int setR_Layout() {
        return R.layout.jnchat_act_chat_more_group_member;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        search_et = (EditText) $(R.id.search_et);
        nofind_data_tv = (TextView) $(R.id.nofind_data_tv);
        refresh_sv = (RefreshScrollView) $(R.id.refresh_sv);
        refresh_sv.setHeadView(findViewById(R.id.head_view));
        refresh_sv.setListsner(new RefreshScrollView.RefreshListener() {
            @Override
            public void hintChange(String hint) {

            }

            @Override
            public void setWidthX(int width) {

            }

            @Override
            public void startRefresh() {
            }


            @Override
            public void loadMore() {
                // Example with 100 members: the first page shows 40, the next load sets spage to 2
                // and appends members 40 to 79, and the one after appends 80 to 99 because the end
                // is clamped. After that 100 >= 100, so only the all-loaded toast shows.
                if (!isSearch && listdata != null) {
                if (inputHasData.size() >= listdata.size()) {
                    T.showShort(MoreGroupMemberAct.this, "已全部加载完成");
                    return;
                } else {
                    spage = spage + 1;
                    // The sublist starts at the number already shown and ends at npage*spage, and
                    // both bounds are clamped to listdata.size() so subList never runs past the
                    // end.
                    List<GroupMemberEntity> morelist = new ArrayList<>(listdata.subList(inputHasData.size() > listdata.size() ? listdata.size() : inputHasData.size(), npage * spage > listdata.size() ? listdata.size() : npage * spage));
                    inputHasData.addAll(morelist);
                    adapter.notifyDataSetChanged();
                }
            }}
        });
        gridview = (MyGridView) $(R.id.gridview);
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing is ignored until the presenter's data has arrived and the adapter exists.
                if (listdata == null || adapter == null)
                    return;
                String key = s.toString().trim();
                // Matching is a plain String.contains on the nickname, so it is case-sensitive:
                // the key "Li" matches "Lily" and "Bo Li" but not "lily".
                if (!ToolUtils.isNull(key)) {
                    isSearch = true;
                    // After setPersons, inputHasData is the adapter's own list object, so it is
                    // cleared and refilled in place rather than replaced.
                    inputHasData.clear();
                    for (int i = 0; listdata != null && i < listdata.size(); i++) {
                        if (listdata.get(i).getNickname().contains(key)) {
                            inputHasData.add(listdata.get(i));
                        }
                    }
                    if (inputHasData.size() > 0) {
                        nofind_data_tv.setVisibility(View.GONE);
                        gridview.setVisibility(View.VISIBLE);
                        adapter.setData(inputHasData);
                    } else {
                        nofind_data_tv.setVisibility(View.VISIBLE);
                        // The not-found message is built from an HTML-formatted string resource
                        // with the key inserted.
                        nofind_data_tv.setText(Html.fromHtml(getString(R.string.MoreGroupMemberAct_check, key)));
                        gridview.setVisibility(View.GONE);
                    }
                } else {
                    isSearch = false;
                    nofind_data_tv.setVisibility(View.GONE);
                    gridview.setVisibility(View.VISIBLE);
                    // Clearing the search rebuilds paging from page one with a new adapter, so
                    // pages loaded before the search must be scrolled in again.
                    setPersons(listdata);
                }
            }
        });
    }

    @Override
    public void doBusiness() {
        // getFid runs before the groupInfo check; the load starts only when the presenter holds a
        // group, and otherwise the grid stays empty.
        presenter.getFid();
        if (presenter.groupInfo != null) {
            presenter.execute();
        }
    }

    @Override
    public void setPersons(ArrayList<GroupMemberEntity> listdata) {
        // Column count is the screen width divided by the grid's column width; for example, 1080
        // px / 216 px gives 5 columns.
        int num = ((getWindowManager().getDefaultDisplay().getWidth()) / gridview.getColumnWidth());
        gridview.setNumColumns(num);
        this.listdata = listdata;
        setTitleTx(getString(R.string.MoreGroupMemberAct_title, listdata.size() + ""));
        spage = 1;
        inputHasData.clear();
        // A list longer than one page gets a fresh list of its first npage members; a shorter list
        // is copied whole into the cleared list.
        if (listdata.size() > npage * spage)
            inputHasData = new ArrayList<>(listdata.subList(0, npage * spage));
        else
            inputHasData.addAll(listdata);

        // The adapter is rebuilt only after inputHasData is settled, because the branch above may
        // replace the list object and an older adapter would keep showing the old one.
        adapter = null;
        adapter = new ChatAdapter(getMContext(), R.layout.jnchat_item_chat_person, inputHasData);
        gridview.setAdapter(adapter);
    }


    /**
     * Displays its own list field instead of ArrayAdapter's storage, and both getCount and getView
     * read that field, so setData can swap the shown list and refresh.
     */
    public class ChatAdapter extends ArrayAdapter<GroupMemberEntity> {

        private AsyncBitmapLoader asyncLoader = null;
        private List<GroupMemberEntity> list;

        public ChatAdapter(@NonNull Context context, int resource, @NonNull List<GroupMemberEntity> list) {
            super(context, resource, list);
            this.list = list;
            asyncLoader = new AsyncBitmapLoader(AvatarHelper.getUserAvatarSavedDir(context) + "/");
        }

        public void setData(List<GroupMemberEntity> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A cell is inflated, and its views cached in a ViewHolder tag, only when it is new; a
            // recycled cell reuses the cached views.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.jnchat_item_chat_person, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.img = (ImageView) convertView.findViewById(R.id.logo_iv);
                viewHolder.name = (TextView) convertView.findViewById(R.id.name_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final GroupMemberEntity gme = list.get(position);
            GlideUtils.loadUserLogo(MoreGroupMemberAct.this,
                    AvatarHelper.getUserAvatarDownloadURLTimeNoReload(getMContext(), gme.getUser_uid()),viewHolder.img);
            // The listener is set on every bind, so a recycled cell queries the member it now
            // shows rather than the one it showed before.
            viewHolder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new QueryFriendInfo((Activity) getMContext()).execute(false, null, gme.getUser_uid());
                }
            });
            // The label is whatever FidAliasProvider returns for the member's uid and nickname.
            viewHolder.name.setText(FidAliasProvider.getInstance().getMemoSingleMemo(MoreGroupMemberAct.this,gme.getUser_uid(),gme.getNickname()));
            return convertView;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        class ViewHolder {
            ImageView img;
            TextView name;
        }
    }

}
