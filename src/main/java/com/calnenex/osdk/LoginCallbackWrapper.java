/*
 * Wraps a caller's login callback so that owner.loggedIn is updated before the caller is told the
 * result. On success it also hands the saved settings to the uploader. A null inner callback is
 * allowed and is simply not called.
 */
package com.calnenex.osdk;

import com.calnenex.storage.SettingsData;

/**
 * Wrapper that tracks login state before forwarding the callback.
 */
final class LoginCallbackWrapper implements EcgOpenApiCallback.LoginCallback {
     final OsdkManager owner;
    private final EcgOpenApiCallback.LoginCallback loginCallback;

    LoginCallbackWrapper(OsdkManager owner, EcgOpenApiCallback.LoginCallback loginCallback) {
        this.owner = owner;
        this.loginCallback = loginCallback;
    }

    @Override
    public void loginFailed(EcgOpenApiCallback.LOGIN_FAIL_MSG reason) {
        LoginCallbackWrapper.this.owner.loggedIn.set(false);
        if (loginCallback != null) {
            loginCallback.loginFailed(reason);
        }
    }

    @Override
    public void loginOk() {
        LoginCallbackWrapper.this.owner.loggedIn.set(true);
        SettingsData account = this.owner.userManager.loadSettings();
        UploadManager2 uploader = LoginCallbackWrapper.this.owner.uploader;
        // Settings that report themselves as incomplete are not handed on. Otherwise they become
        // the uploader's latestRequest, which is written under uploader.lock because the uploader
        // shares that field.
        if (!account.isIncomplete()) {
            synchronized (uploader.lock) {
                uploader.latestRequest = account;
            }
        }
        if (this.loginCallback != null) {
            this.loginCallback.loginOk();
        }
    }
}
