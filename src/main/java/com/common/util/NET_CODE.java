/*
 * Integer status codes for network request results, kept as named constants.
 */
package com.common.util;

public class NET_CODE {
    //网络请求
    public static final int C_M1 = -1;//接口出现异常
    public static final int C_200 = 200;//接口返回正常
    public static final int C_401 = 40001;//登录模块的异常
    public static final int C_403 = 40003;//用户没有权限，跳转登陆
    public static final int C_MONEY_PWD = 40009;//未设置资金密码
    public static final int C_10009 = 10009;

}
