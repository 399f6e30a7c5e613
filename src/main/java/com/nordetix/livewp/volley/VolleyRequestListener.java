package com.nordetix.livewp.volley;

import com.android.volley.VolleyError;

/**
 * The answer to a VolleyHelper request, on the main thread; httpFlag is the one the request carried.
 */
public interface VolleyRequestListener {

    /** The server answered with a body. */
    void onSuccess(String response, int httpFlag);

    /** The server answered with an error status; response is its body. */
    void onFail(String response, int httpFlag);

    /** No answer came: no connection, a timeout or a broken reply. */
    void onError(VolleyError error, int httpFlag);
}
