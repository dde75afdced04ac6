package org.zalravia.alarmlady;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.util.Log;

import org.zalravia.config.AppConfig;

/**
 * Sets the alarm stream volume, then starts one of several player threads: spoken time, sound-pool
 * clips, a music track or vibration. The play methods store their SoundPool, MediaPlayer and
 * thread in fields, so only the most recent playback is tracked, and stop() releases the stored
 * objects and asks the current thread to destroy itself. A volume fraction of 0.1 or below becomes
 * 0.1, and the computed stream level is never below 1.
 */
public class AlarmSoundPlayer {
	/**
	 * Player created by the latest play call that builds one; stop() releases it.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Thread started by the latest play call; stop() chooses how to end it from its runtime type.
	 */
	private Thread playerThread = null;

	/**
	 * Clip pool built by the latest call that loads clips; stop() releases it when it is non-null.
	 */
	private SoundPool soundPool = null;

	// 播放预报器语音
	public void playOnTimeAlarm(Context context, String ontimeMark,
			boolean onTimeBySpeech, float onTimeVolume) {
		// Raises the volume fraction to at least 0.1 and sets the alarm stream to that share of
		// its maximum. It then hands the level read before the change, the clip IDs and the mark
		// string to an OnTimeAlarmThread.
		Log.v("exampleApp", "start:ontimeAlarmCore");

		// Up to 100 clips may play at once, all on the alarm stream.
		soundPool = new SoundPool(100, AudioManager.STREAM_ALARM, 100);

		// A fraction below 0.1, including zero or a negative value, becomes 0.1 before it scales
		// the maximum level.
		if (onTimeVolume < 0.1f) {
			onTimeVolume = 0.1f;
		}
		Log.v("exampleApp", "float vol:" + onTimeVolume);

		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);

