/*
 * Turns an asset list reply into a total amount string and a list of FACoin entries, one per
 * element of the faCoins array. Unlike the other responses here, it parses the whole json argument
 * rather than datas, so both keys are read from the top level of the reply.
 */
package com.common.net.res;

import com.alibaba.fastjson.JSONObject;
import com.common.base.net.BaseResponse;
import com.common.entity.FACoin;

import java.util.ArrayList;
import java.util.List;

/**
 * {"amount":"6789.6989",
 * "faCoins":[{"coinId":"2","coinName":"USBT","statusId":"1","avalidAmount":"1326.7536","amount":"2992.7639"},
 * {"coinId":"4","coinName":"ETH","statusId":"3","avalidAmount":"0","amount":"0"},
 * {"coinId":"5","coinName":"BTC","statusId":"3","avalidAmount":"0","amount":"0"},
 * {"coinId":"3","coinName":"LC",
 * "statusId":"1","avalidAmount":"2.5906","amount":"3796.935"},{"coinId":"1","coinName":"USDT","statusId":"1","avalidAmount":"0","amount":"0"},
 * {"coinId":"6","coinName":"EOS","statusId":"1","avalidAmount":"0","amount":"0"}]}
 */
public class GET_ASSETLISTINFO_RES extends BaseResponse {
    public String amount;
    public List<FACoin> faCoins;

    @Override
    public void fromJSON(String json) {
        super.fromJSON(json);
        try {
            JSONObject jsonObject = JSONObject.parseObject(json);
            amount = jsonObject.getString("amount");
            faCoins = FACoin.fromJSONListAuto(jsonObject.getString("faCoins"), FACoin.class);
        } catch (Exception e) {
            e.printStackTrace();
            amount = "";
            faCoins = new ArrayList<>();
        }
    }
}
