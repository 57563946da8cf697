/*
 * Checked exception offering the four usual constructors, all delegating unchanged to Exception,
 * so throwing methods must declare it and callers must handle it.
 */
package com.common.exception;

public class PopWindwoExcpetion extends Exception {
    public PopWindwoExcpetion() {
        super();
    }

    public PopWindwoExcpetion(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public PopWindwoExcpetion(String detailMessage) {
        super(detailMessage);
    }

    public PopWindwoExcpetion(Throwable throwable) {
        super(throwable);
    }
}
