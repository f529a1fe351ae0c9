package net.elleria.CamiCalc;

import android.media.AudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/** Counts the key clicks that MainActivity asks AudioManager for; Robolectric keeps no record of them. */
@Implements(AudioManager.class)
public class ClickRecordingAudioManager extends ShadowAudioManager {
	static int clicks;

	@Implementation
	protected void playSoundEffect(int effectType, float volume) {
		if (effectType == AudioManager.FX_KEY_CLICK) clicks++;
	}
}
