/*
 * Base fragment for MVP screens. onCreate builds the presenter, attaches the fragment as its view
 * and runs baseInitialization; onCreateView inflates the layout into mainView, then runs
 * viewInitialization and doBusiness. onWakeBussiness runs each time the fragment is marked visible
 * to the user once its view exists, and onDestroyView closes the presenter's loading dialog.
 */
package com.common.base.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * MVP Fragment基类：onCreate 中建presenter并 baseInitialization，onCreateView 中 setR_Layout、viewInitialization、doBusiness；
 * 对用户可见时调用 onWakeBussiness
 */
public abstract class MvpFragment<V extends BaseView, M, P extends BasePresent<V, M>> extends Fragment implements BaseView {
    public P presenter;
    /**
     * Subclasses find child views through this field, since getView() stays null until
     * onCreateView returns.
     */
    public View mainView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = initPresenter();
        // The cast is unchecked; the subclass must implement V.
        presenter.attachView((V) this);
        baseInitialization();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mainView = inflater.inflate(setR_Layout(), container, false);
        viewInitialization();
        doBusiness();
        return mainView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view is created; then onWakeBussiness is skipped and only
        // doBusiness runs for that first display.
        if (isVisibleToUser && mainView != null) {
            onWakeBussiness();
        }
    }

    @Override
    public void onDestroyView() {
        // Runs whenever the view goes away, even if the fragment instance lives on.
        presenter.dismissLoading(getContext());
        super.onDestroyView();
    }

    /**
     * When closing, the host activity is finished, not only the fragment; the fragment must be
     * attached so getActivity() is non-null.
     */
    public void gotoActivity(Class<?> clz, boolean isCloseCurrentActivity, Bundle ex) {
        Intent intent = new Intent(getContext(), clz);
        if (ex != null) {
            intent.putExtras(ex);
        }
        startActivity(intent);
        if (isCloseCurrentActivity) {
            getActivity().finish();
        }
    }

    public abstract P initPresenter();

    public abstract void baseInitialization();

    public abstract int setR_Layout();

    public abstract void viewInitialization();

    public abstract void doBusiness();

    public abstract void onWakeBussiness();
}
