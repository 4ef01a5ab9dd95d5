package com.velvivia.catchmyberry.core;

import android.content.Context;
import android.os.Vibrator;

/**
 * Tap feedback: onButtonPressed() gives a short vibration on every button tap, unless vibration is
 * switched off in the settings.
 */
public final class Achievements
{
    private static final long TAP_VIBRATION_MILLIS = 20L;

    private Vibrator vibrator;
    private boolean enabled;

    public final void init(final GameContext context)
    {
        this.vibrator = (Vibrator) context.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        this.enabled = !context.getPreferences().isVibrationSwitchedOff();
    }

    /**
     * Called by the vibration setting with its new state.
     */
    public final void setEnabled(final boolean enabled)
    {
        this.enabled = enabled;
    }

    public final void onButtonPressed()
    {
        final Vibrator vibrator = this.vibrator;
        // Does nothing before init or on a device without a vibrator.
        if (this.enabled && vibrator != null && vibrator.hasVibrator())
        {
            vibrator.vibrate(TAP_VIBRATION_MILLIS);
        }
    }
}
