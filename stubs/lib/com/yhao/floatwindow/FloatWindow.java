// Stand-in for FloatWindow (not served by any registry), written from its callers.
package com.yhao.floatwindow;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 悬浮视图: 不申请系统悬浮窗, 而是在过滤条件允许的Activity显示时把视图贴到它的内容区上,
 * 离开时取下。可拖动时松手后滑到最近的左右边。
 */
public class FloatWindow {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder implements Application.ActivityLifecycleCallbacks {
        private final Context context;
        private View view;
        private int x, y, moveType, slideLeft, slideRight;
        private long duration;
        private TimeInterpolator interpolator;
        private boolean filterShow = true;
        private Class<?>[] filterClasses = new Class<?>[0];

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        /** type 0/1 固定不动, 其它可拖动并贴边; 贴边时与左右边保留的距离 */
        public Builder setMoveType(int type, int slideLeftMargin, int slideRightMargin) {
            moveType = type;
            slideLeft = slideLeftMargin;
            slideRight = slideRightMargin;
            return this;
        }

        public Builder setMoveStyle(long duration, TimeInterpolator interpolator) {
            this.duration = duration;
            this.interpolator = interpolator;
            return this;
        }

        /** show为true: 只在这些类(及子类)的Activity上显示; false: 除它们以外都显示 */
        public Builder setFilter(boolean show, Class<?>... activities) {
            filterShow = show;
            filterClasses = activities;
            return this;
        }

        /** 本实现不使用系统悬浮窗, 桌面上本就不显示 */
        public Builder setDesktopShow(boolean show) {
            // The flag is ignored; in the real library, true keeps the floating window visible on
            // the home screen.
            return this;
        }

        public void build() {
            // Move types 2, 3 and 4 all drag and then snap to the nearest side here; in the real
            // library only type 3 (slide) snaps, type 2 (active) just drags and type 4 (back)
            // returns to its start position.
            if (moveType > 1) view.setOnTouchListener(new Drag());
            ((Application) context).registerActivityLifecycleCallbacks(this);
        }

        private boolean allowed(Activity a) {
            for (Class<?> c : filterClasses) {
                if (c.isInstance(a)) return filterShow;
            }
            return !filterShow;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (!allowed(activity)) return;
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            // Here x and y become margins inside the activity's content view, below the status
            // bar, whereas the real library places a system window at screen coordinates.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = x;
            lp.topMargin = y;
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, lp);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (view.getParent() == activity.findViewById(android.R.id.content))
                ((ViewGroup) view.getParent()).removeView(view);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        /** 拖动视图, 松手后贴到最近的左右边; 位移很小时当作点击 */
        private class Drag implements View.OnTouchListener {
            private float downX, downY, lastX, lastY;

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = lastX = e.getRawX();
                        downY = lastY = e.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        lp.leftMargin = x += (int) (e.getRawX() - lastX);
                        lp.topMargin = y += (int) (e.getRawY() - lastY);
                        lastX = e.getRawX();
                        lastY = e.getRawY();
                        v.setLayoutParams(lp);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (Math.abs(e.getRawX() - downX) + Math.abs(e.getRawY() - downY) < 10) return false;
                        int parentW = ((View) v.getParent()).getWidth();
                        int to = x + v.getWidth() / 2 < parentW / 2 ? slideLeft : parentW - v.getWidth() - slideRight;
                        slide(v, to);
                        return true;
                }
                return false;
            }

            private void slide(final View v, int to) {
                ValueAnimator a = ValueAnimator.ofInt(x, to).setDuration(duration);
                if (interpolator != null) a.setInterpolator(interpolator);
                a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator va) {
                        x = (Integer) va.getAnimatedValue();
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
                        lp.leftMargin = x;
                        v.setLayoutParams(lp);
                    }
                });
                a.start();
            }
        }
    }
}
