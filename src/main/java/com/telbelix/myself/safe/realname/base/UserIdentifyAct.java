/*
 * Runs the identity-verification screen: a form for name, ID number, sex, city and address, plus
 * three photo slots, submitted through UserIdentifyPresenter. The login token read in
 * baseInitialization decides the country-specific layout in viewInitialization, which skips that
 * switch when the token is null. doBusiness asks the presenter for the current result, and
 * identityResult is the callback that fills the form and locks or unlocks it by status. All photo
 * slots share the type field: a click records slot 1, 2 or 3, the popup launches the camera or
 * album, onActivityResult hands the file and slot to the presenter, and successUpImg shows the
 * uploaded image and stores its URL on the presenter.
 */
package com.telbelix.myself.safe.realname.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.base.mvp.MvpActivity;
import com.common.entity.FToken;
import com.common.entity.IdentityResultEntity;
import com.common.entity.IndentityImgEntity;
import com.common.exception.NeedLoginException;
import com.common.util.GetPictureUtils;
import com.common.util.GlideUtils;
import com.common.util.T;
import com.common.util.ToolUtils;
import com.common.view.popup.PopupGetPictureView;
import com.raltatec.intalk.R;
import com.raltatec.jchat.util.PermissionUtils;
import com.telbelix.myself.area.AreaAct;
import com.telbelix.myself.safe.realname.base.model.IUserIdentifyModel;
import com.telbelix.myself.safe.realname.base.presenter.UserIdentifyPresenter;
import com.telbelix.myself.safe.realname.base.view.IUserIdentifyView;

import java.io.File;

/**
 * 功能描述：用户身份认证界面
 */
