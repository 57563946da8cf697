/*
 * Asks the server for the latest version, decides whether this install needs no update, may update
 * or must update, and shows a version popup to match. doVersionCheck keeps the popup in a field.
 * The Rx mapping step fills that popup with the change log and download link, and downloadApp
 * later reads the link from it, so downloadApp depends on an earlier doVersionCheck. The reply is
 * mapped on an io thread into an FVersionEntity that carries one of four state strings. The
 * subscriber then acts on that state on the main thread. readyDownload shows a confirmation dialog
 * that leads to downloadApp.
 */
package com.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.entity.FVersionEntity;
import com.common.view.popup.PopupVersionSelectView;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CheckUpdatesVersionUtil {
    /**
     * The single shared instance is created lazily by getInstance, with a null check before and
     * after taking the class lock.
     */
    private static CheckUpdatesVersionUtil util;
    private PopupVersionSelectView popupVersionSelectView;

    /**
     * These state strings are stored on FVersionEntity by the mapping step and matched by the
     * switch in onNext. Any other state value takes no branch.
     */
    final String ERRO = "-1";
    final String DONOT_UPDATE = "0";
    final String CAN_UPDATE = "1";
    final String HAVETO_UPDATE = "2";

    public static CheckUpdatesVersionUtil getInstance() {
        if (util == null) {
            synchronized (CheckUpdatesVersionUtil.class) {
                if (util == null) {
                    util = new CheckUpdatesVersionUtil();
                }
            }
        }
        return util;
    }

    /**
     * 检查版本
     */
    public void doVersionCheck(final Context mContext, final View parentView, PopupVersionSelectView.ISelectUpdate iSelectUpdate) {
        // A popup left from an earlier check is dismissed first, so only one is held. The new one
        // casts the context, which must therefore be an Activity.
        if (popupVersionSelectView != null) {
            popupVersionSelectView.dismiss();
            popupVersionSelectView = null;
        }
        popupVersionSelectView = new PopupVersionSelectView((Activity) mContext, iSelectUpdate);
        // Subscription happens on the main thread. The first observeOn moves the mapping below
        // onto an io thread, and the second returns results to the main thread for the subscriber.
        API_Factory.API_getVersion()
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, FVersionEntity>() {
                    @Override
                    public FVersionEntity call(BaseResponse baseResponse) {
                        //接口数据转换
                        FVersionEntity versionEntity = new FVersionEntity();
                        versionEntity.fromJSONAuto(baseResponse.datas);
                        // versionCode is overwritten with versionName, so both hold the server's
                        // name string.
                        versionEntity.versionCode = versionEntity.versionName;
                        // When versionControl is false, no comparison is made and the result is
                        // always no update.
                        if (!versionEntity.versionControl) {
                            versionEntity.setState(DONOT_UPDATE);//无需更新
                        } else {
                            // A missing server version name becomes an empty string, which differs
                            // from any non-empty installed name. A null installed name becomes the
                            // text "null" through the string concatenation below.
                            String latestVName = ToolUtils.isNull(versionEntity.versionName) ? "" : versionEntity.versionName;//版本号
                            String newFunction = versionEntity.changeLog;//更新内容
                            long contentSize = ToolUtils.String2Long(versionEntity.size);//安装包大小
                            boolean isMandatoryUpdate = versionEntity.constraint;//是否强制更新
                            String downloadUrl = versionEntity.downloadLink;//安装包下载地址
                            // This runs on the io thread and reads the popupVersionSelectView
                            // field at that moment. If a newer doVersionCheck has replaced the
                            // field, the newer popup gets this reply's text and link.
                            popupVersionSelectView.setContentMsg(newFunction);
                            popupVersionSelectView.setDownLoadUrl(downloadUrl);
                            PackageManager packageManager = MyApplication.getInstance2().getContext().getPackageManager();
                            PackageInfo packageInfo;
                            String currentVName = null;
                            try {
                                packageInfo = packageManager.getPackageInfo(MyApplication.getInstance2().getContext().getPackageName(), 0);
                                // A null PackageInfo is treated like a failed lookup and also ends
                                // with ERRO.
                                if (packageInfo == null) {
                                    versionEntity.setState(ERRO);
                                    return versionEntity;
                                }
                                currentVName = "" + packageInfo.versionName;
                                currentVName = currentVName.trim();
                            } catch (PackageManager.NameNotFoundException ex) {
                                versionEntity.setState(ERRO);//获取当前版本错误，不进行提示更新，否则影响用户使用
                                return versionEntity;
                            }

                            // Versions are compared as exact strings, not ordered. "1.2.0" against
                            // "1.10.0" counts as different and prompts an update, whichever one is
                            // newer.
                            if (currentVName.equals(latestVName)) {
                                versionEntity.setState(DONOT_UPDATE);//无需更新
                            } else {
                                // 发现新版本，提示用户更新
                                if (!isMandatoryUpdate) {
                                    versionEntity.setState(CAN_UPDATE);//可以更新
                                } else {
                                    versionEntity.setState(HAVETO_UPDATE);//必须更新
                                }
                            }
                        }
                        return versionEntity;
                    }

                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FVersionEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        //链接失败的处理
                        iSelectUpdate.erro();
                    }

                    @Override
                    public void onNext(FVersionEntity versionEntity) {
                        //请求成功的操作
                        switch (versionEntity.state) {
                            case ERRO:
                                iSelectUpdate.erro();
                                break;
                            case DONOT_UPDATE:
                                iSelectUpdate.doNotUpdate();
                                break;
                            case CAN_UPDATE:
                                // An optional update only shows the popup. The mandatory case also
                                // calls displayConstrantUpdate on it.
                                popupVersionSelectView.showPop(parentView);
                                break;
                            case HAVETO_UPDATE:
                                popupVersionSelectView.showPop(parentView);
                                popupVersionSelectView.displayConstrantUpdate();
                                break;
                        }
                    }
                });
    }

    /**
     * 判断更新
     */
    private void judgeVersion(FVersionEntity versionEntity) {
        // Makes the same comparison as the mapping step, but builds its own popup with empty
        // callbacks on the application's current activity. It sets no download link and shows the
        // popup directly. Any exception is only printed.
        try {
            if (versionEntity.versionControl) {
                String latestVName = ToolUtils.isNull(versionEntity.versionName) ? "" : versionEntity.versionName;//版本号
                String newFunction = versionEntity.changeLog;//更新内容
                long contentSize = ToolUtils.String2Long(versionEntity.size);//安装包大小
                boolean isMandatoryUpdate = versionEntity.constraint;//是否强制更新
                String downloadUrl = versionEntity.downloadLink;//安装包下载地址
                PackageManager packageManager = MyApplication.getInstance2().getContext().getPackageManager();
                PackageInfo packageInfo;
                String currentVName = null;
                try {
                    packageInfo = packageManager.getPackageInfo(MyApplication.getInstance2().getContext().getPackageName(), 0);
                    // Without PackageInfo the method returns with no popup.
                    if (packageInfo == null) return;
                    currentVName = "" + packageInfo.versionName;
                    currentVName = currentVName.trim();
                } catch (PackageManager.NameNotFoundException ex) {
                    return;
                }
                if (!currentVName.equals(latestVName)) {
                    // 发现新版本，提示用户更新
                    PopupVersionSelectView popupVersionSelectView = new PopupVersionSelectView(MyApplication.getInstance2().getActivity(), new PopupVersionSelectView.ISelectUpdate() {
                        @Override
                        public void agreeUpdate() {

                        }

                        @Override
                        public void disagreeUpdate() {

                        }

                        @Override
                        public void erro() {

                        }

                        @Override
                        public void doNotUpdate() {

                        }
                    });
                    popupVersionSelectView.setContentMsg(newFunction);
                    popupVersionSelectView.showPop(MyApplication.getInstance2().getActivity().getWindow().getDecorView());
                    if (isMandatoryUpdate) popupVersionSelectView.displayConstrantUpdate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void readyDownload(final Context mContext) {
        // The dialog has only a positive button, so closing it any other way does not start the
        // download.
        AlertDialog.Builder wifiBuilder = new AlertDialog.Builder(mContext);
        wifiBuilder.setPositiveButton(mContext.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                downloadApp(mContext);
            }
        });
        wifiBuilder.setMessage(MyApplication.getInstance2().getContext().getResources().getString(R.string.wifitip));
        wifiBuilder.create().show();
    }

    /**
     * 打开安装包下载地址
     */
    public void downloadApp(final Context mContext) {
        // Opens the download link that the last doVersionCheck stored on the popup, so this must
        // follow a check whose reply set that link. ACTION_VIEW leaves the choice of app to the
        // system.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(popupVersionSelectView.downLoadUrl));
        mContext.startActivity(intent);
    }


}
