/*
 * Reads a red packet entity and its list of grab records from the datas field, only after
 * super.fromJSON has run.
 */
package com.common.net.res;

import com.alibaba.fastjson.JSONObject;
import com.common.base.net.BaseResponse;
import com.common.entity.FRedPaketEntity;

import java.util.ArrayList;
import java.util.List;

public class GET_REDPACKET_GRAB_RECORD_RES extends BaseResponse {

    public List<FRedPaketEntity.GrabRecord> rows;
    public FRedPaketEntity redPack;

    @Override
    public void fromJSON(String json) {
        super.fromJSON(json);
        try {
            JSONObject jsonObject = JSONObject.parseObject(datas);
            redPack = new FRedPaketEntity();
            redPack.fromJSONAuto(jsonObject.getString("redPack"));
            rows = FRedPaketEntity.GrabRecord.fromJSONListAuto(jsonObject.getString("rows"), FRedPaketEntity.GrabRecord.class);
        } catch (Exception e) {
            redPack = new FRedPaketEntity();
            rows = new ArrayList<>();
        }
    }
}
