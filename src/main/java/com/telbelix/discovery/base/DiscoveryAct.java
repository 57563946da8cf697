/*
 * Hosts the discovery screen, with entries for the friend circle, people nearby, a game page and a
 * QR scanner, plus a badge showing an avatar returned by the server. Each onResume sends the time
 * cached in ACache under DISCOVER_CIRCLE_FRIEND to the presenter, whose reply comes back through
 * setHeadLike; that stores the returned time in presenter.time and shows or hides the badge.
 * Opening the friend circle copies presenter.time back into the cache, so the next request carries
 * the time seen when the circle was last entered. People nearby needs GPS on and passes through
 * openNearTips, which may show AssetNameDialogFragment first.
 */
package com.telbelix.discovery.base;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.base.mvp.MvpActivity;
import com.common.constant.ACEConstant;
import com.common.db.ACache;
import com.common.entity.CircleLogoEntity;
import com.common.util.GlideUtils;
import com.common.util.QRCodeUtil;
import com.common.util.T;
import com.common.util.ToolUtils;
import com.common.view.thirdview.ercode.zxing.activity.CaptureActivity;
import com.eva.android.widget.CustomeTitleBar;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.launch.LoginActivity;
import com.raltatec.intalk.logic.more.avatar.AvatarHelper;
import com.raltatec.jchat.util.PermissionUtils;
import com.telbelix.discovery.AssetNameDialogFragment;
import com.telbelix.discovery.base.model.DiscoveryModel;
import com.telbelix.discovery.base.presenter.DiscoveryPresenter;
import com.telbelix.discovery.base.view.DiscoveryView;
import com.telbelix.discovery.circle_friends.CircleFriendsAct;
import com.telbelix.discovery.people_nearby.PeopleNearbyAct;
import com.telbelix.xcx.XcxAct;

/**
 * 发现页面
 */
public class DiscoveryAct extends MvpActivity<DiscoveryView, DiscoveryModel, DiscoveryPresenter> implements DiscoveryView {

    @BindView(R.id.main_discovery_titleBar)
    CustomeTitleBar customeTitleBarResId;    //标题栏

    /**
     * Request code for the system location settings screen; onActivityResult matches on it, and it
     * differs from the 3 used for the scanner.
     */
    private static int REQUEST_CODE_LOCATION_SETTINGS = 2;
    @BindView(R.id.fl_logo_discovery)
    FrameLayout fl_logo_discovery;
    @BindView(R.id.image_logo_discovery)
    ImageView image_logo_discovery;

