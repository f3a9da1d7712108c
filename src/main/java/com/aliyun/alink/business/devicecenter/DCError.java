/*
 * Plain error value holding a code, an optional subCode, a message and an optional cause; all four
 * fields are public and mutable, and the shorter constructors chain into the four-argument one.
 */
package com.aliyun.alink.business.devicecenter;

public class DCError {
    public String code;
    public String subCode;
    public String message;
    public Throwable throwable;

    public DCError(String code, String message) {
        // Delegates with a null throwable, so both subCode and throwable end up null.
        this(code, message, null);
    }

    public DCError(String code, String message, Throwable throwable) {
        this(code, null, message, throwable);
    }

    public DCError(String code, String subCode, String message, Throwable throwable) {
        this.code = code;
        this.subCode = subCode;
        this.message = message;
        this.throwable = throwable;
    }

    @Override
    public String toString() {
        // Null fields print as the text null; throwable contributes its own toString.
        return "DCError{" +
                "code='" + code + '\'' +
                ", subCode='" + subCode + '\'' +
                ", message='" + message + '\'' +
                ", throwable=" + throwable +
                '}';
    }
}
