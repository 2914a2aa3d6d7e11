// Stand-in for Play services' Status (not the real library): the outcome code of a Play services
// call, as carried by a GoogleSignInResult. Codes 0 and below are success.
package com.google.android.gms.common.api;

public final class Status {

    public static final int SUCCESS = 0;
    public static final int SIGN_IN_FAILED = 12500;
    public static final int SIGN_IN_CANCELLED = 12501;

    private final int code;
    private final String message;

    public Status(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** isSuccess() */
    public boolean P0() {
        return code <= SUCCESS;
    }

    int code() {
        return code;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + code + ", message=" + message + "}";
    }
}
