/*
 * Forwards seek bar movement to the native renderer as the bands setting. The progress value goes
 * straight through as the bands id, whether the user or code changed it.
 */
package com.welvevik.discolights;

import android.widget.SeekBar;

final class BandsSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    private DiscoLightsActivity activity;
    
    BandsSeekBarListener(DiscoLightsActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        ColorPanel.setBandsId(progress);
    }

    public final void onStartTrackingTouch(SeekBar seekBar)
    {
        
    }
    
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
        
    }
}
