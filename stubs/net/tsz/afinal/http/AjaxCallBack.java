/*
 * Stand-in for the afinal library (net.tsz.afinal), which no registry serves: the callback that
 * FinalHttp.download reports to, on the main thread.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    /** count is the whole length in bytes, current what has arrived so far. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status when the server answered with an error, else 0. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
