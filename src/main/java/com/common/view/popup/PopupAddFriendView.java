/*
 * Shows a dialog-like popup 300dp wide with a title and an editable field, and hands the trimmed
 * text to a ConfirmClickListener on confirm. The field drops any insertion that matches a
 * character-range pattern, shows a remaining-count label and cuts long text to 50 characters.
 * setContext fills the title and text. showPop centres the window and dims the activity to half
 * alpha, and the dismiss listener sets full alpha again. The constructor's context must be an
 * Activity.
 */
package com.common.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.util.ResourceUtils;
import com.common.util.T;
import com.common.util.ToolUtils;
import com.raltatec.intalk.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PopupAddFriendView {

    private Context context;
    private PopupWindow popupWindow;
    private TextView confirm_tv;
    private TextView title_tv;
    private EditText content_tv;
    private TextView cancel_tv;
    private View line;
    public ConfirmClickListener confirmClickListener;
    private TextView word_count_tv;

    public PopupAddFriendView(Context context, ConfirmClickListener confirmClickListener) {
        this.context = context;
        this.confirmClickListener = confirmClickListener;
        initPopupWindow();
    }

    public void initPopupWindow() {
        InputFilter filter = new InputFilter() {
            // 限制表情符
            String  emoStr = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]";
            // 禁止EditText输入emoji表情
            Pattern pattern = Pattern.compile(emoStr,Pattern.UNICODE_CASE|Pattern.CASE_INSENSITIVE);
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher matcher = pattern.matcher(source);
                // Returning "" throws away the whole inserted chunk if any part of it matches,
                // even characters that would pass on their own. Returning null keeps the input
                // unchanged.
                return  matcher.find() ? "":null;
            }
        };
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.item_add_friend, null);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);
        // 设置宽度
        int width = ResourceUtils.dip2px2(context, 300);
        popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        title_tv = (TextView) view.findViewById(R.id.title_tv);
        content_tv = (EditText) view.findViewById(R.id.content_tv);
        // This array replaces any input filters the layout gave the field.
        content_tv.setFilters(new InputFilter[]{filter});
        confirm_tv = (TextView) view.findViewById(R.id.confirm_tv);
        word_count_tv = (TextView) view.findViewById(R.id.word_count_tv);
        cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
        line = view.findViewById(R.id.line);
        content_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter changes only for non-blank text, so clearing the field leaves the
                // last value shown. The value passed to ToolUtils.subtract is the untrimmed
                // length.
                if (!(s.toString().trim().length() == 0)) {
                    word_count_tv.setText(ToolUtils.subtract("50", "" + s.toString().length()));
                }
                // The limit checks the trimmed length but cuts the raw text. 51 plain characters
                // become 50 and a toast is shown, while 5 spaces plus 50 characters pass
                // untouched. The setText below fires this watcher again, but the shortened text no
                // longer exceeds 50, so it stops there.
                if (s.toString().trim().length() > 50){
                    content_tv.setText(s.toString().substring(0,50));
                    content_tv.setSelection(50);
                    T.showShort(context,context.getString(R.string.PopupAddFriendView_string));
                }
            }
        });

        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // confirmClickListener is used without a null check, so the constructor must
                // receive a non-null listener.
                confirmClickListener.setConfirm(content_tv.getText().toString().trim());
                dismiss();
            }
        });

        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        //key=value，其实，也就是说调用去value值的style；来更换动画效果；
        popupWindow.setAnimationStyle(R.style.PopMenuAnimation2);
        //设置监听事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //更换回来原颜色显示；
                backgroundAlpha(1f);
            }
        });
    }

    public void setContext(String title, String contents) {
        title_tv.setText(title);
        content_tv.setText(contents);
    }


    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void showPop(View parent) {
        // Each constant used as a whole spec means AT_MOST with a size of 0.
        popupWindow.getContentView().measure(View.MeasureSpec.AT_MOST, View.MeasureSpec.AT_MOST);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        ToolUtils.popupWindowShowCenter(popupWindow,parent);
        // Only the dismiss listener undoes this dimming, by setting alpha back to 1.
        backgroundAlpha(0.5F);
    }

    public interface ConfirmClickListener {
        void setConfirm(String s);
    }

}
