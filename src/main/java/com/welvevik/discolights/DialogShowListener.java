/*
 * When the dialog appears, the speed seek bar is prepared through the activity's initSpeedBar. It
 * is hidden if the native renderer reports mode 0; otherwise its visibility is left unchanged.
 */
package com.welvevik.discolights;

import android.content.DialogInterface;
import android.view.View;
import android.widget.SeekBar;

final class DialogShowListener implements DialogInterface.OnShowListener
{
    private DiscoLightsActivity activity;
    private SeekBar bar;
    
    DialogShowListener(DiscoLightsActivity activity, SeekBar bar)
    {
        this.activity = activity;
        this.bar = bar;
    }
    
    public final void onShow(DialogInterface dialog)
    {
        DiscoLightsActivity.initSpeedBar(bar);
        if (ColorPanel.getMode() == 0)
            bar.setVisibility(View.GONE);
    }
}
