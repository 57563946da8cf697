/*
 * Carries the server return code in netCode, next to msg, which is also passed to the parent as
 * the exception message.
 */
package com.common.exception;

/**
 * 接口返回码不是200或网络失败时抛出，netCode为返回码
 */
public class NetException extends Exception {
    public int netCode;
    public String msg;

    public NetException(int netCode, String msg) {
        super(msg);
        this.netCode = netCode;
        this.msg = msg;
    }
}
