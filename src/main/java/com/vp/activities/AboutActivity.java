package com.vp.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.torvazo.common.AppUtils;
import com.torvazo.videopopup.R;

public class AboutActivity extends BaseActivity {
	
	private TextView appNameView;
	private TextView versionView;
	private TextView companyView;
	private TextView rightsView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.about);

        appNameView = (TextView)findViewById(R.id.textViewAppName);
        versionView = (TextView)findViewById(R.id.textViewVersion);
        companyView = (TextView)findViewById(R.id.textViewCompany);
        rightsView = (TextView)findViewById(R.id.textViewRights);

        appNameView.setText(getString(R.string.app_name));
        // The version line is the localized version label, one space, then the installed version
        // name from AppUtils.
        versionView.setText(getString(R.string.version) + " " + AppUtils.getVersionName(this));
		companyView.setText("© 2015 Sample Studio");
		rightsView.setText(getString(R.string.all_rights_reserved));
	}
}
