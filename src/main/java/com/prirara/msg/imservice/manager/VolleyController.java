/*
 * Holds one process-wide Volley RequestQueue, created lazily from the application context that
 * init stores, and lets callers add tagged requests, cancel them by tag and attach finish
 * listeners. init must run before the first getRequestQueue or addToRequestQueue call, because the
 * queue is built from the stored context.
 */
package com.prirara.msg.imservice.manager;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;

/**
 * Default volley request controller.
 *
 */
public class VolleyController {

    /**
     * volatile so that the double-checked lock in instance() hands other threads a fully built
     * object.
     */
    private static volatile VolleyController sInstance = null;

    private static final String TAG = VolleyController.class.getSimpleName();

    private RequestQueue requestQueue;

    private Context context;

    /**
     * The outer null check skips locking once the instance exists, and the inner check stops two
     * threads that both passed the outer one from creating two controllers.
     */
    public static VolleyController instance() {
        if (sInstance == null) {
            synchronized (VolleyController.class) {
                if (sInstance == null) {
                    sInstance = new VolleyController();
                }
            }
        }
        return sInstance;
    }

    private VolleyController() {
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, Object tag) {
        // Untagged requests get the class's simple name, the same tag the one-argument overload
        // sets, so cancelling that tag cancels both kinds.
        req.setTag(tag == null ? TAG : tag);
        VolleyLog.d("Adding request to queue: %s", req.getUrl());
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }

    }

    /**
     * If no request has created the queue yet, the listener is dropped without notice, and removal
     * and cancellation also do nothing in that case.
     */
    public void addRequestFinishedListener(RequestQueue.RequestFinishedListener listener) {
        if (requestQueue != null) {
            requestQueue.addRequestFinishedListener(listener);
        }
    }

    public void removeRequestFinishedListener(RequestQueue.RequestFinishedListener listener) {
        if (requestQueue != null) {
            requestQueue.removeRequestFinishedListener(listener);
        }
    }
}
