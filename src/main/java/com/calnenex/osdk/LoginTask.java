/*
 * Runnable that calls owner.loginUser with the stored username and callback, so the login runs on
 * whichever thread executes the task; the callback is passed on exactly as given.
 */
package com.calnenex.osdk;

/**
 * Background task that performs the actual login call.
 */
final class LoginTask implements Runnable {
     final OsdkManager owner;
    private final String username;
    private final EcgOpenApiCallback.LoginCallback loginCallback;

    LoginTask(OsdkManager owner, String someUsername,
                     EcgOpenApiCallback.LoginCallback loginCallback) {
        this.owner = owner;
        this.username = someUsername;
        this.loginCallback = loginCallback;
    }

    @Override
    public void run() {
        owner.loginUser(this.username, this.loginCallback);
    }
}
