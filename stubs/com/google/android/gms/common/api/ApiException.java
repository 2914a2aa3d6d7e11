// Stand-in for Play services' ApiException (not the real library): a failed Play services call,
// carrying its Status.
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    public ApiException(Status status) {
        super(status.code() + ": " + status);
    }
}
