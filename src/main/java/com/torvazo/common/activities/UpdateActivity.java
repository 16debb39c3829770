/*
 * Shows a new-version notice built from intent extras and sends the user to a package's store
 * listing. The update button opens the listing through UpdateClickListener, which reads the
 * package-private packageName. The cancel button goes to UpdateCancelListener. A mandatory update
 * hides the cancel button and widens the update button, so updating is the only choice left. An
 * optional ViewStyle overrides backgrounds and text appearances where its values are positive.
 */
package com.torvazo.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvazo.common.AppUtils;
import com.torvazo.common.ViewIds;
import com.torvazo.common.LayoutIds;
import com.torvazo.common.StringIds;
import com.torvazo.common.beans.ViewStyle;

public class UpdateActivity extends Activity {
    private static final String TAG = UpdateActivity.class.getName();
    /**
     * Package-private so that UpdateClickListener can read it; onCreate settles it before the
     * listeners are attached.
     */
    String packageName;
    private RelativeLayout rootLayout;
    private RelativeLayout headerLayout;
    private TextView titleView;
    private TextView subjectView;
    private TextView messageView;
    private ImageView logoView;
    private Button updateButton;
    private Button cancelButton;
    private String appName;
    private String versionName;
    private int logoId;
    private boolean mandatory;
    private ViewStyle viewStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.update);
        rootLayout = (RelativeLayout) findViewById(ViewIds.relativeLayoutRoot);
        headerLayout = (RelativeLayout) findViewById(ViewIds.relativeLayoutHeader);
        titleView = (TextView) findViewById(ViewIds.textViewTitle);
        subjectView = (TextView) findViewById(ViewIds.textViewSubject);
        messageView = (TextView) findViewById(ViewIds.textViewMessage);
        logoView = (ImageView) findViewById(ViewIds.imageViewLogo);
        updateButton = (Button) findViewById(ViewIds.buttonUpdate);
        cancelButton = (Button) findViewById(ViewIds.buttonCancel);
        Intent intent = getIntent();
        appName = intent.getStringExtra("app-name");
        logoId = intent.getIntExtra("logo-id", -1);
        versionName = intent.getStringExtra("version-name");
        packageName = intent.getStringExtra("package-name");
        mandatory = intent.getBooleanExtra("mandatory-update", false);
        viewStyle = intent.getParcelableExtra("view-style");
        // A blank value or the literal "none", in any letter case, falls back to this app's own
        // package, so the store link then points at the running app.
        if (AppUtils.isBlank(packageName) || packageName.equalsIgnoreCase("none")) packageName = getPackageName();
        updateButton.setOnClickListener(new UpdateClickListener(this));
        cancelButton.setOnClickListener(new UpdateCancelListener(this));
        titleView.setText(appName);
        logoView.setImageResource(logoId);
        // Example: with version name 2.1, the subject reads the new-version string followed by "
        // (2.1)".
        subjectView.setText(getString(StringIds.new_version_available) + " (" + versionName + ")");
        messageView.setText(getString(StringIds.new_version_message));
        if (mandatory) {
            cancelButton.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = updateButton.getLayoutParams();
            // 220 dp is converted to pixels for this device's density before it becomes the button
            // width.
            params.width = AppUtils.dpToPixels(this, 220);
            updateButton.setLayoutParams(params);
        }

        if (viewStyle != null) {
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
                // The subject and the message share the message text appearance.
                subjectView.setTextAppearance(this, viewStyle.getMessageTextAppearance());
                messageView.setTextAppearance(this, viewStyle.getMessageTextAppearance());
            }
            // As on the crash screen, buttons are restyled only when both values are positive.
            if (viewStyle.getButtonBackground() > 0 && viewStyle.getButtonTextAppearance() > 0) {
                updateButton.setBackgroundResource(viewStyle.getButtonBackground());
                updateButton.setTextAppearance(this, viewStyle.getButtonTextAppearance());
                cancelButton.setBackgroundResource(viewStyle.getButtonBackground());
                cancelButton.setTextAppearance(this, viewStyle.getButtonTextAppearance());
            }
        }
    }
}
