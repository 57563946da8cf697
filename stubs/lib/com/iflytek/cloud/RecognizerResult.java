// Stand-in for the iFlytek speech SDK's RecognizerResult (outside speech service), written from its callers.
package com.iflytek.cloud;

/** 一段识别结果(result_type=json时为json文本) */
public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
