package com.common.view.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.util.ResourceUtils;
import com.common.util.ToolUtils;
import com.raltatec.intalk.R;

/**
 * 新版本提示：显示更新内容，“立即更新”回调 agreeUpdate，“忽略”回调 disagreeUpdate；强制更新时不能忽略和关闭
 */
public class PopupVersionSelectView {
    private PopupWindow popupWindow;
    private TextView content_tv, ignore_tv;
    public String downLoadUrl;

    public interface ISelectUpdate {
        void agreeUpdate();

        void disagreeUpdate();

        void erro();

        void doNotUpdate();
    }

    public PopupVersionSelectView(Activity activity, final ISelectUpdate iSelectUpdate) {
        View view = activity.getLayoutInflater().inflate(R.layout.cmn_popup_version_select, null);
        popupWindow = new PopupWindow(view, ResourceUtils.dip2px(activity, 300), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        content_tv = (TextView) view.findViewById(R.id.cmn_version_content_tv);
        ignore_tv = (TextView) view.findViewById(R.id.cmn_version_ignore_tv);
        ignore_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                iSelectUpdate.disagreeUpdate();
            }
        });
        view.findViewById(R.id.cmn_version_update_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ignore_tv.getVisibility() == View.VISIBLE) {
                    dismiss();
                }
                iSelectUpdate.agreeUpdate();
            }
        });
    }

    public void setContentMsg(String msg) {
        content_tv.setText(msg);
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public void showPop(View parent) {
        ToolUtils.popupWindowShowCenter(popupWindow, parent);
    }

    /**
     * 强制更新：隐藏“忽略”，点击外部和返回键不关闭
     */
    public void displayConstrantUpdate() {
        ignore_tv.setVisibility(View.GONE);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.update();
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
