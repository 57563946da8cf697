/*
 * Fetches the country and region list from the model and turns each entry into a SortModel keyed
 * by the first pinyin letter of its display name. It then sorts the list and hands it to the view.
 * The language saved in ACache picks the name: the Chinese name when it is "zh_cn" in any letter
 * case, otherwise getName. Parsing and sorting run on the io scheduler, while the loading dialog
 * and the view update stay on the main thread.
 */
package com.telbelix.myself.area.presenter;

import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseResponse;
import com.common.constant.ACEConstant;
import com.common.db.ACache;
import com.common.entity.AreaEntity;
import com.common.util.ToolUtils;
import com.raltatec.jchat.view.pylistview.CharacterParser;
import com.raltatec.jchat.view.pylistview.PinyinComparator;
import com.raltatec.jchat.view.pylistview.SortModel;
import com.telbelix.myself.area.model.IAreaModel;
import com.telbelix.myself.area.model.impl.AreaModelImpl;
import com.telbelix.myself.area.view.IAreaView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 加载国家/地区列表，按显示名称（简体中文用中文名）的拼音首字母分组排序
 */
public class AreaPresenter extends BasePresent<IAreaView, IAreaModel> {

    /**
     * Shared instance from getInstance that converts names to their pinyin spelling.
     */
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    public AreaPresenter() {
        model = new AreaModelImpl();
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
    }

    public void getAreaListData() {
        // The language is read once per call, before subscribing, so a language change takes
        // effect on the next load.
        final boolean chinese = "zh_cn".equalsIgnoreCase(ACache.get(view.getMContext()).getAsString(ACEConstant.CURRENTLANGUAGE_ID));
        // subscribeOn(mainThread) makes the doOnSubscribe loading dialog appear on the UI thread.
        // The later observeOn(io) moves the JSON parsing and sorting off it.
        model.rx_GetAreaListData()
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading(view.getMContext());
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, List<SortModel<AreaEntity>>>() {
                    @Override
                    public List<SortModel<AreaEntity>> call(BaseResponse baseResponse) {
                        List<AreaEntity> areas = AreaEntity.fromJSONListAuto(baseResponse.datas, AreaEntity.class);
                        List<SortModel<AreaEntity>> mSortList = new ArrayList<SortModel<AreaEntity>>();
                        for (AreaEntity area : areas) {
                            SortModel<AreaEntity> sortModel = new SortModel<AreaEntity>();
                            sortModel.setObj(area);
                            String name = chinese ? area.getChinese() : area.getName();
                            // Only the first letter of the spelling is kept, upper-cased, so a
                            // name spelled "zhongguo" gives "Z".
                            String sortString = characterParser.getSelling(name).substring(0, 1).toUpperCase();
                            // Anything outside A to Z, such as a digit or symbol, is grouped under
                            // "#".
                            sortModel.setSortLetters(sortString.matches("[A-Z]") ? sortString : "#");
                            mSortList.add(sortModel);
                        }
                        // Sorting is done here on the io thread, so the list reaches the view
                        // already in display order.
                        Collections.sort(mSortList, pinyinComparator);
                        return mSortList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<SortModel<AreaEntity>>>() {
                    @Override
                    public void onCompleted() {
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the stream without onCompleted, so the loading dialog is
                        // also dismissed here.
                        ToolUtils.doNetErroMsg(view.getMContext(), e, true, true);
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onNext(List<SortModel<AreaEntity>> res) {
                        view.setListData(res);
                    }
                });
    }
}
