/*
 * Hands a finished RequestTask's result list to its ListCallback when the posted message is
 * handled, ignoring any arguments passed to handle.
 */
package com.torvazo.common;

import com.torvazo.common.b.EventHandler;

import java.util.List;

class TaskCallback implements EventHandler {

    private final List results;

    private final ListCallback callback;

    final RequestTask task;

    TaskCallback(RequestTask task, ListCallback callback, List results) {
        this.task = task;
        this.callback = callback;
        this.results = results;
    }

    @Override
    public void handle(Object... args) {
        callback.onListLoaded(results);
    }
}
