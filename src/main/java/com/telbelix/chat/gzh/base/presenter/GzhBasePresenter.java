/*
 * Loads the list for IGzhBaseView. It asks the model for the raw response and parses it into
 * FGzhEntity objects. Each entity is wrapped in a SortModel tagged with the upper-case first
 * character of characterParser.getSelling of its name, or "#" when that character is not A–Z. The
 * list is then sorted with PinyinComparator and handed to the view on the Android main thread.
 * Errors go to ToolUtils.doNetErroMsg, and both completion and error dismiss the loading
 * indicator. The view comes from BasePresent and must be attached before getGzhListData runs.
 */
package com.telbelix.chat.gzh.base.presenter;

import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseResponse;
import com.common.entity.FGzhEntity;
import com.common.net.req.GET_GZH_LISTDATA_REQ;
import com.common.util.ToolUtils;
import com.raltatec.jchat.view.pylistview.CharacterParser;
import com.raltatec.jchat.view.pylistview.PinyinComparator;
import com.raltatec.jchat.view.pylistview.SortModel;
import com.telbelix.chat.gzh.base.model.IGzhBaseModel;
import com.telbelix.chat.gzh.base.model.impl.GzhBaseModelImpl;
import com.telbelix.chat.gzh.base.view.IGzhBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GzhBasePresenter extends BasePresent<IGzhBaseView, IGzhBaseModel> {

    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    public GzhBasePresenter() {
        model = new GzhBaseModelImpl();
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
    }


    public void getGzhListData() {
        GET_GZH_LISTDATA_REQ req = new GET_GZH_LISTDATA_REQ();
        model.rx_GetGzhListData(req)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, List<SortModel<FGzhEntity>>>() {
                    @Override
                    public List<SortModel<FGzhEntity>> call(BaseResponse baseResponse) {
                        // Parses the response's datas into entities. An exception thrown here
                        // reaches onError instead of onNext.
                        List<FGzhEntity> fGzhEntities = FGzhEntity.fromJSONListAuto(baseResponse.datas, FGzhEntity.class);
                        List<SortModel<FGzhEntity>> mSortList = new ArrayList<SortModel<FGzhEntity>>();

                        // If getSelling returns an empty string, substring throws and the stream
                        // ends in onError.
                        for (int i = 0; i < fGzhEntities.size(); i++) {
                            SortModel sortModel = new SortModel<FGzhEntity>();
                            sortModel.setObj(fGzhEntities.get(i));
                            // 汉字转换成拼音
                            String sortString = characterParser.getSelling(fGzhEntities.get(i).getName()).substring(0, 1).toUpperCase();
                            // 正则表达式，判断首字母是否是英文字母
                            if (sortString.matches("[A-Z]")) {
                                // For example, getSelling output "wang" yields "W".
                                sortModel.setSortLetters(sortString.toUpperCase());
                            } else {
                                // Digits and symbols fall into the "#" group; for example, "9x"
                                // gives "#".
                                sortModel.setSortLetters("#");
                            }
                            mSortList.add(sortModel);
                        }

                        // Sorting has to happen before display, because the adapter's letter
                        // headers and SideBar jumps rely on each letter's rows being adjacent.
                        Collections.sort(mSortList, pinyinComparator);

                        return mSortList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Subscriber<List<SortModel<FGzhEntity>>>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext, so the list is already shown when loading is
                        // dismissed.
                        dismissLoading(view.getMContext());

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rx calls either onCompleted or onError, so both must dismiss loading.
                        ToolUtils.doNetErroMsg(view.getMContext(), e, true, true);
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onNext(List<SortModel<FGzhEntity>> res) {
                        // Runs on the main thread, so the view can update its adapter directly.
                        view.setListData(res);
                    }
                });
    }


}
