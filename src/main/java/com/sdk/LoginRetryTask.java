/*
 * Runnable that re-issues the platform login through the callback's owner, reusing its stored
 * activity and extra data.
 */
package com.sdk;

class LoginRetryTask implements Runnable
{
    final SDK17WanCallback callback;

    LoginRetryTask(SDK17WanCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        this.callback.owner.outFace.login(SDK17Wan.mainActivity, "myself", this.callback.owner.extraData);
    }
}
