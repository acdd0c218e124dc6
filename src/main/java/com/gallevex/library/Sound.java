/*
 * Init creates a SoundPool of up to eight streams on the music stream; Pause and Resume pause and
 * resume every stream in it, and both need Init to have run first.
 */
package com.gallevex.library;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * The game's sound player.
 */
public class Sound {
	private static final int MAX_STREAMS = 8;
	private SoundPool mSoundPool;

	public void Init(Context context) {
		mSoundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
	}

	public void Pause() {
		mSoundPool.autoPause();
	}

	public void Resume() {
		mSoundPool.autoResume();
	}
}
