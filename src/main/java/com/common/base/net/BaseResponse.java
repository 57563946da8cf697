/*
 * Holds a server reply's code, data and message, read from JSON by fromJSON. Parse failures are
 * turned into an error state instead of being thrown.
 */
package com.common.base.net;

import com.alibaba.fastjson.JSONObject;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;

import java.io.Serializable;

public class BaseResponse implements Serializable{
    public int code;
    public String datas;
    public String msg;
    public BaseResponse()
    {

    }

    public void toJSON()
    {

    }
    public void fromJSON(String content) {

        try {
            JSONObject json = JSONObject.parseObject(content);
            code = json.getIntValue("code");
            // The "data" value is kept as a raw string so that subclasses can parse it further.
            datas = json.getString("data");
            msg = json.getString("msg");
        }catch (Exception e)
        {
            e.printStackTrace();
            // On failure, code becomes -1 and datas becomes empty, and msg takes a localized
            // string from the application resources.
            code = -1;
            datas = "";
            msg= MyApplication.getInstance2().getString(R.string.BaseRespones_string);
        }

    }

}
