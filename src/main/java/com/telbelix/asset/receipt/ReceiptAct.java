/*
 * A form that pays, requests or transfers coins for the MemoEntity passed in under
 * RECEIPT_INFORMATION. The entity's type ("pay", "receipt", "address" or "TRANSFER") sets the
 * labels and later decides which presenter call is sent. doBusiness asks the presenter for the
 * coin list; setListData fills the coin picker and selects the first coin. Send checks the coin
 * and the amount and then opens the password screen. The password that comes back in
 * onActivityResult triggers the transfer, and transferSuccess closes the screen.
 */
package com.telbelix.asset.receipt;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.mvp.MvpActivity;
import com.common.entity.AssetListEntity;
import com.common.entity.MemoEntity;
import com.common.util.CashierInputFilter;
import com.common.util.GlideUtils;
import com.common.util.T;
import com.common.util.ToolUtils;
import com.common.view.popup.PopupPayWaysView;
import com.common.view.popup.WayEntity;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.utils.AvatarGetWrapper;
import com.raltatec.intalk.logic.more.avatar.AvatarHelper;
import com.telbelix.asset.receipt.model.IReceiptModel;
import com.telbelix.asset.receipt.presenter.ReceiptPresenter;
import com.telbelix.asset.receipt.view.IReceiptView;
import com.telbelix.wallet.psw.SafePswAct;

import java.util.ArrayList;
import java.util.List;

public class ReceiptAct extends MvpActivity<IReceiptView,IReceiptModel,ReceiptPresenter> implements IReceiptView{


    private ImageView logo_iv;
    private View choose_coins_ll,parent_ll,remaining_ll;
    private TextView wallet_address_tv,coin_num_tv,coin_name_tv,type_num_tv,setall_tv;
    private EditText paynum_et;
    private TextView send_tv;
    /**
     * The intent extra must hold a MemoEntity. initView and onActivityResult read the entity
     * without a null check.
     */
    public static final String RECEIPT_INFORMATION = "RECEIPT_INFORMATION";
    private PopupPayWaysView waysView;
    /**
     * Created in initView. Its cached bitmap is released in onDestroy.
     */
    private AvatarGetWrapper avatarGetWrapper = null;

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public ReceiptPresenter initPresenter() {
        return new ReceiptPresenter();
    }

    @Override
    public void baseInitialization() {
        // initView reads this entity, so it has to be stored before the views are set up.
        presenter.setEntity((MemoEntity) getIntent().getSerializableExtra(RECEIPT_INFORMATION));
    }

