/*
 * Three final string constants, each equal to its own field name, so no two values collide.
 */
package com.common.constant;

public class BROConstant {
    public static final String CLOSE_TRAGETACT_ACTION = "CLOSE_TRAGETACT_ACTION";
    public static final String EXIT_APP_ACTION = "EXIT_APP_ACTION";
    public static final String LOGIN_SUCCESS_ACTION = "LOGIN_SUCCESS_ACTION";
}
