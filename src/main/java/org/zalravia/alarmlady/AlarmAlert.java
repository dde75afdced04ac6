/*
 * Alarm ringing screen driven by intent extras. onCreate decodes the repeat mode and interval,
 * finishes at once if today is not a ringing day or the alarm is marked off, schedules the next
 * occurrence for repeating day modes, takes wake locks, disables the keyguard and starts an
 * AlarmSoundPlayer chosen by volume and voice mode. A second BACK or HOME press, onHomePressed and
 * onDestroy all reach dismissAlarm, which stops sound, releases the wake locks, re-enables the
 * keyguard if it was disabled and finishes. The keyguard lock and the pre-alarm stream volume live
 * in static AppConfig fields.
 */
package org.zalravia.alarmlady;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.zalravia.config.AppConfig;
import org.zalravia.common.AppInfoLoader;
import org.zalravia.alarm.AlarmReporter;

public class AlarmAlert extends Activity {
	/**
	 * Static, so the pressed state is shared by all AlarmAlert instances in the process rather
	 * than reset with each alert.
	 */
	static Boolean backPressed = Boolean.valueOf(false);
	/**
	 * Nothing in this class sets it back to false, so onKeyDown schedules the reset task at most
	 * once per process.
	 */
	static Boolean backHintShown = false;
	Timer timer = new Timer();
	/**
	 * Created during field initialisation with this, before onCreate runs; HomeKeyWatcher sends it
	 * an empty message when it reads a HOME line.
	 */
	Handler handler = createHandler();
	TimerTask backHintTask;
	private Button deleteButton;
	private Button delayButton;
	/**
	 * Integer.MAX_VALUE for the ring-N-times mode, 1 for unknown modes, and set to 0 by
	 * dismissAlarm.
	 */
	int repeatCount;
	/**
	 * From intervalToMillis, e.g. 180000 for an unrecognised interval string.
	 */
	long intervalMillis;
	int musicId;
	String alarmName;
	String voiceMode;
	String alarmMode;
	private String daysMode;
	boolean[] daysArray;
	float volume;
	String intervalMode;
	int[] ringCounts = new int[11];

	private int alarmId;
	String ringtoneUri;

	AlarmSoundPlayer player = null;
	MediaPlayer mediaPlayer;

	/**
	 * Loop flag for HomeKeyWatcher; cleared once a HOME line is read, so no new logcat process is
	 * started after that pass.
	 */
	private boolean homeWatchActive = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must run before setContentView further down, as Android rejects requesting window
        // features after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		System.out.println("AlarmAlert OnCreate.");

		Log.v("lzkjApp", "onCreate");
		// The extras must exist and carry the alarm mode, interval mode and days mode strings,
		// since equals is called on them without null checks.
		Bundle extras = getIntent().getExtras();

		String alarmmodeSpinnerStr = extras.getString("alarmmodeSpinnerStr");
		intervalMode = extras.getString("intervalModesStr");
		alarmId = extras.getInt("id");
		intervalMillis = intervalToMillis(intervalMode);

		if (alarmmodeSpinnerStr.equals("响铃N次")) {
			repeatCount = Integer.MAX_VALUE;
		} else if (alarmmodeSpinnerStr.equals("仅响铃一次")) {
			repeatCount = 1;
		} else if (alarmmodeSpinnerStr.equals("响铃三次")) {
			repeatCount = 3;

		} else if (alarmmodeSpinnerStr.equals("响铃五次")) {
			repeatCount = 5;

		} else {
			repeatCount = 1;
		}

		String daysmodeSpinnerStr = extras.getString("daysmodeSpinnerStr");
		int musicId=extras.getInt("musicId");
		Log.v("lzkjApp", daysmodeSpinnerStr);
		Log.v("lzkjApp", alarmmodeSpinnerStr);

