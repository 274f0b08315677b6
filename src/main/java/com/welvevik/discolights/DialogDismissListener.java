/*
 * Whenever the setup dialog is dismissed, by any means, this tells the activity through
 * onSetupDialogClosed.
 */
package com.welvevik.discolights;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener
{
    private DiscoLightsActivity activity;
    
    DialogDismissListener(DiscoLightsActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onDismiss(DialogInterface dialog)
    {
        activity.onSetupDialogClosed();
    }
}
