/*
 * Handler bound to an SDK17Wan owner whose switch has only a default branch, so every message is
 * ignored.
 */
package com.sdk;

import android.os.Handler;
import android.os.Message;

class SDK17WanHandler extends Handler
{
    final SDK17Wan owner;

    SDK17WanHandler(SDK17Wan owner)
    {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            default:
                return;
        }
    }
}
