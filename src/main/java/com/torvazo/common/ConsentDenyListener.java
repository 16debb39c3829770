package com.torvazo.common;

/**
 * Refusal ends the process; the open-dialog flag is cleared first.
 */
class ConsentDenyListener implements com.torvazo.common.b.EventHandler {

    @Override
    public void handle(final Object... args) {
        ConsentPolicy.consentDialogShown = false;

        // Consent was refused: the application is closed.
        System.exit(0);
    }
}
