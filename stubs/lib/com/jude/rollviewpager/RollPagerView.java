// Stand-in for RollViewPager's RollPagerView (not served by any registry), written from its callers.
package com.jude.rollviewpager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;

/** 自动轮播的ViewPager, 底部带页码圆点 */
public class RollPagerView extends FrameLayout {
    private final ViewPager pager;
    private ColorPointHintView hintView;
    private int playDelay = 3000, duration = 500;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int n = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
            if (n > 1) {
                if (pager.getCurrentItem() == n - 1) pager.setCurrentItem(0, true);
                else slideOnePage();
            }
            postDelayed(this, playDelay);
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) hintView.setCurrent(position);
            }
        });
    }

    /** 用假拖动翻一页, 使翻页动画时长为duration */
    private void slideOnePage() {
        if (!pager.beginFakeDrag()) return;
        final int width = pager.getWidth();
        ValueAnimator a = ValueAnimator.ofInt(0, width).setDuration(duration);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            int last;

            @Override
            public void onAnimationUpdate(ValueAnimator va) {
                int v = (Integer) va.getAnimatedValue();
                if (pager.isFakeDragging()) pager.fakeDragBy(last - v);
                last = v;
            }
        });
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (pager.isFakeDragging()) pager.endFakeDrag();
            }
        });
        a.start();
    }

    public void setAdapter(StaticPagerAdapter adapter) {
        pager.setAdapter(adapter);
        if (hintView != null) {
            hintView.setCount(adapter.getCount());
            hintView.setCurrent(0);
        }
        restart();
    }

    public void setPlayDelay(int delay) {
        playDelay = delay;
        restart();
    }

    public void setAnimationDurtion(int duration) {
        this.duration = duration;
    }

    public void setHintView(ColorPointHintView view) {
        if (hintView != null) removeView(hintView);
        hintView = view;
        int h = (int) (20 * getResources().getDisplayMetrics().density);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, h, Gravity.BOTTOM));
        if (pager.getAdapter() != null) {
            view.setCount(pager.getAdapter().getCount());
            view.setCurrent(pager.getCurrentItem());
        }
    }

    private void restart() {
        removeCallbacks(next);
        if (isAttachedToWindow()) postDelayed(next, playDelay);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
