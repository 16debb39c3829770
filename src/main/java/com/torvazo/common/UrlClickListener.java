/*
 * Opens the stored URI with an ACTION_VIEW intent when the view is clicked. If no installed
 * activity can handle the intent, the ActivityNotFoundException is caught and a short toast is
 * shown instead.
 */
package com.torvazo.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class UrlClickListener implements View.OnClickListener {

    private final Uri uri;

    private final Context context;

    UrlClickListener(final Uri uri, final Context context) {
        this.uri = uri;

        this.context = context;
    }

    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            context.startActivity(intent);
        } catch (final ActivityNotFoundException e) {
            Toast.makeText(context, "Internet Browser not found.", Toast.LENGTH_SHORT).show();
        }
    }
}
