/*
 * Has the same four-key shape as the grab reply, t, f, m and ty, here parsed from the datas of a
 * send red packet reply after super.fromJSON.
 */
package com.common.net.res;

import com.alibaba.fastjson.JSONObject;
import com.common.base.net.BaseResponse;

public class POST_SEND_REDPACKET_RES extends BaseResponse {

    /**
     {
     "t": "redπackSuccess",
     "f": "1",
     "m": "红包发送成功",
     "ty": "1"
     }
     **/
    public String t;
    public String f;
    public String m;
    public String ty;

    @Override
    public void fromJSON(String json) {
        super.fromJSON(json);
        try {
            JSONObject jsonObject = JSONObject.parseObject(datas);
            t = jsonObject.getString("t");
            f = jsonObject.getString("f");
            m = jsonObject.getString("m");
            ty = jsonObject.getString("ty");

        } catch (Exception e) {
            // On failure the trace is printed, and unassigned fields keep their previous values.
            e.printStackTrace();
        }
    }
}
