/*
 * Calls the activity's onSetupDialogClosed when a dialog button is clicked. The which argument is
 * ignored, so every button acts the same.
 */
package com.welvevik.discolights;

import android.content.DialogInterface;

final class DialogOkListener implements DialogInterface.OnClickListener
{
    private DiscoLightsActivity activity;

    DialogOkListener(DiscoLightsActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        activity.onSetupDialogClosed();
    }
}
