/*
 * Captures FFT data through the platform Visualizer instead of polling. onStart sets the largest
 * allowed capture size and the highest capture rate, with waveform capture off and FFT capture on,
 * after which the listener delivers data on its own. onStop disables and releases the visualizer.
 */
package com.welvevik.discolights;

import android.media.audiofx.Visualizer;

/**
 * Audio source from internal visualizer.
 * 
 *
 */
public final class VisualizerSource extends AudioSource
{
    private static int sampleRate = 44100;
    private static int bytesPerSample = 4;
    
    private Visualizer visualizer;

    @Override
    public final void onStart()
    {
        visualizer = new Visualizer(0);
        int range[] = Visualizer.getCaptureSizeRange();
        int rate = Visualizer.getMaxCaptureRate();

        captureCount = 0;
        visualizer.setCaptureSize(range[1]);
        visualizer.setDataCaptureListener(new VisualizerCaptureListener(this),
                rate,
                false, true);
        visualizer.setEnabled(true);        
    }

    @Override
    public final void onTick()
    {
        // visualizer calls capture listener itself
    }

    @Override
    public final void onStop()
    {
        // disable and release visualizer
        visualizer.setEnabled(false);
        visualizer.release();
    }
}
