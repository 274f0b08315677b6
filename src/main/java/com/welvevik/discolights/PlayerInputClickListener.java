/*
 * Switches input to the visualizer source when the player option is clicked and inputType is not
 * already 1. The current source is asked to stop and a new VisualizerSource runs on a fresh
 * thread.
 */
package com.welvevik.discolights;

import android.view.View;

final class PlayerInputClickListener implements View.OnClickListener
{
    private DiscoLightsActivity activity;
    
    PlayerInputClickListener(DiscoLightsActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View v)
    {
        if (v.getId() == R.id.setup_input_player && activity.inputType != 1)
        {
            activity.audioSource.stop();
            
            activity.inputType = 1;
            activity.audioSource = new VisualizerSource();
            new Thread(activity.audioSource).start();
        }
    }
}
