/*
 * Base activity for MVP screens. It wraps the base context with the saved app language, creates
 * the presenter and attaches itself as the view before super.onCreate, then runs the subclass
 * hooks in a fixed order: baseInitialization, layout, viewInitialization, doBusiness. Each
 * instance listens for the "EXIT_APP_ACTION" broadcast and finishes when it arrives; on destroy it
 * closes the presenter's loading dialog and unregisters that receiver. Helpers cover view lookup,
 * navigation and a shared title bar.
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

/**
 * MVP页面基类：先创建presenter并绑定view，再按 baseInitialization、setR_Layout、viewInitialization、doBusiness 的顺序初始化
 */
public abstract class MvpActivity<V extends BaseView, M, P extends BasePresent<V, M>> extends AppCompatActivity implements BaseView {
    public P presenter;
    /**
     * Each instance registers this in onCreate and unregisters it in onDestroy, so one broadcast
     * finishes every live screen built on this class.
     */
    private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        // The language from ToolUtils is applied before anything else, so resources loaded later
        // resolve in that language.
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(base, ToolUtils.getAppLanguage(base)));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter must be non-null because attachView runs on it at once; the cast is
        // unchecked, so the subclass must implement V or the mismatch fails later where the
        // presenter uses the view as V.
        presenter = initPresenter();
        presenter.attachView((V) this);
        // Runs before super.onCreate and before any content view exists, so baseInitialization
        // cannot look up views.
        baseInitialization();
        super.onCreate(savedInstanceState);
        registerReceiver(exitReceiver, new IntentFilter("EXIT_APP_ACTION"));
        ToolUtils.setStatusBarFullTransparent(this);
        // setR_Layout must return a layout resource id; views can be found from viewInitialization
        // onwards.
        setContentView(setR_Layout());
        viewInitialization();
        doBusiness();
    }

    @Override
    protected void onDestroy() {
        // Closes a loading dialog the presenter left showing before the activity is torn down.
        presenter.dismissLoading(this);
        unregisterReceiver(exitReceiver);
        super.onDestroy();
    }

    /**
     * The cast is unchecked: the assignment target must match the real view type or a
     * ClassCastException is thrown there; the result is null when the id is not in the layout.
     */
    public <T extends View> T $(int resid) {
        return (T) findViewById(resid);
    }

    public void gotoActivity(Class<?> clz) {
        gotoActivity(clz, false, null);
    }

    /**
     * Extras are copied only when given; when closing, finish runs after startActivity, so the new
     * screen is launched first.
     */
    public void gotoActivity(Class<?> clz, boolean isCloseCurrentActivity, Bundle ex) {
        Intent intent = new Intent(this, clz);
        if (ex != null) {
            intent.putExtras(ex);
        }
        startActivity(intent);
        if (isCloseCurrentActivity) {
            finish();
        }
    }

    /**
     * Does nothing when the layout has no leftImg_ly view.
     */
    public void setBackPress() {
        View back = findViewById(R.id.leftImg_ly);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void setTitleTx(String title) {
        TextView tv = (TextView) findViewById(R.id.title);
        if (tv != null) {
            tv.setText(title);
        }
    }

    /**
     * The layout must contain right_tv.
     */
    public void setTitleRight(String next_title) {
        ((TextView) findViewById(R.id.right_tv)).setText(next_title);
    }

    /**
     * The layout must contain right_img; the listener replaces any earlier one.
     */
    public void setTitleRightImg(int rightImgRes, View.OnClickListener onClickListener) {
        ImageView right_img = (ImageView) findViewById(R.id.right_img);
        right_img.setImageResource(rightImgRes);
        right_img.setOnClickListener(onClickListener);
    }

    /**
     * Called first in onCreate, before the activity's own onCreate.
     */
    public abstract P initPresenter();

    public abstract void baseInitialization();

    public abstract int setR_Layout();

    public abstract void viewInitialization();

    public abstract void doBusiness();
}
