/*
 * Payment-password check request: five public strings are added to the BaseRequest map under keys
 * equal to their field names.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 *
 * 检查支付密码是否正确
 *
 */
public class POST_CHECK_PAY_PSW_REQ extends BaseRequest {
    public String trade_no;
    public String merchant_id;
    public String amount;
    public String pwd;
    public String assets;

    @Override
    public Map<String, String> bulitReqMap() {
        // These puts come after the base map is built, so they replace any same-named base
        // entries, and unset fields go in as null values.
        Map<String, String> datas = super.bulitReqMap();
        datas.put("trade_no", trade_no);//订单号
        datas.put("merchant_id", merchant_id);//商户号
        datas.put("amount", amount);//支付金额
        datas.put("pwd", pwd);//支付密码
        datas.put("assets", assets);//支付币种
        return datas;
    }
}
