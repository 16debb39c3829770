/*
 * Shows an unexpected-error screen built from intent extras (app name, logo, an optional view
 * style and the error itself) and lets the user dismiss it or send a report. Cancel finishes the
 * activity. Send hides both buttons, shows progress and calls sendErrorReport. When offline, that
 * method restores the buttons; otherwise it runs ErrorSendTask on a new thread. The task posts
 * SendCompleteTask back to the UI thread, which thanks the user and relaunches the app. The helper
 * classes read the package-private fields.
 */
package com.torvazo.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvazo.common.AppUtils;
import com.torvazo.common.ViewIds;
import com.torvazo.common.LayoutIds;
import com.torvazo.common.StringIds;
import com.torvazo.common.beans.UnexError;
import com.torvazo.common.beans.ViewStyle;

public class CrashActivity extends Activity {
    /**
     * Log tag that ErrorSendTask also uses.
     */
    static final String TAG = CrashActivity.class.getName();
    private RelativeLayout rootLayout;
    private RelativeLayout headerLayout;
    private TextView titleView;
    TextView messageView;
    private TextView contentView;
    private ImageView logoView;
    Button cancelButton;
    Button sendButton;
    ProgressBar progressBar;
    private String appName;
    private int logoId;
    private ViewStyle viewStyle;
    UnexError unexError;

    final void sendErrorReport() {
        // The offline path undoes what CrashSendListener did before calling here, so the user can
        // retry or cancel.
        if (!AppUtils.isNetworkAvailable(this)) {
            cancelButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            messageView.setText(getString(StringIds.report_error_description));
            Toast.makeText(this, getString(StringIds.internet_offline_try_again), Toast.LENGTH_LONG).show();
        } else {
            // The network request runs off the UI thread and reports back through runOnUiThread.
            new Thread(new ErrorSendTask(this)).start();
        }
    }

    final void restartApp() {
        // NEW_TASK together with CLEAR_TOP starts the app fresh; finishing afterwards removes this
        // screen.
        AppUtils.launchApp(this, getPackageName(), (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.crash);
        rootLayout = (RelativeLayout) findViewById(ViewIds.relativeLayoutRoot);
        headerLayout = (RelativeLayout) findViewById(ViewIds.relativeLayoutHeader);
        titleView = (TextView) findViewById(ViewIds.textViewTitle);
        messageView = (TextView) findViewById(ViewIds.textViewMessage);
        contentView = (TextView) findViewById(ViewIds.textViewContent);
        logoView = (ImageView) findViewById(ViewIds.imageViewLogo);
        cancelButton = (Button) findViewById(ViewIds.buttonCancel);
        sendButton = (Button) findViewById(ViewIds.buttonSent);
        progressBar = (ProgressBar) findViewById(ViewIds.progressBar);
        cancelButton.setOnClickListener(new CrashCancelListener(this));
        sendButton.setOnClickListener(new CrashSendListener(this));
        AppUtils.enableMarquee(titleView);
        Intent intent = getIntent();
        appName = intent.getStringExtra("app-name");
        // -1 is the fallback when no logo id was passed.
        logoId = intent.getIntExtra("logo-id", -1);
        viewStyle = intent.getParcelableExtra("view-style");
        // The error is used right below and later by ErrorSendTask, so the launching intent must
        // include it.
        unexError = intent.getParcelableExtra("unex-error");
        titleView.setText(appName + " - " + getString(StringIds.unexpected_error));
        logoView.setImageResource(logoId);
        messageView.setText(getString(StringIds.report_error_description));
        // The error's string form is rendered as HTML in the content view.
        contentView.setText(Html.fromHtml(unexError.toString()));

        if (viewStyle != null) {
            // Each style value is applied only when it is positive, so zero leaves the layout's
            // default.
            if (viewStyle.getRootBackground() > 0) {
                rootLayout.setBackgroundResource(viewStyle.getRootBackground());
            }
            if (viewStyle.getHeaderBackground() > 0) {
                headerLayout.setBackgroundResource(viewStyle.getHeaderBackground());
            }
            if (viewStyle.getTitleTextAppearance() > 0) {
                titleView.setTextAppearance(this, viewStyle.getTitleTextAppearance());
            }
            if (viewStyle.getMessageTextAppearance() > 0) {
                messageView.setTextAppearance(this, viewStyle.getMessageTextAppearance());
            }
            // Buttons are restyled only when both the background and the text appearance are set,
            // and both buttons get the same style.
            if (viewStyle.getButtonBackground() > 0 && viewStyle.getButtonTextAppearance() > 0) {
                sendButton.setBackgroundResource(viewStyle.getButtonBackground());
                sendButton.setTextAppearance(this, viewStyle.getButtonTextAppearance());
                cancelButton.setBackgroundResource(viewStyle.getButtonBackground());
                cancelButton.setTextAppearance(this, viewStyle.getButtonTextAppearance());
            }
        }
    }
}
