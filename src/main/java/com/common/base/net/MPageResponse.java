/*
 * Paged reply that first parses the common fields, then reads offset, limit, total and rows from
 * the data string. Any failure resets the paging fields to an empty page.
 */
package com.common.base.net;

import com.alibaba.fastjson.JSONObject;
import com.common.base.BaseEntity;
import com.common.util.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class MPageResponse<T extends BaseEntity> extends BaseResponse {
    public int offset;
    public int limit ;
    public String total;
    public List<T> rows ;

    @Override
    public void fromJSON(String content) {
        super.fromJSON(content);
        try {
            // If the base parse failed, datas is empty, so this step fails too and lands in the
            // catch.
            JSONObject json = JSONObject.parseObject(datas);
            offset = ToolUtils.String2Int(json.getString("offset"));
            limit = ToolUtils.String2Int(json.getString("limit"));
            total = json.getString("total");
            // Rows are built from the row JSON using the element class from getBeanType.
            rows = BaseEntity.fromJSONListAuto(json.getString("rows"), getBeanType());

        }catch (Exception e)
        {
            // On failure the page is offset 0, limit 0, total "0" and an empty list, never null.
            offset = 0;
            limit = 0;
            total = "0";
            rows = new ArrayList<>();
        }


    }

    /**
     * Subclasses supply the element class, because the type argument is erased at runtime.
     */
    public abstract Class<T> getBeanType();
}
