/*
 * Dialog listener for the exit prompt's cancel button; it only closes the dialog and keeps the
 * game running.
 */
package com.sdk;

import android.content.DialogInterface;

class SDK17WanExitCancelListener implements DialogInterface.OnClickListener
{
    final SDK17Wan owner;

    SDK17WanExitCancelListener(SDK17Wan owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
