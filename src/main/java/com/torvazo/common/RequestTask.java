/*
 * Runs one cached request on a background thread: it records the attempt time, calls
 * HttpClient.execute with a new list, caches the lines on a 200 code and always posts a
 * TaskCallback carrying that list.
 */
package com.torvazo.common;

import android.util.Log;

import com.torvazo.common.beans.RequestBuilder;

import java.util.ArrayList;

class RequestTask implements Runnable {

    private final ListCallback callback;

    private final RequestBuilder request;

    final HttpClient client;

    RequestTask(HttpClient client, ListCallback callback, RequestBuilder request) {
        this.client = client;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void run() {
        // The list is passed to execute, so after an exception it may hold lines read before the
        // failure, and those still reach the callback.
        ArrayList list = new ArrayList();
        try {
            // Stamped before the request, so failures also count toward the retry timeout in
            // isExpired.
            client.prefs.edit().putLong(request.getCacheKey().getRequestTimeKey(), System.currentTimeMillis()).commit();

            try {
                int code = client.execute(request, list);

                if (code == 200) {
                    client.saveToCache(request.getCacheKey(), list);
                }
            }
            catch (Exception e) {
                Log.e(client.TAG, "request error: " + request.getCacheKey(), e);
            }
        }
        finally {
            if (callback != null) {
                // The list is delivered even when the request failed or returned a code other than
                // 200.
                client.messageHandler.obtainMessage(1, new TaskCallback(this, callback, list)).sendToTarget();
            }
        }
    }

}
