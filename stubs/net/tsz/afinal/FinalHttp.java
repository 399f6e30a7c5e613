/*
 * Stand-in for the afinal library (net.tsz.afinal), which no registry serves: a real HTTP download
 * to a file through HttpURLConnection (so the JVM's proxy settings apply), each on its own thread,
 * with its callbacks delivered on the main thread.
 */
package net.tsz.afinal;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;

public class FinalHttp {

    /** Downloads url into the file target (its folders are made) and returns the handle. */
    public HttpHandler<File> download(String url, String target, AjaxCallBack<File> callBack) {
        HttpHandler<File> handler = new HttpHandler<File>(url, target, callBack);
        new Thread(handler, "FinalHttp download").start();
        return handler;
    }
}
