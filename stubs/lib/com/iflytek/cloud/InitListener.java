// Stand-in for the iFlytek speech SDK's InitListener (outside speech service), written from its callers.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
