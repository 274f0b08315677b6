/*
 * Robolectric tests that feed a Tone through ShadowAudioRecord into a MicSource thread, or a
 * hand-made FFT into VisualizerSource, and then check ColorPanel.getCustomColor. The panel
 * settings are static and outlive each test, so every test starts from theme 0, bands id 1 and
 * mode 0.
 */
package com.welvevik.discolights;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.media.audiofx.Visualizer;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowVisualizer;

@RunWith(RobolectricTestRunner.class)
public class ColorPanelTest
{
    @Before
    public void load()
    {
        System.loadLibrary("discolights");
        ColorPanel.setTheme(0);
        ColorPanel.setBandsId(1);
        ColorPanel.setMode(0, 0);
    }

    // plays a second of a tone into a running MicSource and returns the panel's colour
    private static int micColor(double hz, int amplitude) throws Exception
    {
        Tone tone = new Tone(hz, amplitude, 44100);
        ShadowAudioRecord.setSourceProvider(record -> tone);
        MicSource source = new MicSource();
        Thread thread = new Thread(source);
        thread.start();
        // Polls for up to 500 × 10 ms = 5 s until the source has read the whole second of 44100
        // samples.
        for (int i = 0; i < 500 && tone.position < 44100; i++)
            Thread.sleep(10);
        // Joining after stop lets the thread finish its last capture before the colour is read.
        source.stop();
        thread.join();
        return ColorPanel.getCustomColor();
    }

    private static int redOf(int amplitude, int captures)
    {
        // The tone is exactly as long as the buffer, so a single read fills it.
        short[] samples = new short[AudioSource.sampleCount * 4];
        new Tone(100, amplitude, samples.length).readInShortArray(samples, 0, samples.length, true);
        for (int i = 0; i < captures; i++)
            ColorPanel.processMicInput(samples, AudioSource.sampleCount, 4);
        return Color.red(ColorPanel.getCustomColor());
    }

    @Test
    public void microphoneLightsTheBandOfTheToneAndSilenceStaysBlack() throws Exception
    {
        // An amplitude of 0 gives all-zero samples, which must leave the panel black.
        assertEquals(Color.BLACK, micColor(100, 0));

        int low = micColor(100, 10000);
        assertTrue(Color.red(low) > 0xf0 && Color.green(low) < 0x20);
        int high = micColor(1000, 10000);
        assertTrue(Color.green(high) > 0xf0 && Color.red(high) < 0x20);
    }

    @Test
    public void playerLightsTheBandOfTheVisualizersFft() throws Exception
    {
        VisualizerSource source = new VisualizerSource();
        source.onStart();
        Field field = VisualizerSource.class.getDeclaredField("visualizer");
        field.setAccessible(true);
        ShadowVisualizer visualizer = shadowOf((Visualizer) field.get(source));
        visualizer.setSource(new ShadowVisualizer.VisualizerSource()
        {
            @Override
            public int getSamplingRate()
            {
                // The value is in milliHertz, as Visualizer reports it, so this means 44100 Hz.
                return 44100000;
            }

            @Override
            public int getFft(byte[] fft)
            {
                // bin 30 of 1024 lies at 1292 Hz, in the upper of two bands
                fft[60] = 100;
                return Visualizer.SUCCESS;
            }
        });
        visualizer.triggerDataCapture();
        source.onStop();

        int color = ColorPanel.getCustomColor();
        assertTrue(Color.green(color) > 0xf0 && Color.red(color) < 0x20);
    }

    @Test
    public void themeAndBandsChangeTheColourOfTheSameSound() throws Exception
    {
        int first = micColor(1000, 10000);
        ColorPanel.setTheme(1);
        int theme = micColor(1000, 10000);
        assertNotEquals(first, theme);
        ColorPanel.setBandsId(3);
        assertNotEquals(theme, micColor(1000, 10000));
    }

    @Test
    public void modeOneTurnsTheColoursOverTimeAndModeZeroHoldsThem() throws Exception
    {
        int held = micColor(100, 10000);
        Thread.sleep(300);
        assertEquals(held, ColorPanel.getCustomColor());

        // progressToSpeed(100, 100) is 240, the fastest speed, so the colour changes visibly
        // within 300 ms.
        ColorPanel.setMode(1, DiscoLightsActivity.progressToSpeed(100, 100));
        int turning = ColorPanel.getCustomColor();
        Thread.sleep(300);
        assertNotEquals(turning, ColorPanel.getCustomColor());
    }

    @Test
    public void peakFallsSlowlySoAQuietSoundDimsThenBrightens()
    {
        // The calls share the panel state: the loud capture raises the peak and the quiet one is
        // measured against it, while 100 more quiet captures let the peak fall, which brightens
        // the quiet tone without reaching the loud one.
        int loud = redOf(16000, 1);
        int quiet = redOf(4000, 1);
        int later = redOf(4000, 100);
        assertTrue(quiet < later && later < loud);
    }
}