		//判断是否是闹铃今天，统一在这里判断
		boolean[] daysmodeSpinnerArray = extras.getBooleanArray("daysmodeSpinnerArray");
		//只判断星期
		if (!shouldAlarmToday(daysmodeSpinnerStr, daysmodeSpinnerArray)) {
			// Returning here skips next-alarm scheduling, wake locks and playback, so nothing else
			// in onCreate runs on a non-ringing day.
			Log.v("lzkjApp", daysmodeSpinnerStr + ":don't alarm today:");
			finish();
			return;
		}
		//检查是否应用已经被删除或者禁用，如果是，完成activity
		SharedPreferences prefs ;
        // Alarm 1 uses the shared Alarm_Pref file and every other id gets its own, e.g. id 7 reads
        // Alarm_Pref7.
        if (alarmId !=1) {
        	prefs  = getSharedPreferences("Alarm_Pref" + String.valueOf(alarmId), MODE_PRIVATE);
		}else {
			prefs = getSharedPreferences("Alarm_Pref", MODE_PRIVATE);
		}
        boolean isStarted = prefs.getBoolean("isStarted", false);
        // A disabled alarm finishes here unless its id is 999, which rings whatever isStarted
        // says.
        if (!isStarted&&alarmId!=999) {
			Log.v("lzkjApp", daysmodeSpinnerStr + ":don't alarm today:");
			finish();
			return;
        }
        
        
		String alarmname = extras.getString("alarmNameTextStr");
		if (alarmname == null) {
			alarmname =  getString(R.string.AlarmNameStrEmpty);
		}

		float vol = extras.getFloat("vol");
		String whosvoiceSpinnerStr = extras
				.getString("whosvoiceSpinnerStr");

		Log.v("lzkjApp", "whosvoiceSpinnerStr:" + whosvoiceSpinnerStr);

		ringtoneUri = extras.getString("android.intent.extra.ringtone.PICKED_URI");

		//业务属性
		alarmMode = alarmmodeSpinnerStr;
		daysMode = daysmodeSpinnerStr;
		daysArray = daysmodeSpinnerArray;
		this.musicId=musicId;
		alarmName = alarmname;
		voiceMode = whosvoiceSpinnerStr;
		volume = vol;

		String choicemusicstr = extras.getString("ChoiceRingNameStr");

		//下一个闹钟
		if (daysmodeSpinnerStr.equals("每天") || daysmodeSpinnerStr.equals("手动选择") || daysmodeSpinnerStr.equals("周一至周五")){
			// Only the daily, manual and weekday modes schedule their next time here; the returned
			// time is saved in this alarm's preferences.
			long nexttime=AlarmList.scheduleAlarm(alarmmodeSpinnerStr, daysmodeSpinnerStr,whosvoiceSpinnerStr,
					intervalMode, ringtoneUri, daysmodeSpinnerArray, alarmId, extras.getInt("hour"),
					extras.getInt("mm"), musicId, alarmname, vol, this, choicemusicstr);
			prefs.edit()
			.putLong("thisalarmTimeInmile",nexttime).commit();
		}