		// This is the level before this method changes it, and the thread receives it.
		int streamVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_ALARM);
		// Example: with a maximum of 7 and a fraction of 0.5, 7 * 0.5 = 3.5 truncates to 3; with
		// 0.1, 0.7 truncates to 0, which the next check lifts to 1.
		int streamVolumetmp = (int) (audioManager
				.getStreamMaxVolume(AudioManager.STREAM_ALARM) * onTimeVolume);

		if (streamVolumetmp < 1) {
			streamVolumetmp = 1;
		}
		Log.v("exampleApp", "streamVolumetmp:" + streamVolumetmp);
		// Flag 0 changes the level without showing the system volume panel or playing a feedback
		// sound.
		audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
				streamVolumetmp, 0);

		mediaPlayer = new MediaPlayer();

		int param = 1;
		// When onTimeBySpeech is false the clip IDs stay 0, and the thread receives those zeros.
		int soundNow = 0;
		int soundZero = 0;
		int soundOne = 0;
		int soundTwo = 0;
		int soundThrie = 0;
		int soundFour = 0;
		int soundFive = 0;
		int soundSix = 0;
		int soundSeven = 0;
		int soundEight = 0;
		int soundNight = 0;
		int soundTen = 0;
		int soundHour = 0;
		int soundMinute = 0;
		int soundJust = 0;

		// SoundPool.load returns an ID at once while decoding continues in the background.
		if (onTimeBySpeech) {
			Log.v("exampleApp", "start:init ontime resource");
			soundNow = soundPool.load(context, R.raw.now, param);
			// 余音
			// 整
			soundJust = soundPool.load(context, R.raw.just, param);
			soundHour = soundPool.load(context, R.raw.hour, param);
			// 分
			soundMinute = soundPool.load(context, R.raw.minute, param);

			soundOne = soundPool.load(context, R.raw.one, param);
			soundTwo = soundPool.load(context, R.raw.two, param);
			soundThrie = soundPool.load(context, R.raw.thrie, param);
			soundFour = soundPool.load(context, R.raw.four, param);
			soundFive = soundPool.load(context, R.raw.five, param);
			soundSix = soundPool.load(context, R.raw.six, param);
			soundSeven = soundPool.load(context, R.raw.seven, param);
			soundEight = soundPool.load(context, R.raw.eight, param);
			soundNight = soundPool.load(context, R.raw.night, param);
			soundTen = soundPool.load(context, R.raw.ten, param);
			soundZero = soundPool.load(context, R.raw.zero, param);
		}

		// The array is in the load order zero, one, two, thrie, four, five, six, seven, eight,
		// night, ten, so index n (0 to 10) holds the clip at that position.
		int[] sounds = { soundZero, soundOne, soundTwo, soundThrie, soundFour,
				soundFive, soundSix, soundSeven, soundEight, soundNight,
				soundTen };

		// The zero clip's ID goes to the thread both inside the array and as its own argument.
		playerThread = new OnTimeAlarmThread(mediaPlayer, soundPool,
				soundNow, sounds, soundHour, soundJust, soundZero,
				soundMinute, streamVolume, context, onTimeBySpeech, ontimeMark);
		// Playback runs on the new thread, so this method returns immediately.
		playerThread.start();

	}

	/**
	 * Loads every clip on every call, unlike playOnTimeAlarm. It takes the level to restore from
	 * AppConfig.streamVolume instead of reading the stream, and it returns the player it created.
	 */
	public MediaPlayer playSoundAlarm(Context context, int loopCount,
			long timeIntevalBetwenTwoSounds, boolean volumeGradually,
			float vol_comp) {
		Log.v("exampleApp", "start:soundAlarmCore:");
		soundPool = new SoundPool(100, AudioManager.STREAM_ALARM, 100);

		float vol_compf = vol_comp > 0.1f ? vol_comp : 0.1f;
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);

		// The saved level comes from AppConfig, so it is whatever value was stored there before
		// this call.
		int streamVolume = AppConfig.streamVolume;

		// Example: with a maximum of 7 and vol_comp 0.05, the floor gives 0.1 and 7 * 0.1 = 0.7
		// truncates to 0, which the next check raises to 1.
		int streamVolumetmp = (int) (audioManager
				.getStreamMaxVolume(AudioManager.STREAM_ALARM) * vol_compf);

		if (streamVolumetmp < 1) {
			streamVolumetmp = 1;
		}
		audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
				streamVolumetmp, 0);
		Log.v("exampleApp",
				String.valueOf(streamVolumetmp) + ":STREAM_MUSIC");

		mediaPlayer = new MediaPlayer();

		int param = 1;

		// 余音
		int soundNow = soundPool.load(context, R.raw.now, param);
		int soundJust = soundPool.load(context, R.raw.just, param);
		// 整

		int soundHour = soundPool.load(context, R.raw.hour, param);
		// 分
		int soundMinute = soundPool.load(context, R.raw.minute, param);

		int soundOne = soundPool.load(context, R.raw.one, param);
		int soundTwo = soundPool.load(context, R.raw.two, param);
		int soundThrie = soundPool.load(context, R.raw.thrie, param);
		int soundFour = soundPool.load(context, R.raw.four, param);
		int soundFive = soundPool.load(context, R.raw.five, param);
		int soundSix = soundPool.load(context, R.raw.six, param);
		int soundSeven = soundPool.load(context, R.raw.seven, param);
		int soundEight = soundPool.load(context, R.raw.eight, param);
		int soundNight = soundPool.load(context, R.raw.night, param);
		int soundTen = soundPool.load(context, R.raw.ten, param);
		int soundZero = soundPool.load(context, R.raw.zero, param);
		int[] sounds = { soundZero, soundOne, soundTwo, soundThrie, soundFour,
				soundFive, soundSix, soundSeven, soundEight, soundNight,
				soundTen };

		// The thread receives both the saved level and the newly set level, the fixed value 0.6f,
		// and volumeGradually.
		playerThread = new FadeInPlayThread(loopCount, mediaPlayer, soundPool,
				0.6f, soundNow, sounds, soundHour, soundJust, soundZero,
				soundMinute, timeIntevalBetwenTwoSounds, streamVolume,
				streamVolumetmp, context, volumeGradually);
		playerThread.start();
		// The returned player is the object also stored in the field, so a later stop() releases
		// it.
		return mediaPlayer;
	}

	/**
	 * Releases the stored pool and player, then calls destroy() on the stored thread if it is one
	 * of the four types checked. A null thread matches no branch.
	 */
	public void stop() {
		Log.v("exampleApp", "stop:SoundPlayer stop:");
		if (soundPool != null)
			soundPool.release();

		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		// Each player thread has its own destroy(); OnTimeAlarmThread has none.
		if (playerThread instanceof FadeInPlayThread) {
			((FadeInPlayThread) playerThread).destroy();
		} else if (playerThread instanceof AlarmPlayThread) {
			((AlarmPlayThread) playerThread).destroy();
		} else if (playerThread instanceof MediaAlarmThread) {
			((MediaAlarmThread) playerThread).destroy();
		} else if (playerThread instanceof VibrateThread) {
			((VibrateThread) playerThread).destroy();
		}
	}

	/**
	 * Sets the alarm stream from vol_comp in the same way as the other methods, then plays the URI
	 * string through a MediaAlarmThread. This path creates no SoundPool, so the soundPool field
	 * keeps any earlier pool.
	 */
	public void playMusicTrack(Context context, int loopCount,
			long timeIntevalBetwenTwoSounds, String recommentMark, float vol_comp) {
		Log.v("exampleApp", "start soundMusicCore:");

		float vol_compf = vol_comp > 0.1f ? vol_comp : 0.1f;
		// Uri.parse does not validate the string; a URI that does not resolve only shows up when
		// the thread uses it.
		Uri newAlert = Uri.parse(recommentMark);

		mediaPlayer = new MediaPlayer();
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);

		// Both the level to restore and the music level come from AppConfig; this method itself
		// changes only the alarm stream.
		int originalVol = AppConfig.streamVolume;
		int vol_tmp = (int) (audioManager
				.getStreamMaxVolume(AudioManager.STREAM_ALARM) * vol_compf);
		if (vol_tmp < 1) {
			vol_tmp = 1;
		}

		audioManager.setStreamVolume(AudioManager.STREAM_ALARM, vol_tmp, 0);
		int musicVol = AppConfig.musicVolume;

		playerThread = new MediaAlarmThread(loopCount, mediaPlayer,
				timeIntevalBetwenTwoSounds, originalVol, musicVol, context,
				newAlert);
		playerThread.start();

	}

	/**
	 * Only starts a VibrateThread. The volume, pool and player fields keep whatever they held
	 * before.
	 */
	public void startTimedAlarm(Context context, int loopCount,
			long timeInteval) {
		playerThread = new VibrateThread(context, loopCount, timeInteval);
		playerThread.start();
	}

	/**
	 * Uses the same volume setup and full clip loading as playSoundAlarm. The clips, the two
	 * levels and the URI string go to an AlarmPlayThread.
	 */
	public void playSoundAlarmTrack(Context context, int loopCount,
			long timeIntevalBetwenTwoSounds, String recommentMark,
			float vol_comp, boolean volumeGradually) {
		Log.v("exampleApp", "start soundAlarmCore");
		soundPool = new SoundPool(100, AudioManager.STREAM_ALARM, 100);
		float vol_compf = vol_comp > 0.1f ? vol_comp : 0.1f;
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		int originalVol = AppConfig.streamVolume;
		int vol_tmp = (int) (audioManager
				.getStreamMaxVolume(AudioManager.STREAM_ALARM) * vol_compf);
		if (vol_tmp < 1) {
			vol_tmp = 1;
		}

		audioManager.setStreamVolume(AudioManager.STREAM_ALARM, vol_tmp, 0);
		int streamVoluml = AppConfig.musicVolume;
		Log.v("exampleApp",
				String.valueOf(vol_tmp) + ":STREAM_MUSIC");
		mediaPlayer = new MediaPlayer();
		int param = 1;
		int soundNow = 0;
		int soundZero = 0;
		int soundOne = 0;
		int soundTwo = 0;
		int soundThrie = 0;
		int soundFour = 0;
		int soundFive = 0;
		int soundSix = 0;
		int soundSeven = 0;
		int soundEight = 0;
		int soundNight = 0;
		int soundTen = 0;
		int soundHour = 0;
		int soundMinute = 0;
		int soundJust = 0;
		soundNow = soundPool.load(context, R.raw.now, param);
		soundJust = soundPool.load(context, R.raw.just, param);
		soundHour = soundPool.load(context, R.raw.hour, param);
		soundMinute = soundPool.load(context, R.raw.minute, param);
		soundOne = soundPool.load(context, R.raw.one, param);
		soundTwo = soundPool.load(context, R.raw.two, param);
		soundThrie = soundPool.load(context, R.raw.thrie, param);
		soundFour = soundPool.load(context, R.raw.four, param);
		soundFive = soundPool.load(context, R.raw.five, param);
		soundSix = soundPool.load(context, R.raw.six, param);
		soundSeven = soundPool.load(context, R.raw.seven, param);
		soundEight = soundPool.load(context, R.raw.eight, param);
		soundNight = soundPool.load(context, R.raw.night, param);
		soundTen = soundPool.load(context, R.raw.ten, param);
		soundZero = soundPool.load(context, R.raw.zero, param);

		int[] sounds = { soundZero, soundOne, soundTwo, soundThrie, soundFour,
				soundFive, soundSix, soundSeven, soundEight, soundNight,
				soundTen };
		// The thread receives the AppConfig level as the original and vol_tmp as the level just
		// set.
		playerThread = new AlarmPlayThread(loopCount, mediaPlayer, soundPool,
				0.6f, soundNow, sounds, soundHour, soundJust, soundZero,
				soundMinute, timeIntevalBetwenTwoSounds, originalVol,
				vol_tmp, context, recommentMark);
		playerThread.start();

	}

	/**
	 * Maps tuneIndex through getTuneUri and delegates to playMusicTrack, so an unknown index plays
	 * the index-0 track.
	 */
	public void playMusicByIndex(Context context, int loopCount,
			long timeIntevalBetwenTwoSounds, int tuneIndex, float vol_comp) {
		Log.v("exampleApp", "start soundMusicCore:");
		String urlStr = getTuneUri(tuneIndex); // 根据开关量，获取铃声uri
		playMusicTrack(context, loopCount, timeIntevalBetwenTwoSounds, urlStr,
				vol_comp);
	}

	/**
	 * The alert is passed where a Context is expected, and it also serves as the context for clip
	 * loading and volume control.
	 */
	public void playAlarmForAlert(AlarmAlert alarmAlert, int loopCount,
			long timeIntevalBetwenTwoSounds, int tuneIndex, float vol_comp,
			boolean volumeGradually) {
		String urlStr = getTuneUri(tuneIndex); // 根据开关量，获取铃声uri

		playSoundAlarmTrack(alarmAlert, loopCount,
				timeIntevalBetwenTwoSounds, urlStr, vol_comp, volumeGradually);
	}

	public static String getTuneUri(int index) {
		String uriStr = "";
		if (index == 0) {
			uriStr = "android.resource://" + AppConfig.packageName + "/raw/tuijianaa";
		} else if (index == 1) {
			uriStr = "android.resource://" + AppConfig.packageName + "/raw/tuijianbb";
		} else if (index == 2) {
			uriStr = "android.resource://" + AppConfig.packageName + "/raw/tuijiancc";
		} else if (index == 3) {

			uriStr = "android.resource://" + AppConfig.packageName + "/raw/tuijiandd";
		} else if (index == 4) {
			uriStr = "android.resource://" + AppConfig.packageName + "/raw/tuijianee";
		} else if (index == 5) {
			uriStr = "android.resource://" + AppConfig.packageName + "/raw/tuijianff";
		} else if (index == 6) {
			uriStr = "android.resource://" + AppConfig.packageName + "/raw/tuijiangg";
		} else if (index == 7) {
			uriStr = "android.resource://" + AppConfig.packageName + "/raw/tuijianhh";
		} else if (index == 8) {
			uriStr = "android.resource://" + AppConfig.packageName + "/raw/tuijianii";
		} else {
			uriStr = "android.resource://" + AppConfig.packageName + "/raw/tuijianaa";
		}
		return uriStr;
	}

}