public class UserIdentifyAct extends MvpActivity<IUserIdentifyView, IUserIdentifyModel, UserIdentifyPresenter>
        implements IUserIdentifyView, View.OnClickListener {
    private TextView sample_tv;
    private TextView choose_tv;
    private ImageView iv_pic1;
    private ImageView iv_pic2;
    private ImageView iv_pic3;
    /**
     * Login token read once in baseInitialization. It is null when ToolUtils.getToken throws
     * NeedLoginException, and then the country-based layout switch is skipped.
     */
    private FToken fToken;
    private LinearLayout city_ll;
    private TextView state_tv;
    private TextView identifyCommit;
    private EditText et_name;
    private EditText et_code;
    private EditText input_sex_et;
    private EditText et_city;
    private EditText et_address;
    private TextView tv_idcard;
    private LinearLayout zhengmian_ll;
    private LinearLayout fanmian_ll;
    private LinearLayout shouchi_ll;
    private TextView id_card_upload_tv;
    private TextView id_card_front_tv;
    private TextView id_card_negative_tv;
    private LinearLayout identifySelected_ly;

    private View line;
    private View line1;

    private LinearLayout detail_address_ll;

    /**
     * The activity itself serves as the Context for the presenter and for the popup, image and
     * permission helpers.
     */
    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public UserIdentifyPresenter initPresenter() {
        return new UserIdentifyPresenter();
    }


    /**
     * NeedLoginException is only printed, so the screen still opens with fToken left null.
     */
    @Override
    public void baseInitialization() {
        try {
            fToken=ToolUtils.getToken(getMContext(),false);
        } catch (NeedLoginException e) {
            e.printStackTrace();
        }
        getIntent().getExtras();
    }

    @Override
    public int setR_Layout() {
        return R.layout.act_useridentify;
    }


    /**
     * Each photo image and its placeholder layout share this activity's onClick, so tapping either
     * one opens the same slot.
     */
    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(getString(R.string.UserIdentifyAct_title));


        et_name = $(R.id.et_name);
        et_code = $(R.id.et_code);
        input_sex_et = $(R.id.input_sex_et);

        et_city = (EditText) findViewById(R.id.et_city);
        et_address = (EditText) findViewById(R.id.et_address);


        state_tv = (TextView) findViewById(R.id.state_tv);
        choose_tv = (TextView) findViewById(R.id.choose_tv);
        sample_tv = (TextView) findViewById(R.id.sample_tv);
        identifySelected_ly = (LinearLayout) findViewById(R.id.identifySelected_ly);

        // The area button opens area selection through AreaAct.startSelectArea.
        choose_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AreaAct.startSelectArea(UserIdentifyAct.this);
            }
        });

        tv_idcard = $(R.id.tv_idcard);
        id_card_upload_tv = $(R.id.id_card_upload_tv);
        id_card_front_tv = $(R.id.id_card_front_tv);
        id_card_negative_tv = $(R.id.id_card_negative_tv);

        line = findViewById(R.id.line);
        line1 = findViewById(R.id.line1);

        detail_address_ll = (LinearLayout) findViewById(R.id.detail_address_ll);
        iv_pic1 = $(R.id.iv_pic1);
        iv_pic2 = $(R.id.iv_pic2);
        iv_pic3 = $(R.id.iv_pic3);
        zhengmian_ll=$(R.id.zhengmian_ll);
        fanmian_ll=$(R.id.fanmian_ll);
        shouchi_ll=$(R.id.shouchi_ll);

        city_ll=$(R.id.city_ll);

        identifyCommit = (TextView) findViewById(R.id.identifyCommit);

        iv_pic1.setOnClickListener(this);
        iv_pic2.setOnClickListener(this);
        iv_pic3.setOnClickListener(this);
        zhengmian_ll.setOnClickListener(this);
        fanmian_ll.setOnClickListener(this);
        shouchi_ll.setOnClickListener(this);

        identifyCommit.setOnClickListener(this);
        // A null country counts as "1". Country "1" hides the city and address rows and both
        // divider lines and uses the first set of ID strings. Any other value shows them and uses
        // the strings ending in 1; for example, country "1" gives UseriDentify_code_number and
        // country "2" gives UseriDentify_code_number1.
        if (fToken!=null) {

            String ss=fToken.getCountry()==null?"1":fToken.getCountry();
            if (ss.equalsIgnoreCase("1")) {
                    city_ll.setVisibility(View.GONE);
                    detail_address_ll.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    line1.setVisibility(View.GONE);
                        tv_idcard.setText(R.string.UseriDentify_code_number);
                        et_code.setHint(R.string.UseriDentify_input_code_number);
                        id_card_front_tv.setText(R.string.UseriDentify_zhengmian);
                        id_card_negative_tv.setText(R.string.UseriDentify_fanmian);
                    }else{

                    city_ll.setVisibility(View.VISIBLE);
                    detail_address_ll.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    line1.setVisibility(View.VISIBLE);

                        tv_idcard.setText(R.string.UseriDentify_code_number1);
                        et_code.setHint(R.string.UseriDentify_input_code_number1);
                        id_card_front_tv.setText(R.string.UseriDentify_zhengmian1);
                        id_card_negative_tv.setText(R.string.UseriDentify_fanmian1);
                    }
                }

    }


    /**
     * This only asks the presenter for the current result; the form state is set later, when
     * identityResult is called.
     */
    @Override
    public void doBusiness() {
        presenter.IdentifyResult();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Shows the success message, then closes the screen.
     */
    @Override
    public void identifySuccese() {
        T.showShort(this, getString(R.string.UserIdentifyAct_identifySuccess));
        finish();
    }

    /**
     * For slot type 1, 2 or 3, the image loads from getSrc, getUrl is stored in the matching
     * presenter.pic field, the placeholder layout is hidden and the image is shown. Any other type
     * is ignored.
     */
    @Override
    public void successUpImg(int type, IndentityImgEntity entity) {
        if (type == 1) {
            GlideUtils.loadImageDefult(this, entity.getSrc(), iv_pic1);
            presenter.pic1 = entity.getUrl();
            zhengmian_ll.setVisibility(View.GONE);
            iv_pic1.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            GlideUtils.loadImageDefult(this, entity.getSrc(), iv_pic2);
            presenter.pic2 = entity.getUrl();
            fanmian_ll.setVisibility(View.GONE);
            iv_pic2.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            GlideUtils.loadImageDefult(this, entity.getSrc(), iv_pic3);
            presenter.pic3 = entity.getUrl();
            shouchi_ll.setVisibility(View.GONE);
            iv_pic3.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The getters return trimmed text, so input made only of whitespace reads as empty.
     */
    @Override
    public String getName() {
        return et_name.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return et_code.getText().toString().trim();
    }

    @Override
    public String getSex() {
        return input_sex_et.getText().toString().trim();
    }

    @Override
    public String getCity() {
        return et_city.getText().toString().trim();
    }

    @Override
    public String getAddress() {
        return et_address.getText().toString().trim();
    }

    /**
     * A null result hides the state line and shows submit. Status "0" or "1" fills the form and
     * locks it; "2" fills it, unlocks it and appends getReason() to the rejection text. Any other
     * status shows the state line with its previous text and leaves the form alone. getStatus()
     * must not be null whenever s is non-null.
     */
    @Override
    public void identityResult(IdentityResultEntity s) {
        if (s != null) {
            state_tv.setVisibility(View.VISIBLE);
            if (s.getStatus().equals("0")) {
                state_tv.setText(R.string.UseriDentify_waite_sh);
                setOnclick(s, true);
            } else if (s.getStatus().equals("1")) {
                setOnclick(s, true);
                state_tv.setText(R.string.UseriDentify_yes);
            } else if (s.getStatus().equals("2")) {
                setOnclick(s, false);
                state_tv.setText(getString(R.string.UseriDentify_no) + s.getReason());
            }
        } else {
            state_tv.setVisibility(View.GONE);
            identifyCommit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the same country switch as viewInitialization but takes the code directly, so ss
     * must not be null. Change both together so the two layouts stay alike.
     */
    private void selectContry(String ss) {
        if (ss.equalsIgnoreCase("1")) {
            city_ll.setVisibility(View.GONE);
            detail_address_ll.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            tv_idcard.setText(R.string.UseriDentify_code_number);
            et_code.setHint(R.string.UseriDentify_input_code_number);
            id_card_front_tv.setText(R.string.UseriDentify_zhengmian);
            id_card_negative_tv.setText(R.string.UseriDentify_fanmian);
        }else{

            city_ll.setVisibility(View.VISIBLE);
            detail_address_ll.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);

            tv_idcard.setText(R.string.UseriDentify_code_number1);
            et_code.setHint(R.string.UseriDentify_input_code_number1);
            id_card_front_tv.setText(R.string.UseriDentify_zhengmian1);
            id_card_negative_tv.setText(R.string.UseriDentify_fanmian1);
        }
    }

    /**
     * Copies the result into the fields. With b true, the image clicks are removed, the server's
     * three pictures are loaded, submit is hidden and all five fields lose focus. With b false,
     * the placeholders and submit return and et_code, et_name, et_city and et_address regain
     * focus. Picking then works through the placeholder layouts, whose listeners are never
     * removed.
     */
    private void setOnclick(IdentityResultEntity s, boolean b) {
        et_name.setText(s.getTrue_name());
        et_code.setText(s.getIdcard());
        et_city.setText(s.getCity());
        et_address.setText(s.getAddress());
        input_sex_et.setText(s.getSurname());
        if (b) {
            iv_pic1.setOnClickListener(null);
            iv_pic2.setOnClickListener(null);
            iv_pic3.setOnClickListener(null);
            zhengmian_ll.setVisibility(View.GONE);
            iv_pic1.setVisibility(View.VISIBLE);
            fanmian_ll.setVisibility(View.GONE);
            iv_pic2.setVisibility(View.VISIBLE);
            shouchi_ll.setVisibility(View.GONE);
            iv_pic3.setVisibility(View.VISIBLE);
            identifyCommit.setVisibility(View.GONE);
            input_sex_et.setFocusable(false);
            input_sex_et.setFocusableInTouchMode(false);
            et_code.setFocusable(false);
            et_code.setFocusableInTouchMode(false);
            et_name.setFocusable(false);
            et_name.setFocusableInTouchMode(false);
            et_city.setFocusable(false);
            et_city.setFocusableInTouchMode(false);
            et_address.setFocusable(false);
            et_address.setFocusableInTouchMode(false);
            GlideUtils.loadImageDefult(this, s.getPic_1(), iv_pic1);
            GlideUtils.loadImageDefult(this, s.getPic_2(), iv_pic2);
            GlideUtils.loadImageDefult(this, s.getPic_3(), iv_pic3);
        } else {
            zhengmian_ll.setVisibility(View.VISIBLE);
            iv_pic1.setVisibility(View.GONE);
            fanmian_ll.setVisibility(View.VISIBLE);
            iv_pic2.setVisibility(View.GONE);
            shouchi_ll.setVisibility(View.VISIBLE);
            iv_pic3.setVisibility(View.GONE);
            et_code.setFocusable(true);
            et_code.setFocusableInTouchMode(true);
            et_name.setFocusable(true);
            et_name.setFocusableInTouchMode(true);
            et_city.setFocusable(true);
            et_city.setFocusableInTouchMode(true);
            et_address.setFocusable(true);
            et_address.setFocusableInTouchMode(true);
            identifyCommit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An image and its placeholder set the same slot in type before opening the popup, so
     * onActivityResult knows which slot a picture belongs to. Commit passes the trimmed name, code
     * and sex values to presenter.postIdentify.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_pic1:
                type = 1;
                selectImg(iv_pic1);
                break;
            case R.id.iv_pic2:
                type = 2;
                selectImg(iv_pic2);
                break;
            case R.id.iv_pic3:
                type = 3;
                selectImg(iv_pic3);
                break;
            case R.id.zhengmian_ll:
                type = 1;
                selectImg(iv_pic1);
                break;
            case R.id.fanmian_ll:
                type =2;
                selectImg(iv_pic2);
                break;
            case R.id.shouchi_ll:
                type = 3;
                selectImg(iv_pic3);
                break;
            case R.id.identifyCommit:
                presenter.postIdentify(getName(), getCode(), getSex());
                break;
        }
    }

    /**
     * Picture file shared between launch and result. takePhoto stores it before the camera
     * returns, and the album result replaces it with the file read from the Intent.
     */
    private File userImgFile;
    /**
     * Slot 1, 2 or 3 of the photo being picked. onClick sets it and onActivityResult reads it, so
     * a later click overwrites it.
     */
    int type;

    /**
     * Shows the camera/album popup anchored to view. Each choice launches only when its permission
     * check passes; otherwise nothing starts here. Request codes 10001 and 10002 must match the
     * cases in onActivityResult.
     */
    public void selectImg(View view) {
        PopupGetPictureView popupGetPictureView = new PopupGetPictureView(this, new PopupGetPictureView.GetPicture() {
            @Override
            public void takePhoto(View v) {
                if (PermissionUtils.checkTakePhotoPermission(getMContext())) {
                    userImgFile = GetPictureUtils.takePicture(getMContext(),
                            10001);
                }
            }


            @Override
            public void selectPhoto(View v) {
                if (PermissionUtils.checkAlbumStroagePermission(getMContext())) {
                    GetPictureUtils.selectPhoto(getMContext(),
                            10002);
                }
            }
        });
        popupGetPictureView.showPop(view);
    }

    /**
     * Cancelled results return early. 10001 uploads the camera file saved before launch, 10002
     * first resolves the chosen file from the Intent, and 10003 uploads only on RESULT_OK. For
     * example, tapping fanmian_ll sets type 2, and an album pick then returns 10002 and calls
     * compressAndcommitImg(file, 2).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 10001:
                presenter.compressAndcommitImg(userImgFile, type);
                break;
            case 10002:
                userImgFile = GetPictureUtils.getPhotoFromIntent(data, this);
                presenter.compressAndcommitImg(userImgFile, type);
                break;

            case 10003:
                if (resultCode == RESULT_OK) {
                    presenter.compressAndcommitImg(userImgFile, type);
                }
                break;
        }
    }
}
