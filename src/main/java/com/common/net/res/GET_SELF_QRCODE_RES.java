/*
 * Copies the five string fields of the user's QR code card out of the datas object, read after
 * super.fromJSON has run.
 */
package com.common.net.res;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.common.base.net.BaseResponse;

import java.lang.ref.WeakReference;

public class GET_SELF_QRCODE_RES extends BaseResponse {

    public String avatr;//头像地址
    public String qrcode;//二维码内容
    public String nickname;//昵称
    public String id;//用户id
    public String url;


    public WeakReference<Bitmap> weakReference;

    @Override
    public void fromJSON(String json) {
        super.fromJSON(json);
        try {
            // A parse error is swallowed. Fields assigned before it keep their new values, and the
            // rest keep their old ones, which are null on a fresh object.
            JSONObject jsonObject = JSONObject.parseObject(datas);
            avatr = jsonObject.getString("avatr");
            qrcode = jsonObject.getString("qrcode");
            nickname = jsonObject.getString("nickname");
            id = jsonObject.getString("id");
            url = jsonObject.getString("url");
        } catch (Exception e) {
        }
    }
}
