/*
 * Switches the activity's audio between call-style communication mode and normal playback.
 */
package net.elsavex.audio;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

public class AudioDeviceManager {
    private Activity activity;

    private final AudioManager audioManager;

    public AudioDeviceManager(Activity activity) {
        this.activity = activity;
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Points the volume keys at the voice-call stream and enters communication mode;
     * disableAudioMode undoes both.
     */
    public void enableAudioMode() {
        activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // A wired headset or Bluetooth A2DP output turns the speakerphone off; otherwise audio
        // goes to the speaker.
        if (audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn()) {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setWiredHeadsetOn(true);
        } else {
            audioManager.setSpeakerphoneOn(true);
            audioManager.setWiredHeadsetOn(false);
        }
    }

    public void disableAudioMode() {
        // Gives the volume keys back to the default stream.
        activity.setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }
}
