/*
 * Checked exception with the four standard Exception constructors, each passing its message and
 * cause straight to the superclass; callers must catch or declare it.
 */
package com.common.exception;

public class NeedLoginException extends Exception {
    public NeedLoginException() {
        super();
    }

    public NeedLoginException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NeedLoginException(String detailMessage) {
        super(detailMessage);
    }

    public NeedLoginException(Throwable throwable) {
        super(throwable);
    }
}
