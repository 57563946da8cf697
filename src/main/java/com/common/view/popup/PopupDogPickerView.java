/*
 * Shows a bottom sheet, 40% of the screen high, with a ListView of strings. Tapping a row passes
 * its index to btnListener.positive and closes the sheet, and the cancel image calls passive
 * before closing. The constructor takes no data, so the rows come only from setDate_picker. The
 * row handler calls mBtnListener directly, and the cancel handler is attached only in
 * setmBtnListener, so the listener has to be set before showPop. Showing dims the window with
 * FLAG_DIM_BEHIND at half alpha, and every dismissal clears the dimming.
 */
package com.common.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.transition.Slide;
import android.transition.Transition;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.view.myselfview.DatePicker;
import com.raltatec.intalk.R;

import java.util.ArrayList;
import java.util.List;

public class PopupDogPickerView {
    private Context context;
    private PopupWindow popupWindow;
    private DatePicker date_picker;
    private btnListener mBtnListener;
    private ListView listview;
    private ImageView cancel_tv;
    private TextView confirm_tv;
    /**
     * Empty at construction; the ListView's adapter reads this list, and setDate_picker fills it.
     */
    private List<String> daylist = new ArrayList<>();
    private LinearLayout ll;

    public PopupDogPickerView(Context context) {
        this.context = context;
        initPopupWindow();
    }

    public void setmBtnListener(btnListener mBtnListener) {
        this.mBtnListener = mBtnListener;
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBtnListener.passive();
                dismiss();
            }
        });
    }


    public interface btnListener {
        void positive(int now);
        void passive();
    }


    public void initPopupWindow() {
        View rootView = ((Activity) context).getLayoutInflater().inflate(R.layout.jnchat_popup_dog_picker, null);
        // 40% of the display height in integer arithmetic, so 2340 px gives 936 px.
        int height = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight()*40/100;
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        popupWindow.setHeight(height);
        date_picker = (DatePicker) rootView.findViewById(R.id.date_picker);
        ll = rootView.findViewById(R.id.ll);
        // Edits the inner container's layout params in place so it fills the width and matches the
        // sheet's computed height.
        ViewGroup.LayoutParams params = ll.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = height;
        listview = (ListView) rootView.findViewById(R.id.listview);
        listview.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, daylist));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is the row's position in daylist.
                mBtnListener.positive(position);
                dismiss();
            }
        });
        cancel_tv = rootView.findViewById(R.id.cancel_tv);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // On API 23 and later the sheet slides in from the bottom and back out over 800 ms; older
        // versions use an animation style.
        if (Build.VERSION.SDK_INT >= 23) {
            Transition transition = new Slide(Gravity.BOTTOM);
            transition.setDuration(800);
            popupWindow.setEnterTransition(transition);
            popupWindow.setExitTransition(transition);
        } else {
            popupWindow.setAnimationStyle(R.style.PopMenuAnimation22);
        }

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1);
            }
        });
    }

    /**
     * Appends to the list rather than replacing it, so repeated calls add up. Each row's index is
     * its position in the combined list.
     */
    public void setDate_picker(String[] daylistdata) {
        if (daylistdata.length != 0) {
            for (String cateName : daylistdata) {
                daylist.add(cateName);
            }
        }
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // An alpha of exactly 1 clears the dim flag, and any other value sets it, which keeps the
        // dimming and the alpha change in step.
        if (bgAlpha == 1) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void showPop(View parent) {
        popupWindow.getContentView().measure(0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Below API 24 the window is shown and then refreshed; from 24 on, any current showing is
        // dismissed first.
        if (Build.VERSION.SDK_INT < 24) {
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            popupWindow.update();
        } else {
            popupWindow.dismiss();
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
        backgroundAlpha(0.5f);
    }
}
