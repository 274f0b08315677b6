/*
 * Keeps the activity's static speedProgress in step with the seek bar. It sets the renderer to
 * mode 1 with a speed that progressToSpeed derives from the progress and the bar's maximum. Any
 * change, even one made from code, forces mode 1.
 */
package com.welvevik.discolights;

import android.widget.SeekBar;

final class ModeSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    private DiscoLightsActivity activity;
    
    ModeSeekBarListener(DiscoLightsActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        DiscoLightsActivity.speedProgress = progress;
        ColorPanel.setMode(1, DiscoLightsActivity.progressToSpeed(progress, seekBar.getMax()));
    }
    
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
        
    }
    
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
                        
    }
}
