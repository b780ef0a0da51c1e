/*
 * Dialog listener for the exit prompt's confirm button: it closes the dialog, lets OutFace quit,
 * finishes the activity, then ends the process.
 */
package com.sdk;

import android.content.DialogInterface;

class SDK17WanExitOkListener implements DialogInterface.OnClickListener
{
    final SDK17Wan owner;

    SDK17WanExitOkListener(SDK17Wan owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        this.owner.outFace.outQuit(SDK17Wan.mainActivity);
        SDK17Wan.mainActivity.finish();
        System.exit(0);
    }
}
