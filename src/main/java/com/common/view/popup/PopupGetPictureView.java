/*
 * Builds a bottom popup once in the constructor and shows it on demand with showPop. One click
 * listener serves all three rows. It dismisses the popup first, then calls takePhoto or
 * selectPhoto on the GetPicture callback according to the view id; the cancel row only dismisses.
 */
package com.common.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.raltatec.intalk.R;

/**
 * 底部弹出：拍照 / 从相册选择 / 取消
 */
public class PopupGetPictureView {
    private PopupWindow popupWindow;

    public interface GetPicture {
        void takePhoto(View v);

        void selectPhoto(View v);
    }

    public PopupGetPictureView(Context context, final GetPicture getPicture) {
        // context must be an Activity to reach its layout inflater; with a null root, the size
        // comes from the PopupWindow arguments.
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.cmn_popup_get_picture, null);
        // focusable true lets the popup take touches and the back key, so back dismisses it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable lets outside touches and back dismiss the popup; being
        // transparent, it keeps the layout's own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopMenuAnimation2);
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the camera or picker opens with the popup already gone.
                popupWindow.dismiss();
                if (v.getId() == R.id.cmn_take_photo_tv) {
                    getPicture.takePhoto(v);
                } else if (v.getId() == R.id.cmn_select_photo_tv) {
                    getPicture.selectPhoto(v);
                }
            }
        };
        view.findViewById(R.id.cmn_take_photo_tv).setOnClickListener(l);
        view.findViewById(R.id.cmn_select_photo_tv).setOnClickListener(l);
        view.findViewById(R.id.cmn_cancel_tv).setOnClickListener(l);
    }

    public void showPop(View parent) {
        // Shown at the bottom of parent's window at full width, as set by MATCH_PARENT in the
        // constructor.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
