package com.mitalix.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's single Volley request queue. Created once in KymApplication.onCreate().
 */
public class ApiService {

    private static ApiService instance;

    private final RequestQueue mRequestQueue;

    private ApiService(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static void init(Context context) {
        instance = new ApiService(context);
    }

    public static ApiService get() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }

    /**
     * Queues the request under a tag, so that {@link #cancel(String)} can drop it later.
     */
    public <T> void addToRequestQueue(String tag, Request<T> request) {
        request.setTag(tag);
        mRequestQueue.add(request);
    }

    public void cancel(String tag) {
        mRequestQueue.cancelAll(tag);
    }

    /**
     * Cancels every request still waiting or in flight; their listeners are not called.
     */
    public void cancelAll() {
        mRequestQueue.cancelAll((RequestQueue.RequestFilter) request -> true);
    }
}
