/*
 * Serializable request base. bulitReqMap returns a new empty HashMap on each call, and subclasses
 * may override it.
 */
package com.common.base.net;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseRequest implements Serializable{

    public List<BaseMulitRequest> baseMulitRequests;


    public Map<String,String> bulitReqMap()
    {
        Map<String,String> map = new HashMap<String,String>();
        return map;
    }
}
