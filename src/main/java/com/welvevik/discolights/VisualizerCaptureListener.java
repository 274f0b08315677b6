/*
 * Forwards each FFT capture from the visualizer to the native renderer and counts it on the owning
 * source's captureCount. Waveform captures are ignored.
 */
package com.welvevik.discolights;

import android.media.audiofx.Visualizer;

/**
 * Data capture listener for visualizer data.
 * 
 *
 */
final class VisualizerCaptureListener implements Visualizer.OnDataCaptureListener
{
    private VisualizerSource source;
    
    VisualizerCaptureListener(VisualizerSource source)
    {
        this.source = source;
    }
    
    public final void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate)
    {
        // Visualizer reports millihertz, so 44100000 becomes 44100 Hz.
        ColorPanel.processVisInput(fft, fft.length, samplingRate/1000);
        
        // increase capture count
        source.captureCount++;
    }

    public final void onWaveFormDataCapture(Visualizer visualizer, byte[] data, int samplingRate)
    {
    	
    }
}