    @Override
    public DiscoveryPresenter initPresenter() {
        return new DiscoveryPresenter();
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public int setR_Layout() {
        return R.layout.act_discovery;
    }

    @Override
    public void viewInitialization() {
        ButterKnife.bind(this);
        customeTitleBarResId.getTitleView().setText(this.getText(R.string.discovery_title));
        customeTitleBarResId.getLeftBackButton().setVisibility(View.GONE);
    }

    @OnClick({R.id.circle_friends_rl, R.id.people_nearby_rl, R.id.game_rl, R.id.scan_rl,
            R.id.ll_circle_logo})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.circle_friends_rl:
                gotoActivity(CircleFriendsAct.class);

                // presenter.time is null until setHeadLike receives a non-empty time;
                // TextUtils.isEmpty covers both null and "", so nothing is written then and the
                // older cached time stays.
                if (!TextUtils.isEmpty(presenter.time))
                    ACache.get(getMContext()).put(ACEConstant.DISCOVER_CIRCLE_FRIEND,
                            presenter.time);

                break;

            case R.id.people_nearby_rl:

                // With GPS on, openNearTips decides whether the prompt is needed; otherwise a
                // message is shown and the location settings screen opened, and the check is
                // redone in onActivityResult when the user returns.
                if (ToolUtils.isOPenGPS(this)) {
                    openNearTips();
                } else {
                    T.showShort(MyApplication.getContext(),
                            getString(R.string.discovery_people_nearby_setting));

                    Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(locationIntent, REQUEST_CODE_LOCATION_SETTINGS);
                }

                break;

            case R.id.game_rl:

                XcxAct.StartByUrl(getMContext(), "http://debug.game.example");
                break;

            case R.id.scan_rl:

                // The scanner opens only when check2dCameraPermission returns true; otherwise this
                // click starts nothing further.
                if (PermissionUtils.check2dCameraPermission(this)) {
                    Intent intent = new Intent(this, CaptureActivity.class);
                    startActivityForResult(intent, 3);
                }

                break;
        }
    }

    /**
     * Opens the nearby-people screen directly when ACache holds "1" (case-insensitive) under
     * DISCOVER_NEAR_TIPS, which the dialog writes on confirm with its toggle selected; a missing
     * or other value shows the dialog, and only its confirm leads to the screen.
     */
    private void openNearTips() {
        String key = ACache.get(this).getAsString(ACEConstant.DISCOVER_NEAR_TIPS);

        if (ToolUtils.isNull(key) || !key.equalsIgnoreCase("1")) {
            AssetNameDialogFragment dialogFragment = new AssetNameDialogFragment();
            dialogFragment.show(getFragmentManager(), "");
            dialogFragment.setOnConfirmListener(new AssetNameDialogFragment.OnTipsListener() {

                @Override
                public void onSucceed() {

                    gotoActivity(PeopleNearbyAct.class);

                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            gotoActivity(PeopleNearbyAct.class);
        }
    }

    @Override
    public void doBusiness() {
    }

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result, whatever its request code, goes to QRCodeUtil.onScanActivityResult first;
        // the location settings result is then handled below.
        QRCodeUtil.onScanActivityResult(this, requestCode, resultCode, data, null);

        // resultCode is not checked; the GPS state is read again instead, so returning from
        // settings with GPS still off only repeats the message.
        if (requestCode == REQUEST_CODE_LOCATION_SETTINGS) {
            if (ToolUtils.isOPenGPS(MyApplication.getContext())) {

                openNearTips();

            } else {
                T.showShort(MyApplication.getContext(),
                        getString(R.string.discovery_people_nearby_setting));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // getParent() is non-null only when this activity is embedded in a parent activity, and
        // that is what doLogout receives.
        LoginActivity.doLogout(getParent(), true, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean b;

        // Back is consumed by launching the home screen with CATEGORY_HOME, which leaves this
        // activity in place rather than finishing it; returning true marks the key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            b = true;
        } else {
            // 如果不是back键正常响应
            b = super.onKeyDown(keyCode, event);
        }

        return b;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When ToolUtils.isNull reports the cached time missing, "" is sent instead, so a device
        // with nothing cached asks with an empty time.
        String s = ToolUtils.isNull(ACache.get(this).getAsString(ACEConstant.DISCOVER_CIRCLE_FRIEND)) ? "" : ACache.get(this).getAsString(ACEConstant.DISCOVER_CIRCLE_FRIEND);

        presenter.getNewLogo(s);
    }

    /**
     * Called by the presenter with the parsed reply, or with null after a request error. A null
     * entity or empty avatar file name hides the badge; a non-empty time replaces presenter.time,
     * while an empty one keeps the previous value.
     */
    @Override
    public void setHeadLike(CircleLogoEntity entity) {

        if (entity != null) {


            if (!ToolUtils.isNull(entity.getTime())) {
                presenter.time = entity.getTime();
            }

            if (!ToolUtils.isNull(entity.getUserAvatarFileName())) {
                fl_logo_discovery.setVisibility(View.VISIBLE);

                GlideUtils.loadUserLogo(getMContext(), AvatarHelper.getUserAvatarDownloadURL(getMContext(), entity.getUserAvatarFileName()), image_logo_discovery);
            }else
                fl_logo_discovery.setVisibility(View.GONE);
        } else {
            fl_logo_discovery.setVisibility(View.GONE);
        }
    }
}
