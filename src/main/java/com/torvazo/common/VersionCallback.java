/*
 * Receives the version-check reply and passes its first element, the Base64 version string, to
 * UpdateChecker.handleVersionInfo; an empty list is ignored.
 */
package com.torvazo.common;

import java.util.List;

class VersionCallback implements ListCallback {

	final UpdateChecker updateChecker;
		
	VersionCallback(UpdateChecker updateChecker) {		
		this.updateChecker = updateChecker;		
	}		

	@Override
	public void onListLoaded(List data) {						
		if (! data.isEmpty()) {
			String b64VersionInfo = (String) data.get(0);
			updateChecker.handleVersionInfo(b64VersionInfo);			
		}		
	}
}
