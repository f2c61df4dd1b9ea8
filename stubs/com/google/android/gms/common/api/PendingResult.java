// Stand-in for Google Play services' PendingResult: the stand-in answers at once, calling the callback synchronously.
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
