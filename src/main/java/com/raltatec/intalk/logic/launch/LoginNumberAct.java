/*
 * Collects the account number as the first login step. The number field is prefilled from the
 * cached user name, or from a number handed over after registration. The next-step button stays
 * enabled only while the trimmed input passes ToolUtils.isNull. The next step hands the trimmed
 * number to LoginActivity, while the side links close the screen, open area selection, open
 * password recovery or restart into registration. When started with isToRegister set to 1, it
 * launches registration at once and writes the number that comes back into the field.
 */
package com.raltatec.intalk.logic.launch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.constant.ACEConstant;
import com.common.db.ACache;
import com.common.entity.AreaEntity;
import com.common.util.ToolUtils;
import com.eva.android.widget.ActivityRoot;
import com.raltatec.intalk.R;
import com.raltatec.intalk.utils.IntentFactory;
import com.telbelix.myself.area.AreaAct;

import java.util.ArrayList;

/**
 * 输入账号界面
 */
public class LoginNumberAct extends ActivityRoot{

    private TextView getarea_tv,next_step_tv,forget_psw_tv,goto_register_tv;
    private RelativeLayout close_rl;

    /**
     * Last area returned by area selection; it is only set in onActivityResult and only used to
     * label getarea_tv.
     */
    private AreaEntity areaEntity;

    private EditText input_mobile_et;

    /**
     * Request code used when onCreate launches registration; onActivityResult matches on it to
     * read back the registered number.
     */
    public static final int REQUEST_CODE_FOR_REGISTER = 0x0003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolUtils.setStatusBarFullTransparent(this);
        setContentView(R.layout.act_login_num);
        inintView();
        // A value of 1 opens registration right after the views are ready; a missing extra
        // defaults to 0 and this screen stays as is.
        if (getIntent().getIntExtra("isToRegister",0)==1){
            startActivityForResult(IntentFactory.createRegisterIntent2(this),REQUEST_CODE_FOR_REGISTER);
        }
    }

    private void inintView() {
        getarea_tv = (TextView) findViewById(R.id.getarea_tv);
        goto_register_tv = (TextView) findViewById(R.id.goto_register_tv);
        forget_psw_tv = (TextView) findViewById(R.id.forget_psw_tv);
        close_rl = (RelativeLayout) findViewById(R.id.close_rl);
        input_mobile_et = (EditText) findViewById(R.id.input_mobile_et);
        // The cached name is applied first, so a LoginName extra, set a few lines later, overrides
        // it when both exist.
        String usernameOnCached = ACache.get(LoginNumberAct.this).getAsString(ACEConstant.ACR_JNCHAT_USER_NAME);

        if(usernameOnCached != null){
            input_mobile_et.setText(usernameOnCached);
        }
        // 注册成功后传来的新号码
        if (getIntent().getStringExtra("LoginName") != null) input_mobile_et.setText(getIntent().getStringExtra("LoginName"));

        next_step_tv = (TextView) findViewById(R.id.next_step_tv);

        close_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        getarea_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AreaAct.startSelectArea(LoginNumberAct.this);
            }
        });

        goto_register_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = IntentFactory.createLoginIntent(LoginNumberAct.this);
                // Sets the same isToRegister flag that onCreate checks, then finishes so this
                // instance does not remain in the back stack.
                intent.putExtra("isToRegister",1);
                startActivity(intent);
                finish();
            }
        });

        forget_psw_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(IntentFactory.createForgetPassWordIntent(LoginNumberAct.this));
            }
        });

        next_step_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed before sending, so " 138 " reaches LoginActivity as "138" under the key
                // LoginNumberAct.
                String number = input_mobile_et.getText().toString().trim();
                Intent intent=new Intent(LoginNumberAct.this, LoginActivity.class);
                intent.putExtra("LoginNumberAct",number);
                startActivity(intent);
            }
        });

        // The setText calls above run before this watcher is attached, which is why check is also
        // called once explicitly after it; from then on every edit reruns check.
        input_mobile_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                
            }

            @Override
            public void afterTextChanged(Editable editable) {
                check();
            }
        });

        //初始化检测
        check();

    }

    /**
     * Enables the next-step button at full opacity when ToolUtils.isNull rejects the trimmed text
     * as empty, otherwise disables it at half opacity.
     */
    private void check() {
        String inputText = input_mobile_et.getText().toString().trim();

        if(!ToolUtils.isNull(inputText)) {
            next_step_tv.setEnabled(true);
            next_step_tv.setAlpha(1);
        }else {
            next_step_tv.setEnabled(false);
            next_step_tv.setAlpha(0.5f);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result of any request returns before the switch, so neither branch reads
        // data for a cancelled result.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode){
            // Results under request code 50000 are only used with result code 50001 and a non-null
            // AreaEntity; the label becomes the Chinese name, " +" and the code, e.g. a code of 44
            // gives "<name> +44".
            case 50000:
                if(resultCode==50001){
                    areaEntity = (AreaEntity) data.getSerializableExtra("AreaEntity");
                    if(areaEntity != null){
                        getarea_tv.setText(areaEntity.getChinese()+" +"+areaEntity.getCode());
                    }
                }
                break;
            case REQUEST_CODE_FOR_REGISTER:
                // On RESULT_OK the first entry parsed from the returned intent becomes the number,
                // so the parsed list must hold at least one item.
                if(resultCode == Activity.RESULT_OK) {
                    ArrayList<String> intentDatas = IntentFactory.parseLoginFormIntent(data);
                    input_mobile_et.setText(intentDatas.get(0));
                }
                break;
        }
    }
}
