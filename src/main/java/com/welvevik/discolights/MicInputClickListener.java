/*
 * Switches input to the microphone when its option is clicked and inputType is not already 0. The
 * running source is told to stop and a new MicSource starts on its own thread.
 */
package com.welvevik.discolights;

import android.view.View;

final class MicInputClickListener implements View.OnClickListener
{
    private DiscoLightsActivity activity;
    
    MicInputClickListener(DiscoLightsActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View v)
    {
        if (v.getId() == R.id.setup_input_mic && activity.inputType != 0)
        {
            activity.audioSource.stop();
            
            activity.inputType = 0;
            activity.audioSource = new MicSource();
            new Thread(activity.audioSource).start();
        }
    }
}
