/*
 * Runnable that calls owner.registerUser with the user info and callback captured at construction,
 * so registration runs on whichever thread executes the task.
 */
package com.calnenex.osdk;

/**
 * Background task that performs the actual registration call.
 */
final class RegisterTask implements Runnable {
     final OsdkManager owner;
    private final UserInfo userInfo;
    private final EcgOpenApiCallback.RegisterCallback registerCallback;

    RegisterTask(OsdkManager owner, UserInfo newUserInfo,
                        EcgOpenApiCallback.RegisterCallback registerCallback) {
        this.owner = owner;
        this.userInfo = newUserInfo;
        this.registerCallback = registerCallback;
    }

    @Override
    public void run() {
        // The outcome reaches the caller only through registerCallback, since run itself returns
        // nothing.
        owner.registerUser(this.userInfo, this.registerCallback);
    }
}
