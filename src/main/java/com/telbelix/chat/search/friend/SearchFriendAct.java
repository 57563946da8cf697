/*
 * Activity for finding friends: search by key, scan a QR code, open the local user's card, or go
 * to people nearby. Views and click listeners are bound in viewInitialization, and doBusiness
 * fills in the local user's ID. The nearby path needs GPS: if it is off, the user is sent to the
 * location settings screen and, on return through onActivityResult, GPS is checked again before
 * openNearTips. openNearTips shows a tips dialog unless the cached DISCOVER_NEAR_TIPS value equals
 * "1". Every activity result is also handed to QRCodeUtil.
 */
package com.telbelix.chat.search.friend;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.mvp.MvpActivity;
import com.common.constant.ACEConstant;
import com.common.db.ACache;
import com.common.entity.FElementEntity;
import com.common.util.QRCodeUtil;
import com.common.util.T;
import com.common.util.ToolUtils;
import com.common.view.thirdview.ercode.zxing.activity.CaptureActivity;
import com.eva.epc.common.util.CommonUtils;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.network.http.async.QueryFriendInfo;
import com.raltatec.jchat.util.PermissionUtils;
import com.telbelix.chat.search.friend.model.ISearchFriendModel;
import com.telbelix.chat.search.friend.presenter.SearchFriendPresenter;
import com.telbelix.chat.search.friend.view.ISearchFriendView;
import com.telbelix.discovery.AssetNameDialogFragment;
import com.telbelix.discovery.people_nearby.PeopleNearbyAct;
import com.telbelix.myself.card.SelfCardAct;

public class SearchFriendAct extends MvpActivity<ISearchFriendView,ISearchFriendModel,SearchFriendPresenter> implements ISearchFriendView {

    /**
     * Request code for the location settings screen; the scanner uses 3, so the two results can be
     * told apart.
     */
    private static int REQUEST_CODE_LOCATION_SETTINGS = 2;
    private View toscan_rl;// 扫一扫
    private EditText searhckey_et;
    private RelativeLayout people_nearby_rl;// 附近的人
    private TextView myid_tv;
    private ImageView myqrcode_iv;
    private TextView search_btn;

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public SearchFriendPresenter initPresenter() {
        return new SearchFriendPresenter();
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public int setR_Layout() {
        return R.layout.jnchat_act_search_friend;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(getString(R.string.news_search_friend_tx0));
        toscan_rl = findViewById(R.id.toscan_rl);
        searhckey_et=(EditText)findViewById(R.id.searhckey_et);
        people_nearby_rl=(RelativeLayout)findViewById(R.id.people_nearby_rl);
        myqrcode_iv=(ImageView)findViewById(R.id.myqrcode_iv);
        search_btn =(TextView)findViewById(R.id.search_btn);

        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank key is trimmed to empty and then passed as null rather than as an empty
                // string.
                String keyStr = String.valueOf(searhckey_et.getText()).trim();
                if(CommonUtils.isStringEmpty(keyStr)){
                    new QueryFriendInfo(SearchFriendAct.this).searchFriend(null,null);
                } else {
                    new QueryFriendInfo(SearchFriendAct.this).searchFriend(null,keyStr);
                }
            }
        });

        myqrcode_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(SelfCardAct.class);
            }
        });

        toscan_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner opens only if the camera permission check passes; otherwise this
                // listener does nothing more.
                if (PermissionUtils.check2dCameraPermission(SearchFriendAct.this)){
                    Intent intent = new Intent(SearchFriendAct.this,CaptureActivity.class);
                    // The result returns through onActivityResult, which hands every result to
                    // QRCodeUtil.
                    startActivityForResult(intent,3);
                }
            }
        });

        people_nearby_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ToolUtils.isOPenGPS(SearchFriendAct.this)){
                    openNearTips();
                }else {
                    T.showShort(MyApplication.getContext(), getString(R.string.discovery_people_nearby_setting));
                    // Opens the system location settings by action string; the return carries
                    // REQUEST_CODE_LOCATION_SETTINGS so GPS can be rechecked.
                    Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                    startActivityForResult(intent, REQUEST_CODE_LOCATION_SETTINGS);
                }

            }
        });

    }

    private void openNearTips(){
        String ret = ACache.get(SearchFriendAct.this).getAsString(ACEConstant.DISCOVER_NEAR_TIPS);
        // The null check comes first so equalsIgnoreCase is never called on null; any value other
        // than "1", in any case, shows the dialog.
        if(!ToolUtils.isNull(ret) && ret.equalsIgnoreCase("1")){
            gotoActivity(PeopleNearbyAct.class);
        }else {
            AssetNameDialogFragment assetNameDialogFragment = new AssetNameDialogFragment();
            // The listener is set right after show(); only onSucceed continues to the nearby
            // screen, while cancel leaves the user here.
            assetNameDialogFragment.show(getFragmentManager(),"");
            assetNameDialogFragment.setOnConfirmListener(new AssetNameDialogFragment.OnTipsListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onSucceed() {
                    gotoActivity(PeopleNearbyAct.class);
                }
            });
        }
    }

    @Override
    public void doBusiness() {
        // Without a local user the ID text is left as the layout defines it.
        FElementEntity user =  MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        if (user!=null){
            ((TextView)findViewById(R.id.myid_tv)).setText(String.format(getString(R.string.SearchFriendAct_myId), user.getUser_uid()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to QRCodeUtil first, whatever its request code, before the location
        // check below.
        QRCodeUtil.onScanActivityResult(this,requestCode, resultCode, data,null);
        if (requestCode == REQUEST_CODE_LOCATION_SETTINGS) {
            // Rechecks GPS after returning from settings, since the user may have left it off; if
            // it is still off, the hint is shown again instead of opening the nearby flow.
            if (ToolUtils.isOPenGPS(MyApplication.getContext())){
                openNearTips();
            }else {
                T.showShort(MyApplication.getContext(), getString(R.string.discovery_people_nearby_setting));
            }
        }
    }
}
