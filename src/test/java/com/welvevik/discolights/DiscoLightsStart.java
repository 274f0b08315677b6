/*
 * Starts the app with one second of a 440 Hz tone in the microphone and waits a second for the
 * MicSource thread to read it. The panel's surface callbacks are then called directly, with a null
 * GL and a 480×800 size, and the resulting colour is printed.
 */
package com.welvevik.discolights;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * The app's start on Robolectric: a 440 Hz tone in the microphone, then the panel's colour.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoLightsStart
{
    @Test
    public void start() throws Exception
    {
        ShadowAudioRecord.setSourceProvider(record -> new Tone(440, 10000, 44100));
        ActivityController<DiscoLightsActivity> controller = Robolectric.buildActivity(DiscoLightsActivity.class)
                .create().start().resume();
        Thread.sleep(1000);

        ColorPanel panel = controller.get().findViewById(R.id.panel);
        panel.onSurfaceCreated(null, null);
        panel.onSurfaceChanged(null, 480, 800);
        panel.onDrawFrame(null);
        System.out.printf("panel colour: #%08x%n", ColorPanel.getCustomColor());

        // The pause stops the source thread before the activity is destroyed.
        controller.pause().destroy();
    }
}