    @Override
    public int setR_Layout() {
        return R.layout.jnchat_act_receipt;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        waysView = new PopupPayWaysView(getMContext());
        logo_iv = $(R.id.logo_iv);
        choose_coins_ll = $(R.id.choose_coins_ll);
        parent_ll = $(R.id.parent_ll);
        remaining_ll = $(R.id.remaining_ll);
        wallet_address_tv = $(R.id.wallet_address_tv);
        coin_num_tv = $(R.id.coin_num_tv);
        coin_name_tv = $(R.id.coin_name_tv);
        paynum_et = $(R.id.paynum_et);
        // setFilters replaces any filters set in the layout, so every edit to the amount passes
        // through CashierInputFilter only.
        InputFilter[] filters ={new CashierInputFilter()};
        paynum_et.setFilters(filters);
        type_num_tv = $(R.id.type_num_tv);
        setall_tv = $(R.id.setall_tv);
        send_tv = $(R.id.send_tv);

        initView();

        setall_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "All" copies the selected coin's shown balance text into the amount field as it
                // stands. Before setListData runs, that is the layout's default text.
                paynum_et.setText(coin_num_tv.getText().toString());
            }
        });
    }

    public void initView(){
        // Uses the friend's cached avatar bitmap when one exists, and otherwise loads the entity's
        // avatar URL with Glide.
        avatarGetWrapper = new AvatarGetWrapper(getMContext(),presenter.getEntity().getFid());
        avatarGetWrapper.refreshAvatar(true);
        if (avatarGetWrapper.getFriendAvatarBitmap() != null) {
            logo_iv.setImageBitmap(avatarGetWrapper.getFriendAvatarBitmap());
        } else {

            GlideUtils.loadUserLogo(getMContext(), AvatarHelper.getUserAvatarDownloadURL(this, presenter.getEntity().getAvatar()), logo_iv);
        }
        // "pay" hides the balance row, and "address" shows the wallet address instead of the
        // nickname. An unknown type keeps the layout texts and sets no title, and a null type
        // throws NullPointerException in this switch.
        switch (presenter.getEntity().getType()) {
            case "pay":
                wallet_address_tv.setText(presenter.getEntity().getNickname());
                type_num_tv.setText(getString(R.string.receipt_tx1));
                send_tv.setText(getString(R.string.receipt_tx2));
                setTitleTx(getString(R.string.receipt_tx2));
                remaining_ll.setVisibility(View.GONE);
                break;
            case "receipt":
                wallet_address_tv.setText(presenter.getEntity().getNickname());
                type_num_tv.setText(getString(R.string.receipt_tx3));
                send_tv.setText(getString(R.string.receipt_tx4));
                setTitleTx(getString(R.string.receipt_tx4));
                break;
            case "address":
                wallet_address_tv.setText(presenter.getEntity().getAddress());
                type_num_tv.setText(getString(R.string.receipt_tx5));
                setTitleTx(getString(R.string.receipt_tx6));
                send_tv.setText(getString(R.string.receipt_tx6));
                break;
            case "TRANSFER":
                wallet_address_tv.setText(presenter.getEntity().getNickname());
                type_num_tv.setText(getString(R.string.receipt_tx14));
                setTitleTx(getString(R.string.receipt_tx13));
                send_tv.setText(getString(R.string.receipt_tx13));
                break;

        }

        send_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coin is checked before the amount, and a whitespace-only amount counts as
                // empty. Only when both are present does the password check open; its result is
                // handled under request code 20001 in onActivityResult.
                if (ToolUtils.isNull(presenter.getCoinName())){
                    T.showShort(getMContext(),getString(R.string.receipt_tx7));
                }else if (ToolUtils.isNull(getNumTx())){
                    T.showShort(getMContext(),getString(R.string.receipt_tx8));
                }else {
                    SafePswAct.startByCheckPassWord(getMContext());
                }
            }
        });
    }

    @Override
    public void doBusiness() {
        // Starts loading the coins; setListData receives the list.
        presenter.getCoinInfo();
    }


    @Override
    public void setListData(AssetListEntity entity) {
        List<WayEntity> wayEntities = new ArrayList<>();
        // Each row becomes a picker entry with its name upper-cased and its available amount as
        // the number.
        for (AssetListEntity.ListBean listBean:entity.getRows()){
            WayEntity wayEntity = new WayEntity();
            wayEntity.setLogo(listBean.getLogo());
            wayEntity.setName(listBean.getName().toUpperCase());
            wayEntity.setNum(listBean.getAble());
            wayEntities.add(wayEntity);
        }

        // Defaults to the first coin when the list has any.
        if (!wayEntities.isEmpty()) {
            // If the list is empty, no coin name reaches the presenter, so Send keeps showing the
            // receipt_tx7 message.
            coin_name_tv.setText(wayEntities.get(0).getName().toUpperCase());
            coin_num_tv.setText(wayEntities.get(0).getNum());
            presenter.setCoinName(wayEntities.get(0).getName());
        }
        waysView.setList(wayEntities,true);

        // Each call to setListData replaces both listeners, so the picker always works on the
        // latest list.
        choose_coins_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waysView.showPop(parent_ll);
            }
        });
        waysView.setOnItemClickListener(new PopupPayWaysView.onItemClickListener() {
            @Override
            public void onItemClick(WayEntity entity) {
                // Picking a coin updates the balance, the name and the presenter's coin, but
                // leaves any amount already typed.
                coin_num_tv.setText(entity.getNum());
                coin_name_tv.setText(entity.getName().toUpperCase());
                presenter.setCoinName(entity.getName());
                waysView.dismiss();
            }
        });
    }

    @Override
    public String getNumTx() {
        return paynum_et.getText().toString().trim();
    }

    @Override
    public void transferSuccess() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 20001 is handled. Result 20003 closes the screen, and result 20002 carries
        // the password under REQUEST_CHECKSAFEPSW_KEY in data.
        if (requestCode != RESULT_CANCELED) {
            if (requestCode == 20001) {
                if (resultCode == 20003) {

                    finish();

                } else if (resultCode == 20002) {

                    String pwd = data.getStringExtra("REQUEST_CHECKSAFEPSW_KEY");
                    // "pay" and "receipt" share doPayOrGet and pass the type through. "address"
                    // sends to a wallet address and "TRANSFER" to a friend. Any other type does
                    // nothing.
                    switch (presenter.getEntity().getType()) {
                        case "pay":
                            presenter.doPayOrGet(pwd,presenter.getEntity().getType());
                            break;
                        case "receipt":
                            presenter.doPayOrGet(pwd,presenter.getEntity().getType());
                            break;
                        case "address":
                            presenter.doTransferOut(pwd);
                            break;
                        case "TRANSFER":
                            presenter.doTransferToFriends(pwd);
                            break;
                    }

                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The avatar bitmap is released only after super.onDestroy has run.
        if (avatarGetWrapper != null) {
            avatarGetWrapper.releaseAvatarBitmap();
        }
    }


}
