package com.welvevik.discolights;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

/**
 * Stand-in for the device's Visualizer on the Robolectric host: answers the capture-size range
 * and the maximum capture rate that a device gives, which Robolectric's own shadow leaves empty.
 */
@Implements(Visualizer.class)
public class DeviceVisualizerShadow extends ShadowVisualizer
{
    @Implementation
    protected static int[] getCaptureSizeRange()
    {
        return new int[] { 128, 1024 };
    }

    @Implementation
    protected static int getMaxCaptureRate()
    {
        // This stub gives a fixed rate, whereas a real Visualizer reports its device's value.
        return 20000;
    }
}
