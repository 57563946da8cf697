/*
 * Red-packet send request: seven public string fields, set by the caller, are copied into the
 * BaseRequest map under their own names.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/***
 * 发送红包时的请求数据封装
 *
 */

public class POST_SEND_REDPACKET_REQ extends BaseRequest {
    public String  total    ;	//红包总金额
    public String  coin    ;	//红包币种
    public String  memo    ;// 红包标语
    public String  num    ;	 //	红包个数
    public String  groupid    ;	//群聊组id
    public String  type    ;	// 红包类型
    public String  pwd    ;// 支付密码


    @Override
    public Map<String, String> bulitReqMap() {
        // Values are sent exactly as given; nothing here checks that num is positive or that total
        // is numeric, and unset fields become null entries.
        Map<String, String> datas = super.bulitReqMap();
        datas.put("total", total);
        datas.put("coin", coin);
        datas.put("memo", memo);
        datas.put("num", num);
        datas.put("groupid", groupid);
        datas.put("type", type);
        datas.put("pwd", pwd);
        return datas;
    }
}
