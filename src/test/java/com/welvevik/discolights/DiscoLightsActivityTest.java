/*
 * Drives DiscoLightsActivity through Robolectric with an endless 440 Hz tone behind the
 * microphone. tap opens the setup dialog and fetches it via ShadowDialog, and the tests click its
 * views and check ColorPanel's static settings. micStopped tells whether any microphone thread is
 * still reading, by watching the tone's position. Each test ends with a pause, so no source thread
 * outlives it.
 */
package com.welvevik.discolights;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DiscoLightsActivityTest
{
    private static final int[] THEMES = { R.id.setup_theme_0, R.id.setup_theme_1, R.id.setup_theme_2,
            R.id.setup_theme_3, R.id.setup_theme_4 };

    /**
     * A length of Integer.MAX_VALUE never runs out, so position keeps rising as long as a
     * microphone reads.
     */
    private final Tone tone = new Tone(440, 10000, Integer.MAX_VALUE);
    private ActivityController<DiscoLightsActivity> controller;
    private DiscoLightsActivity activity;
    private AlertDialog dialog;

    @Before
    public void start()
    {
        ShadowAudioRecord.setSourceProvider(record -> tone);
        // setup() runs create, start and resume, so a MicSource thread is already reading when the
        // test begins.
        controller = Robolectric.buildActivity(DiscoLightsActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void pause()
    {
        controller.pause();
    }

    private void tap()
    {
        // ACTION_UP is the only action for which onTouchEvent opens the dialog.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 9, 9, 0));
        // Idling runs the posted dialog work, including the show listener, before the dialog is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private View view(int id)
    {
        return dialog.findViewById(id);
    }

    private boolean micStopped() throws InterruptedException
    {
        // The first sleep lets a just-stopped thread finish; the position then stays equal over
        // the next 100 ms only when nothing reads.
        Thread.sleep(100);
        int read = tone.position;
        Thread.sleep(100);
        return read == tone.position;
    }

    @Test
    public void startShowsThePanelAndRunsTheMicrophoneUntilPaused() throws Exception
    {
        assertTrue(activity.findViewById(R.id.panel) instanceof ColorPanel);
        assertTrue(activity.audioSource instanceof MicSource);
        assertFalse(micStopped());
        controller.pause();
        assertTrue(micStopped());
    }

    @Test
    public void tapOpensSetupWithTheCurrentSettingsAndChangesNone()
    {
        ColorPanel.setTheme(2);
        ColorPanel.setBandsId(1);
        DiscoLightsActivity.speedProgress = 70;
        tap();
        for (int i = 0; i < THEMES.length; i++)
            assertEquals(i == 2, ((CompoundButton) view(THEMES[i])).isChecked());
        assertEquals(1, ((SeekBar) view(R.id.setup_bands)).getProgress());
        assertFalse(((CompoundButton) view(R.id.setup_mode)).isChecked());
        assertEquals(70, ((SeekBar) view(R.id.setup_speed)).getProgress());
        // Mode is 0, so the speed bar starts hidden.
        assertEquals(View.GONE, view(R.id.setup_speed).getVisibility());
        assertEquals(0, ColorPanel.getMode());
    }

    @Test
    public void inputSwitchStartsTheOtherSourceAndStopsTheOld() throws Exception
    {
        tap();
        view(R.id.setup_input_player).performClick();
        assertTrue(activity.audioSource instanceof VisualizerSource);
        // VisualizerSource never reads the tone, so its position stalls.
        assertTrue(micStopped());
        view(R.id.setup_input_mic).performClick();
        AudioSource mic = activity.audioSource;
        assertTrue(mic instanceof MicSource);
        assertFalse(micStopped());
        // a click on the input already in use keeps its source
        view(R.id.setup_input_mic).performClick();
        assertSame(mic, activity.audioSource);
        // a source stopped before its thread runs ends
        Thread early = new Thread(mic = new MicSource());
        mic.stop();
        early.start();
        early.join(2000);
        assertFalse(early.isAlive());
    }

    @Test
    public void setupControlsChangeThemeBandsAndMode()
    {
        tap();
        view(THEMES[3]).performClick();
        assertEquals(3, ColorPanel.getTheme());
        for (int i = 0; i < THEMES.length; i++)
            assertEquals(i == 3, ((CompoundButton) view(THEMES[i])).isChecked());
        ((SeekBar) view(R.id.setup_bands)).setProgress(0);
        assertEquals(0, ColorPanel.getBandsId());

        view(R.id.setup_mode).performClick();
        assertEquals(1, ColorPanel.getMode());
        assertEquals(View.VISIBLE, view(R.id.setup_speed).getVisibility());
        view(R.id.setup_mode).performClick();
        assertEquals(0, ColorPanel.getMode());
        assertEquals(View.GONE, view(R.id.setup_speed).getVisibility());
    }

    @Test
    public void settingsAreSavedOnCloseAndRestoredOnTheNextStart()
    {
        tap();
        view(R.id.setup_input_player).performClick();
        view(THEMES[4]).performClick();
        ((SeekBar) view(R.id.setup_bands)).setProgress(2);
        ((SeekBar) view(R.id.setup_speed)).setProgress(80);
        // Idling after OK lets the dismiss run, which saves the settings.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();

        // The static state is cleared so that the asserts below pass only if onCreate restores it
        // from preferences.
        ColorPanel.setTheme(0);
        ColorPanel.setBandsId(0);
        ColorPanel.setMode(0, 0);
        DiscoLightsActivity.speedProgress = 0;
        start();
        assertTrue(activity.audioSource instanceof VisualizerSource);
        assertEquals(4, ColorPanel.getTheme());
        assertEquals(2, ColorPanel.getBandsId());
        // Mode was never clicked here; the speed bar's change above is what left it at 1.
        assertEquals(1, ColorPanel.getMode());
        assertEquals(80, DiscoLightsActivity.speedProgress);
    }
}
