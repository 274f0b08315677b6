/*
 * Turns the mode toggle into renderer state. Checked shows the speed bar and sets mode 1 with the
 * speed taken from the bar's current position. Unchecked hides the bar and sets mode 0 with speed
 * 0.
 */
package com.welvevik.discolights;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

final class ModeToggleListener implements CompoundButton.OnCheckedChangeListener
{
    private DiscoLightsActivity activity;
    private SeekBar bar;

    ModeToggleListener(DiscoLightsActivity activity, SeekBar bar)
    {
        this.activity = activity;
        this.bar = bar;
    }
    
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {        
        if (isChecked)
        {
            bar.setVisibility(View.VISIBLE);
            ColorPanel.setMode(1, DiscoLightsActivity.progressToSpeed(bar.getProgress(), bar.getMax()));
        }
        else
        {
            bar.setVisibility(View.GONE);
            ColorPanel.setMode(0, 0);
        }
    }
}
