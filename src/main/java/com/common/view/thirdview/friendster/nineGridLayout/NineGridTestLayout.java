package com.common.view.thirdview.friendster.nineGridLayout;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈九宫格图片：1张时显示为2/3宽的大图，4张时2列，其余3列；
 * 不显示全部时最多9张。每张图的tag和共享元素名见Utils.getNameByPosition。
 */
public class NineGridTestLayout extends ViewGroup {
    private static final int MAX_COUNT = 9;
    private final List<String> urlList = new ArrayList<>();
    private OnItemPictureClickListener listener;
    private int itemPosition;
    private boolean isShowAll;
    private int spacing;
    private String type;
    private String video_url;

    public NineGridTestLayout(Context context) {
        this(context, null);
    }

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSpacing(3f);
    }

    public void setListener(OnItemPictureClickListener listener) {
        this.listener = listener;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public void setIsShowAll(boolean isShowAll) {
        this.isShowAll = isShowAll;
    }

    /** 图片间距，单位dp */
    public void setSpacing(float spacingDp) {
        spacing = (int) (spacingDp * getResources().getDisplayMetrics().density);
        requestLayout();
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setUrlList(List<String> urls, String type) {
        this.type = type;
        urlList.clear();
        if (urls != null)
            urlList.addAll(urls);
        removeAllViews();
        int count = isShowAll ? urlList.size() : Math.min(urlList.size(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            final int position = i;
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String name = Utils.getNameByPosition(itemPosition, i);
            imageView.setTag(name);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                imageView.setTransitionName(name);
            GlideUtils.loadImageDefult(getContext(), urlList.get(i), imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemPictureClick(itemPosition, position, urlList.get(position), urlList, imageView, NineGridTestLayout.this.type, video_url);
                }
            });
            addView(imageView);
        }
    }

    private int columns() {
        int n = getChildCount();
        return n == 1 ? 1 : n == 4 ? 2 : 3;
    }

    private int cellSize(int width) {
        return getChildCount() == 1 ? width * 2 / 3 : (width - 2 * spacing) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int n = getChildCount(), cell = cellSize(width), rows = (n + columns() - 1) / columns();
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < n; i++)
            getChildAt(i).measure(spec, spec);
        int height = n == 0 ? 0 : rows * cell + (rows - 1) * spacing;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l - getPaddingLeft() - getPaddingRight()), columns = columns();
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + i % columns * (cell + spacing);
            int top = getPaddingTop() + i / columns * (cell + spacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