		keyguardManager = (KeyguardManager) getSystemService("keyguard");
		// Set unconditionally at this point; on the early finish paths above it stays false, so
		// the dismissAlarm run from onDestroy then skips reenableKeyguard.
		keyguardDisabled = true;
		try {
			// Failures are printed and ignored, so the alarm still rings without a wake lock.
			WakeLockHelper.acquireWakeLock(this);
			WakeLockHelper.acquireCpuWakeLock(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (AppConfig.keyguardLock == null) {
			AppConfig.keyguardLock = keyguardManager.newKeyguardLock("AlarmAlert");
		}
		AppConfig.keyguardLock.disableKeyguard();

		setContentView(R.layout.alarm_start_setting);

		//读取应用信息
		AppConfig.primaryAppInfo = AppInfoLoader.readPrimaryAppInfo(getBaseContext());
		AppConfig.secondaryAppInfo = AppInfoLoader.readSecondaryAppInfo(getBaseContext());
		AppConfig.extraAppInfo = AppInfoLoader.readExtraAppInfo(getBaseContext());

		TextView titleTv = (TextView) findViewById(R.id.titleNameTextView);
		titleTv.setText(getString(R.string.AlarmNameStr) + " " + alarmname);

		deleteButton = (Button) findViewById(R.id.btn_DeleteAlarm);
		deleteButton.setOnClickListener(new AlarmAlertClickListener(this));

		delayButton = (Button) findViewById(R.id.btn_DelayAlarm);
		delayButton.setOnClickListener(new SnoozeClickListener(this));

		// 如果是“单次闹钟”，闹钟提醒后，该闹钟的启用功能立即关闭
		if (daysmodeSpinnerStr.equals("单次闹钟")) {
			// For the one-time mode the alarm is switched off now, so a later launch with this id
			// stops at the isStarted check above.
			prefs.edit().putBoolean("isStarted", false)
					.commit();
		}
		// 是否已经自动识别铃声时机
		SharedPreferences autoNotifTime = getSharedPreferences("autoNotifTime", MODE_PRIVATE);
		// An absent key reads true, selecting playSoundAlarmTrack over playMusicTrack in the
		// ringtone branches below.
		boolean firstTune = autoNotifTime.getBoolean("autoNotifTime", true);

		// 铃声文件不存在时，改用默认铃声
		File okuri = new File(ringtoneUri);
		// A missing or unreadable ringtone file falls back to AlarmSoundPlayer.getTuneUri(0), which
		// the player can always open.
		if (!okuri.canRead()) {
			ringtoneUri = AlarmSoundPlayer.getTuneUri(0);

		}

		// The alarm stream's level before ringing, which the player threads restore when stopped.
		AppConfig.streamVolume = ((AudioManager) getSystemService(AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_ALARM);
		//播放铃声
		if (vol == 0) {
			// Volume 0 always takes the timed path, the same call as the vibrate-only mode,
			// whatever the voice mode is.
			player = new AlarmSoundPlayer();
			player.startTimedAlarm(this, repeatCount, intervalMillis);

		} else if (whosvoiceSpinnerStr.equals("favor")) {
			player = new AlarmSoundPlayer();
			if (firstTune) {
				player.playSoundAlarmTrack(this, repeatCount, intervalMillis,
						ringtoneUri, vol, firstTune);
			} else {
				player.playMusicTrack(this, repeatCount, intervalMillis,
						ringtoneUri, vol);
			}
		} else if (whosvoiceSpinnerStr.equals("语音报时")) {
			player = new AlarmSoundPlayer();
			// The two playSoundAlarm branches differ only in this boolean: true here, false in the
			// next branch.
			player.playSoundAlarm(this, repeatCount, intervalMillis, true,
					vol);
		} else if (whosvoiceSpinnerStr.equals("音乐语音报时")) {
			player = new AlarmSoundPlayer();
			player.playSoundAlarm(this, repeatCount, intervalMillis, false,
					vol);
		} else if (whosvoiceSpinnerStr.equals("仅震动")) {
			player = new AlarmSoundPlayer();
			player.startTimedAlarm(AlarmAlert.this, repeatCount,
					intervalMillis);
		} else if (whosvoiceSpinnerStr.equals("自选铃声")) {
			player = new AlarmSoundPlayer();
			if (firstTune) {
				player.playSoundAlarmTrack(this, repeatCount, intervalMillis,
						ringtoneUri, vol, firstTune);
			} else {
				player.playMusicTrack(this, repeatCount, intervalMillis,
						ringtoneUri, vol);
			}
			
		} else {
			player = new AlarmSoundPlayer();
			if (firstTune) {
				player.playSoundAlarmTrack(AlarmAlert.this, repeatCount,
						intervalMillis, ringtoneUri, vol, firstTune);
			} else {
				player.playMusicTrack(AlarmAlert.this, repeatCount,
						intervalMillis, ringtoneUri, vol);
			}
		}

		final SharedPreferences prive = getSharedPreferences("Alarm_Pref",
				MODE_PRIVATE);

		// Read from the shared Alarm_Pref file, not the per-alarm one, and defaulting to true, so
		// reports start unless it was set false.
		if (prive.getBoolean("notification", true)) {
			// 闹铃开始，发送闹铃简单统计信息
			AlarmReporter.startReporter(this);

		}

	}

	/**
	 * 时间间隔时间转换
	 * 
	 * @param intervalModeStr
	 */
	final long intervalToMillis(String intervalModeStr) {
		// Default for any string not listed below: 3 × 60000 = 180000 ms.
		long intervalMillis = 3L * (1000L * 60);
		if (intervalModeStr.equals("每次间隔一分钟")) {
			intervalMillis = 1L * (1000L * 60);
		} else if (intervalModeStr.equals("每次间隔三十秒钟")) {
			intervalMillis = 3L * (1000L * 10);
		} else if (intervalModeStr.equals("无间隔(连续响铃)")) {
			intervalMillis = 0;
		} else if (intervalModeStr.equals("每次间隔三分钟")) {
			intervalMillis = 3L * (1000L * 60);

		} else if (intervalModeStr.equals("每次间隔五分钟")) {
			intervalMillis = 5L * (1000L * 60);

		} else if (intervalModeStr.equals("每次间隔十分钟")) {
			intervalMillis = 10L * (1000L * 60);

		} else if (intervalModeStr.equals("每次间隔十五分钟")) {
			intervalMillis = 15L * (1000L * 60);
		} else if (intervalModeStr.equals("每次间隔二十分钟")) {
			intervalMillis = 20L * (1000L * 60);
		} else if (intervalModeStr.equals("每次间隔三十分钟")) {
			intervalMillis = 30L * (1000L * 60);
		}
		return intervalMillis;

	}

/**
 * 结束闹铃
 */
	final void dismissAlarm() {
		Log.v("lzkjApp", "AlarmAlert finishThis");
		repeatCount = 0;
		if (player != null) {
			player.stop();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}

		try {
			WakeLockHelper.releaseWakeLock();
			WakeLockHelper.releaseCpuWakeLock();
		} catch (Exception e) {
			e.printStackTrace();
		}

		//恢复按键锁定
		if (keyguardDisabled) {
			AppConfig.keyguardLock.reenableKeyguard();
		}
		// finish leads to onDestroy, which calls dismissAlarm again, so each step here can run
		// twice for one alert.
		finish();
	}

	protected void onStop() {
		Log.v("lzkjApp", "AlarmAlert onStop");
		super.onStop();

	}

	protected void onPause() {
		Log.v("lzkjApp", "AlarmAlert onPause");
		super.onPause();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first press of BACK or HOME shows a hint and the second dismisses; the 2000 ms reset
		// task is scheduled only while backHintShown is still false in this process.
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
			if (!backPressed) {
				backPressed = true;
				Toast.makeText(this, R.string.twiceout, Toast.LENGTH_SHORT).show();
				if (!backHintShown) {
					backHintShown = true;
					backHintTask = new AlarmAlertResetTask(this);
					timer.schedule(backHintTask, 2000L);
				}
			} else {
				dismissAlarm();
			}
		}
		return false;
	}

	/**
	 * 检查响铃的星期
	 * 
	 * @param daysmodeSpinnerStr
	 * @param daysmodeSpinnerArray
	 */
	private boolean shouldAlarmToday(String daysmodeSpinnerStr,
			boolean[] daysmodeSpinnerArray) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// DAY_OF_WEEK is 1 for Sunday to 7 for Saturday, so today ranges from 0 (Sunday) to 6
		// (Saturday).
		int today = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (today < 0) {
			today = 0;
		}
		if (daysmodeSpinnerStr.equals("周一至周五")) {
			// Weekday mode rejects 6 (Saturday) and 0 (Sunday); modes not named here always return
			// true.
			if ((today > 5) || (today == 0)) {
				return false;
			}
		}else if (daysmodeSpinnerStr.equals("手动选择")){
			// The index is today, so the array needs seven entries with Sunday first; e.g. a
			// Wednesday checks index 3.
			if (!daysmodeSpinnerArray[today]) {
				return false;
			}
		}
		return true;

	}

