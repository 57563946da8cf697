/*
 * A single final int constant, 111, kept for use as a request code.
 */
package com.common.constant;

public class NORConstant {
    //请求码
    public static final int REQUEST_CODE = 111;
}
