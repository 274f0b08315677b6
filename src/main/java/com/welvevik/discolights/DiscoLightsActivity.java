/*
 * Loads the native library, restores the last setup from private preferences into ColorPanel's
 * static settings, and runs one audio source on its own thread from each onResume to the next
 * onPause. A tap builds the setup dialog, whose listeners receive this activity and change the
 * settings directly. The settings are written back in onSetupDialogClosed under the same keys that
 * onCreate reads.
 */
package com.welvevik.discolights;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

/**
 * Shows the colour panel, runs the selected audio source and opens the setup dialog on a tap.
 */
public class DiscoLightsActivity extends Activity
{
    // the last bands id that the native library knows
    private static final int BANDS_MAX = 3;
    /**
     * Both the speed bar's maximum and the divisor in progressToSpeed, so the default bar position
     * of 50 gives a speed of 135.
     */
    private static final int SPEED_MAX = 100;

    /**
     * Static, so the listeners and the tests can set it, and it outlives the activity; it holds
     * the bar position, not the speed.
     */
    static int speedProgress;

    /**
     * 0 selects MicSource, and any other value selects VisualizerSource.
     */
    int inputType;
    AudioSource audioSource;

    private ColorPanel panel;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before the ColorPanel calls below, because setMode at least is native.
        System.loadLibrary("discolights");
        setContentView(R.layout.main);
        panel = findViewById(R.id.panel);

        // restore the settings of the last setup dialog
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        inputType = prefs.getInt("input", 0);
        speedProgress = prefs.getInt("speed", SPEED_MAX / 2);
        ColorPanel.setTheme(prefs.getInt("theme", 0));
        ColorPanel.setBandsId(prefs.getInt("bands", BANDS_MAX));
        ColorPanel.setMode(prefs.getInt("mode", 0), progressToSpeed(speedProgress, SPEED_MAX));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // A new source is built on each resume, and the matching onPause stops it, so each source
        // runs for one resume–pause span only.
        audioSource = inputType == 0 ? new MicSource() : new VisualizerSource();
        new Thread(audioSource).start();
        panel.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        audioSource.stop();
        panel.onPause();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Other actions are consumed but ignored, so the down and move events of a tap open
        // nothing and each tap opens one dialog.
        if (event.getAction() != MotionEvent.ACTION_UP)
            return true;

        View view = getLayoutInflater().inflate(R.layout.setup, null);
        view.findViewById(R.id.setup_input_mic).setOnClickListener(new MicInputClickListener(this));
        view.findViewById(R.id.setup_input_player).setOnClickListener(new PlayerInputClickListener(this));

        int[] themeIds = { R.id.setup_theme_0, R.id.setup_theme_1, R.id.setup_theme_2, R.id.setup_theme_3,
                R.id.setup_theme_4 };
        CheckBox[] boxes = new CheckBox[themeIds.length];
        // One listener serves all five boxes; it holds the array, which the loop fills in below.
        ThemeClickListener themeListener = new ThemeClickListener(this, themeIds, boxes);
        for (int i = 0; i < themeIds.length; i++)
        {
            boxes[i] = view.findViewById(themeIds[i]);
            // Only the box of the current theme starts checked.
            boxes[i].setChecked(i == ColorPanel.getTheme());
            boxes[i].setOnClickListener(themeListener);
        }

        SeekBar bands = view.findViewById(R.id.setup_bands);
        bands.setMax(BANDS_MAX);
        // The bands id is used as the progress directly, in the range 0..BANDS_MAX.
        bands.setProgress(ColorPanel.getBandsId());
        bands.setOnSeekBarChangeListener(new BandsSeekBarListener(this));

        // settings are shown before the listeners are joined, so that opening changes none
        SeekBar speed = view.findViewById(R.id.setup_speed);
        initSpeedBar(speed);
        speed.setOnSeekBarChangeListener(new ModeSeekBarListener(this));
        CompoundButton mode = view.findViewById(R.id.setup_mode);
        mode.setChecked(ColorPanel.getMode() == 1);
        mode.setOnCheckedChangeListener(new ModeToggleListener(this, speed));

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton(R.string.setup_ok, new DialogOkListener(this))
                .create();
        dialog.setOnShowListener(new DialogShowListener(this, speed));
        dialog.setOnDismissListener(new DialogDismissListener(this));
        dialog.show();
        return true;
    }

    static void initSpeedBar(SeekBar bar)
    {
        bar.setMax(SPEED_MAX);
        bar.setProgress(speedProgress);
    }

    /**
     * The speed for the native setMode, in colour steps a minute: 30 at the left end, 240 at the right.
     */
    static int progressToSpeed(int progress, int max)
    {
        // Multiplication comes before the integer division: progress 50 of 100 gives 30 +
        // 10500/100 = 135, 0 gives 30 and max gives 240; a max of 0 would throw.
        return 30 + 210 * progress / max;
    }

    void onSetupDialogClosed()
    {
        // commit writes synchronously, so the values are stored before the activity can be
        // destroyed.
        getPreferences(MODE_PRIVATE).edit()
                .putInt("input", inputType)
                .putInt("theme", ColorPanel.getTheme())
                .putInt("bands", ColorPanel.getBandsId())
                .putInt("mode", ColorPanel.getMode())
                .putInt("speed", speedProgress)
                .commit();
    }
}
