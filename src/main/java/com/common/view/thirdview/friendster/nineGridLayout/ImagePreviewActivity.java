package com.common.view.thirdview.friendster.nineGridLayout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.GlideUtils;

import java.util.List;

/**
 * 大图预览：左右翻看"imageList"中的图片，从"start_item_image_position"开始；
 * 返回时把条目位置、起始和当前图片位置交给上一页，用于共享元素返回动画。
 */
public class ImagePreviewActivity extends Activity {
    private List<String> imageList;
    private int itemPosition;
    private int startImagePosition;
    private ViewPager viewPager;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageList = getIntent().getStringArrayListExtra("imageList");
        itemPosition = getIntent().getIntExtra("start_item_position", 0);
        startImagePosition = getIntent().getIntExtra("start_item_image_position", 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        root.addView(viewPager);
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        int margin = (int) (20 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = margin;
        root.addView(indicator, lp);
        setContentView(root);

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageList == null ? 0 : imageList.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePreviewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    imageView.setTransitionName(Utils.getNameByPosition(itemPosition, position));
                GlideUtils.loadImageDefult(ImagePreviewActivity.this, imageList.get(position), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator();
            }
        });
        viewPager.setCurrentItem(startImagePosition);
        showIndicator();
    }

    private void showIndicator() {
        indicator.setText((viewPager.getCurrentItem() + 1) + "/" + viewPager.getAdapter().getCount());
    }

    private void close() {
        Intent data = new Intent();
        data.putExtra("current_item_position", itemPosition);
        data.putExtra("start_item_image_position", startImagePosition);
        data.putExtra("current_item_image_position", viewPager.getCurrentItem());
        setResult(RESULT_OK, data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            finishAfterTransition();
        else
            finish();
    }

    @Override
    public void onBackPressed() {
        close();
    }
}
