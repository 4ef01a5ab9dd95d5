package com.velvivia.catchmyberry.recorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.input.TouchEvent;
import com.velvivia.catchmyberry.input.TouchHandler;

/**
 * Touch handler whose handleTouch always returns false, so no touch it sees is ever claimed by it.
 */
public final class Recorder extends TouchHandler {

	/**
	 * Built once when the class loads, with a trailing slash so file names such as the recording
	 * file can be appended directly.
	 */
	private static final String storageDir = Environment.getExternalStorageDirectory() + "/ctb/";
	//recording file
	private static final String recordingFile = storageDir + "recording.rec";
    // game context callback
    private GameContext callback;

    private float progress;

    private boolean recording;

    // constructor
    public Recorder() {
    }

    // set the callback object
    public final void setCallback(final GameContext gc) {
        this.callback = gc;
    }

	public static void prepare() {
	}

	public static void release() {
	}

    // reset the progress
    public final void resetProgress() {
        this.progress = 0.0f;
    }

    @Override
    public final boolean handleTouch(final TouchEvent event) {
        // Always false, whatever the event.
        return false;
    }

	public static void start() {
	}

	public static void stop() {
	}

	public static void pause() {
	}

    public final boolean isRecording() {
        return this.recording;
    }

    // idle receiver
    static final class IdleReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context,
                                    final Intent intent) {
        }
    }

    // broadcast receiver
    public static final BroadcastReceiver receiver = new IdleReceiver();

}
