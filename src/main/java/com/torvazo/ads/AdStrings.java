/*
 * Holds fixed integer string resource identifiers for ad messages and for Google Play services and
 * sign-in texts.
 */
package com.torvazo.ads;

public final class AdStrings {

	/**
	 * Used as the fallback item's description for any load error code other than 2.
	 */
	public static final int ad_not_available = 2131099675;

	/**
	 * Used as the title of the fallback item that FallbackAdLoadListener builds.
	 */
	public static final int ad_space = 2131099674;

	public static final int auth_client_needs_enabling_title = 2131099669;

	public static final int auth_client_needs_installation_title = 2131099670;

	public static final int auth_client_needs_update_title = 2131099671;

	public static final int auth_client_play_services_err_notification_msg = 2131099672;

	public static final int auth_client_requested_by_msg = 2131099673;

	public static final int auth_client_using_bad_version_title = 2131099668;

	public static final int common_google_play_services_enable_button = 2131099654;

	public static final int common_google_play_services_enable_text = 2131099653;

	public static final int common_google_play_services_enable_title = 2131099652;

	public static final int common_google_play_services_install_button = 2131099651;

	public static final int common_google_play_services_install_text_phone = 2131099649;

	public static final int common_google_play_services_install_text_tablet = 2131099650;

	public static final int common_google_play_services_install_title = 2131099648;

	public static final int common_google_play_services_invalid_account_text = 2131099660;

	public static final int common_google_play_services_invalid_account_title = 2131099659;

	public static final int common_google_play_services_network_error_text = 2131099658;

	public static final int common_google_play_services_network_error_title = 2131099657;

	public static final int common_google_play_services_unknown_issue = 2131099661;

	public static final int common_google_play_services_unsupported_date_text = 2131099664;

	public static final int common_google_play_services_unsupported_text = 2131099663;

	public static final int common_google_play_services_unsupported_title = 2131099662;

	public static final int common_google_play_services_update_button = 2131099665;

	public static final int common_google_play_services_update_text = 2131099656;

	public static final int common_google_play_services_update_title = 2131099655;

	public static final int common_signin_button_text = 2131099666;

	public static final int common_signin_button_text_long = 2131099667;

	/**
	 * Used as the fallback item's description when the ad load fails with error code 2.
	 */
	public static final int internet_offline = 2131099676;

}
