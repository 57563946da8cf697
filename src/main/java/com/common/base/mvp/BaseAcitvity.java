/*
 * Base screen that loads resources in a stored app language, runs subclass hooks in a fixed order
 * during creation, closes itself on app-wide broadcasts, and offers navigation and title-bar
 * helpers. onCreate calls baseInitialization before super.onCreate. It then registers the close
 * receiver, makes the status bar transparent, inflates the layout from setR_Layout, and calls
 * viewInitialization and then doBusiness. exitControlFlag decides both registration in
 * registrtExitBro and unregistration in onDestroy, so a subclass can clear it in
 * baseInitialization to skip both.
 */
package com.common.base.mvp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.AppLanguageUtils;
import com.common.util.ToolUtils;
import com.raltatec.intalk.R;

public abstract class BaseAcitvity extends AppCompatActivity {
    public boolean exitControlFlag = true;
    /**
     * EXIT_APP_ACTION finishes every registered screen. CLOSE_TRAGETACT_ACTION finishes a screen
     * only when the extra contains its simple class name as a substring; for example, the extra
     * "LoginActivity,MainActivity" closes a MainActivity.
     */
    private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "EXIT_APP_ACTION":
                    finish();
                    break;

                case "CLOSE_TRAGETACT_ACTION":
                    // Any exception here, such as a missing extra, is swallowed, so the screen
                    // stays open.
                    try {
                        String act_name = intent.getStringExtra("CLOSE_TRAGETACT_KEY");
                        String act = BaseAcitvity.this.getClass().getSimpleName();
                        if (act_name.contains(act)) {
                            finish();
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
        }

    };

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context in the saved language before anything else uses it, so every
        // resource lookup follows that locale.
        String language = ToolUtils.getAppLanguage(base);
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(base, language));
    }




    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate and before any layout exists, so subclasses can set fields
        // such as exitControlFlag here but cannot touch views.
        baseInitialization();
        super.onCreate(savedInstanceState);
        registrtExitBro();
        ToolUtils.setStatusBarFullTransparent(this);
        // The layout must be set before viewInitialization so that lookups there find their views.
        setContentView(setR_Layout());
        viewInitialization();
        doBusiness();

    }

    /**
     * 注册广播
     */
    protected void registrtExitBro() {
        // onDestroy unregisters under the same flag, so the flag must not change between these two
        // points.
        if (exitControlFlag) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("EXIT_APP_ACTION");
            filter.addAction("CLOSE_TRAGETACT_ACTION");
            registerReceiver(exitReceiver, filter);
        }
    }


    /**
     * Shorthand for findViewById.
     */
    public View $(int resid) {
        return findViewById(resid);
    }

    public void gotoActivity(Class<?> clz) {
        gotoActivity(clz, false,null);
    }

    public void gotoActivity(Class<?> clz, boolean isCloseCurrentActivity) {
        gotoActivity(clz, isCloseCurrentActivity,null);
    }


    /**
     * The extras bundle is optional. When isCloseCurrentActivity is true, this screen finishes
     * right after starting the new one.
     */
    public void gotoActivity(Class<?> clz, boolean isCloseCurrentActivity, Bundle ex) {
        Intent intent = new Intent(this, clz);
        if (ex!=null){
            intent.putExtras(ex);
        }
        startActivity(intent);
        if (isCloseCurrentActivity) {
            finish();
        }
    }

    /**
     * Binds the shared back view to finish. If the layout lacks that view, the failure is
     * swallowed and nothing is bound.
     */
    public void setBackPress() {
        try {
            View backView = findViewById(R.id.leftImg_ly);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }catch (Exception e)
        {

        }
    }

    /**
     * Layouts without a title view are ignored through the catch.
     */
    public void setTitleTx(String title_tx) {
        try {
            TextView title = (TextView) findViewById(R.id.title);
            title.setText(title_tx);
        }catch (Exception e)
        {
            return;
        }

    }

    /**
     * Unlike setTitleTx, there is no catch here, so the layout must contain this view.
     */
    public void setTitleLeft(String last_title) {
        TextView title = (TextView) findViewById(R.id.account_name_tv);
        title.setText(last_title);
    }

    public void setTitleRight(String next_title) {
        TextView title = (TextView) findViewById(R.id.right_tv);
        title.setText(next_title);
    }

    /**
     * A null listener leaves any existing click handler in place.
     */
    public void setTitleRightImg(int rightImgRes, View.OnClickListener onClickListener) {
        try {
            ImageView right_img = (ImageView) findViewById(R.id.right_img);
            right_img.setImageResource(rightImgRes);
            if (onClickListener != null) {
                right_img.setOnClickListener(onClickListener);
            }
        }catch (Exception e)
        {
            return;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销广播
        if (exitControlFlag)
        unregisterReceiver(exitReceiver);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }





    @Override
    protected void onPause() {
        super.onPause();
    }
    /**
     * Called first in onCreate, before the layout is set.
     */
    public abstract void baseInitialization();

    /**
     * Returns the layout resource id that is passed to setContentView.
     */
    public abstract int setR_Layout();

    public abstract void viewInitialization();

    public abstract void doBusiness();

    /**
     * 从string文件中获取值
     *
     * @param resoureID
     * @return
     */
    public String getStringFromResoure(int resoureID) {
        // Returns the empty string when the lookup throws, for example for an unknown id.
        String s = "";
        try {
            s = getString(resoureID);
        }catch (Exception e)
        {
            return s;
        }

        return s;
    }
}
