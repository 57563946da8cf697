/*
 * Submits real-name verification: the name split into true_name and surname, the id card number,
 * city, address and three image strings pic_1 to pic_3. IndentityImgEntity documents url as the
 * address to submit after an image upload.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 提交实名认证
 */
public class POST_IDENTITY_REQ extends BaseRequest {
    public String true_name;
    public String surname;
    public String idcard;
    public String city;
    public String address;
    public String pic_1;
    public String pic_2;
    public String pic_3;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("true_name", true_name);
        datas.put("surname", surname);
        datas.put("idcard", idcard);
        datas.put("city", city);
        datas.put("address", address);
        datas.put("pic_1", pic_1);
        datas.put("pic_2", pic_2);
        datas.put("pic_3", pic_3);
        return datas;
    }
}