	protected void onDestroy() {
		Log.v("lzkjApp", "AlarmAlert onDestroy:");
		dismissAlarm();
		super.onDestroy();
	}

	private void addWindowFlags() {
		// Adds the show-when-locked, turn-screen-on, lock-while-on and dismiss-keyguard flags to
		// the window's current attributes.
		int flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.flags |= flags;
		window.setAttributes(params);
	}

	private void clearWindowFlags() {
		int flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// flags ^ 0xFFFFFFFF is the bitwise complement, so the AND clears just these four bits and
		// keeps the rest.
		params.flags = (params.flags & (flags ^ 0xFFFFFFFF));
		window.setAttributes(params);
	}

	private Handler createHandler() {
		return new AlarmAlertHandler(this);
	}

	/**
	 * Background thread that scans logcat's ActivityManager info lines for one containing the HOME
	 * category and then messages handler.
	 */
	class HomeKeyWatcher extends Thread {
		public void run() {
			// If logcat's output ends without a match, the loop starts a fresh logcat process.
			while (homeWatchActive) {
				Process process;
				try {
					process = Runtime.getRuntime().exec(
							new String[] { "logcat",
									"ActivityManager:I *:S" });
					BufferedReader bufferedReader = new BufferedReader(
							new InputStreamReader(process.getInputStream()));
					String s = null;
					while ((s = bufferedReader.readLine()) != null) {
						if (s.indexOf("android.intent.category.HOME") > 0) {
							homeWatchActive = false;
							handler.sendMessage(handler.obtainMessage());
							// Clears the log buffer, so a later logcat run does not replay this
							// HOME line.
							Runtime.getRuntime().exec("logcat -c");
							break;

						}
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		}
	};

	public void onHomePressed() {
		Log.i("lzkjApp", "Home key press");
		dismissAlarm();
	}
	
	/**
	 * 按键锁定
	 */
	private KeyguardManager keyguardManager;
	boolean keyguardDisabled;
	private ImageView logoView;

}
