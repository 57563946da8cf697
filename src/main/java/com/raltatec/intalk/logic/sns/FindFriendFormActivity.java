/*
 * Lets the user look for new friends in one of two ways: at random, filtered by online state and
 * gender, or strictly by a numeric ID or an email address. initViews binds the radios, the input
 * and the button, and fills the random-search hint with the local user's friend limit.
 * initListeners makes the two mode radios swap which input panel is visible. It also routes the
 * search button to one of two async query tasks, depending on the checked mode. Results are
 * handled by those tasks; this activity loads no data itself.
 */
package com.raltatec.intalk.logic.sns;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.entity.FElementEntity;
import com.eva.android.DataLoadableActivity;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.network.http.async.QueryFriendInfo;
import com.raltatec.intalk.network.http.async.QueryRandomFriendsList;
import com.raltatec.intalk.utils.ToolKits;

import java.text.MessageFormat;

/**
 * “寻找好友”主表单Activity。
 */
public class FindFriendFormActivity
        extends DataLoadableActivity {

    /**
     * 随机查询好友信息布局
     */
    private ViewGroup randomSearchLL = null;
    /**
     * 严格查询好友信息布局
     */
    private ViewGroup strictSearchLL = null;
    /**
     * 选择好友信息（随机查询）
     */
    private RadioButton randomSearchRadio = null;
    /**
     * 选择好友信息（严格查询）
     */
    private RadioButton strictSearchRadio = null;
    /**
     * 好友状态（全部）
     */
    private RadioButton randomStatusALLRadio = null;
    /**
     * 好友状态 (在线)
     */
    private RadioButton randomOnlineRadio = null;
    /**
     * 好友状态（离线）
     */
    private RadioButton randomOfflineRadio = null;
    /**
     * 好友性别（全部）
     */
    private RadioButton randomSexALLRadio = null;
    /**
     * 好友性别（男性）
     */
    private RadioButton randomMaleRadio = null;
    /**
     * 好友性别（女性）
     */
    private RadioButton randomFemaleRadio = null;
    /**
     * 输入好友信息（严格查询）
     */
    private EditText uidEditText = null;
    /**
     * 搜索按钮
     */
    private Button searchBtn = null;

    @Override
  protected void initViews() {
        this.customeTitleBarResId = R.id.sns_add_friend_form_random_titleBar;
        this.setContentView(R.layout.sns_find_friend_form_all);
        this.randomSearchLL = (ViewGroup) findViewById(R.id.sns_add_friend_form_random_search_LL);
        this.strictSearchLL = (ViewGroup) findViewById(R.id.sns_add_friend_form_strict_search_LL);
        this.randomSearchRadio = (RadioButton) findViewById(R.id.sns_add_friend_form_random_search_radio);
        this.strictSearchRadio = (RadioButton) findViewById(R.id.sns_add_friend_form_strict_search_radio);
        this.randomStatusALLRadio = (RadioButton) findViewById(R.id.sns_add_friend_form_random_search_isonline_all_radio);
        this.randomOnlineRadio = (RadioButton) findViewById(R.id.sns_add_friend_form_random_search_online_radio);
        this.randomOfflineRadio = (RadioButton) findViewById(R.id.sns_add_friend_form_random_search_offline_radio);
        this.randomSexALLRadio = (RadioButton) findViewById(R.id.sns_add_friend_form_random_search_gender_all_radio);
        this.randomMaleRadio = (RadioButton) findViewById(R.id.sns_add_friend_form_random_search_male_radio);
        this.randomFemaleRadio = (RadioButton) findViewById(R.id.sns_add_friend_form_random_search_female_radio);
        this.uidEditText = (EditText) findViewById(R.id.sns_add_friend_form_strict_uidEdit);
        this.searchBtn = (Button) findViewById(R.id.sns_add_friend_form_search_btn);
        // 设置TitleBar
        this.setTitle(R.string.sns_find_firend_form_title);
        this.setLoadDataOnCreate(false);// 父activity创建时不加载数据

        // Local user info may be null; the hint then uses "1" as the friend limit instead of
        // getMaxFriend().
        FElementEntity localUserInfo = MyApplication.getInstance(//
                FindFriendFormActivity.this).getIMClientManager()
                .getLocalUserInfo();
        // 随机查询提示
        final TextView randomHintView = (TextView) findViewById(R.id.sns_add_friend_form_random_hintView);

        // The hint resource is used as a MessageFormat pattern, and the friend limit is its only
        // argument.
        randomHintView.setText(MessageFormat.format($$(//
                R.string.sns_find_firend_form_random_search_hint), //
                localUserInfo == null ? "1" : localUserInfo.getMaxFriend())); //
    }

    /**
     * Empty: results are not shown on this form, so there is nothing to refresh.
     */
    @Override

    protected void refreshToView(Object dateToView) {
    }

    @Override
  protected void initListeners() {
        // Only the checked event acts. The uncheck event fired on the other mode radio is ignored,
        // so each mode switch sets both panels through the radio that became checked.
        this.randomSearchRadio
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView, //
                                                 boolean isChecked) {
                        if (isChecked) {
                            randomSearchLL.setVisibility(View.VISIBLE);
                            strictSearchLL.setVisibility(View.GONE);
                        }
                    }
                });
        this.strictSearchRadio
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView, //
                                                 boolean isChecked) {
                        if (isChecked) {
                            randomSearchLL.setVisibility(View.GONE);
                            strictSearchLL.setVisibility(View.VISIBLE);
                        }
                    }
                });

        // Nothing is sent if neither mode radio is checked.
        this.searchBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //选择ID(随机)
                if (randomSearchRadio.isChecked()) {
                    // Filters are sent as strings. Status is "-1" for all, "1" for online and "0"
                    // for offline; gender is "-1" for all, "1" for male and "0" for female. Online
                    // with Female, for example, executes with ("1", "0"). The ALL radio is tested
                    // first, so it wins over the others.
                    new QueryRandomFriendsList(
                            FindFriendFormActivity.this
                    ).execute(
                            randomStatusALLRadio.isChecked() ? "-1"
                                    : randomOnlineRadio.isChecked() ? "1" : "0", //
                            randomSexALLRadio.isChecked() ? "-1"
                                    : randomMaleRadio.isChecked() ? "1" : "0");
                    //选择id(严格)
                } else if (strictSearchRadio.isChecked()) {

                    // trim removes surrounding spaces before validation, so "  123 " is checked as
                    // "123".
                    String uid = String.valueOf(uidEditText.getText()).trim();
                    //判断id\寻找好友编辑框为空的错误提示
                    if (CommonUtils.isStringEmpty(uid)) {
                        // Errors are shown on the field itself, and no query runs in either error
                        // case.
                        uidEditText
                                .setError($$(R.string.sns_find_firend_form_check_text_empty));
                        //判断ID格式或邮箱格式是否正确的错误提示

                    } else if (!uid.matches("^[0-9_]+$")
                            && !ToolKits.isEmail(uid)) {
                        // Input passes only if the whole string is digits and underscores, or if
                        // ToolKits accepts it as an email. "12_34" passes; "ab12" fails unless it
                        // is an email.
                        uidEditText
                                .setError($$(R.string.sns_find_firend_form_check_mail_format));
                    }
                    else {
                        boolean isMailFormat = ToolKits.isEmail(uid);
                        new QueryFriendInfo(FindFriendFormActivity.this).execute(
                                isMailFormat, //
                                isMailFormat ? uid : "", isMailFormat ? ""
                                        : uid);
                    }
                }
            }
        });
    }

    /**
     * Returns null; searches run through the async query tasks instead.
     */
    @Override
    protected DataFromServer queryData(String... uid) {
        return null;
    }

}
