/*
 * Sends JSON bodies by POST through one lazily created Volley queue and routes each outcome to a
 * VolleyRequestListener, tagged with the caller's httpFlag so one listener can tell several
 * requests apart. Errors that carry an HTTP response go to onFail with their body; the rest go to
 * onError.
 */
package com.nordetix.livewp.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.nio.charset.StandardCharsets;

/**
 * The app's JSON requests, on one Volley queue.
 */
public class VolleyHelper {

    private static RequestQueue mQueue;

    /**
     * Synchronized so two threads on first use cannot build two queues; the application context
     * keeps the queue from holding an activity.
     */
    private static synchronized RequestQueue getQueue(Context context) {
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return mQueue;
    }

    /** POSTs json to url; the answer goes to listener with httpFlag. */
    public static void Request_Post(Context context, final VolleyRequestListener listener, String url,
                                    final String json, final int httpFlag) {
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onSuccess(response, httpFlag);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network response means the server did answer, with an error status, so
                        // its body is decoded as UTF-8 and passed on.
                        if (error.networkResponse != null) {
                            listener.onFail(new String(error.networkResponse.data, StandardCharsets.UTF_8), httpFlag);
                        } else {
                            listener.onError(error, httpFlag);
                        }
                    }
                }) {
            @Override
            public String getBodyContentType() {
                // The declared charset matches the UTF-8 encoding getBody uses.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return json.getBytes(StandardCharsets.UTF_8);
            }
        };
        // Volley runs the request off the main thread and posts the listener calls back to it.
        getQueue(context).add(request);
    }
}
