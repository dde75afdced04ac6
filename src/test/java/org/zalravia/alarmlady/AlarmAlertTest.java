/*
 * Robolectric tests that drive the whole ring path. fire saves alarm 1 into its preference file,
 * switches it on through AlarmList.updateAlarm, fires the scheduled broadcast and returns the
 * activity CallAlarm starts; start builds AlarmAlert from that intent. Each test then checks what
 * the alert does, such as the next ring it schedules, the player thread it starts, and how
 * dismiss, back and snooze close it, by reading shadows and private fields. end runs before each
 * start and after each test, so only one alert, one player thread and one set of wake locks exist
 * at a time.
 */
package org.zalravia.alarmlady;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.zalravia.config.AppConfig;

/** The ringing screen from the alarm broadcast: CallAlarm, AlarmAlert, dismiss and snooze. */
@RunWith(RobolectricTestRunner.class)
public class AlarmAlertTest {
  /**
   * The shadows and the preference file all belong to the same test application; "Alarm_Pref" is
   * alarm 1's file.
   */
  private final Application app = RuntimeEnvironment.getApplication();
  private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
  private final SharedPreferences prefs = app.getSharedPreferences("Alarm_Pref", 0);
  /**
   * Path of the ring file written in sources; fire stores it as the picked ringtone.
   */
  private String ring;
  private AlarmAlert alert;

  /**
   * ShadowMediaPlayer only opens sources it has been told about, so every source the alert may
   * play is registered with a 1000 ms duration and no preparation delay. The ring file must also
   * exist on disk, because playsByItsMode deletes it to check the fallback tune.
   */
  @Before
  public void sources() throws Exception {
    File file = new File(app.getFilesDir(), "ring.mp3");
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(1);
    }
    ring = file.getPath();
    for (String s : new String[] {ring, AlarmSoundPlayer.getTuneUri(0), AppConfig.mediaUri,
        "android.resource://org.zalravia.alarmlady/raw/def_music"}) {
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(s)),
          new ShadowMediaPlayer.MediaInfo(1000, 0));
    }
  }

  /** Ends the alert and its player thread, so nothing outlives the test. */
  @After
  public void end() throws Exception {
    // The thread is read before dismissAlarm so it can still be interrupted and joined afterwards;
    // the timer is cancelled so no task of this alert runs into the next test.
    if (alert != null) {
      Thread t = playerThread();
      alert.dismissAlarm();
      stop(t);
      alert.timer.cancel();
      alert = null;
    }
    // backPressed and backHintShown are static, so a half-done double back press would otherwise
    // carry into the next alert.
    AlarmAlert.backPressed = false;
    AlarmAlert.backHintShown = false;
  }

  /** Saves alarm 1 as the editor does, switches it on, fires its broadcast: what CallAlarm starts. */
  private Intent fire(String days, String daysArray, String voice, float vol) {
    // The values are fixed at 7:30, named 起床, one ring and no interval; the tests vary only the
    // days mode, the days string, the voice mode and the volume.
    prefs.edit().putString("daysmodeSpinnerStr", days).putString("daysmodeSpinnerArray", daysArray)
        .putString("whosvoiceSpinnerStr", voice).putFloat("vol", vol)
        .putString("alarmmodeSpinnerStr", "仅响铃一次").putString("intervalModesStr", "无间隔(连续响铃)")
        .putString("android.intent.extra.ringtone.PICKED_URI", ring)
        .putString("alarmNameTextStr", "起床").putInt("currhour", 7).putInt("currmm", 30).commit();
    AlarmList.updateAlarm(1, app, true, false);
    // Only one alarm is scheduled at this point. Firing it sends the broadcast, and idling the
    // main looper lets CallAlarm run and start AlarmAlert.
    alarms.fireAlarm(alarms.peekNextScheduledAlarm());
    shadowOf(Looper.getMainLooper()).idle();
    return shadowOf(app).getNextStartedActivity();
  }

  private AlarmAlert start(Intent intent) throws Exception {
    // Closes any previous alert first, since several tests start alerts one after another.
    end();
    alert = Robolectric.buildActivity(AlarmAlert.class, intent).setup().get();
    return alert;
  }

  private Thread playerThread() {
    // Reads AlarmAlert.player's private playerThread; the result is null when the mode started no
    // player.
    return alert.player == null ? null : ReflectionHelpers.getField(alert.player, "playerThread");
  }

  private MediaPlayer mediaPlayer() {
    return ReflectionHelpers.getField(alert.player, "mediaPlayer");
  }

  /** Interrupts each sleep of a player thread until it ends; bounded. */
  private static void stop(Thread t) throws InterruptedException {
    // Up to 100 rounds of interrupt plus a 100 ms join, about 10 s at most, so a thread that
    // sleeps again after one interrupt is interrupted again; a null thread passes.
    for (int i = 0; t != null && t.isAlive() && i < 100; i++) {
      t.interrupt();
      t.join(100);
    }
    assertFalse(t != null && t.isAlive());
  }

  /** Waits until a player thread sleeps through its ring, its wake lock taken; bounded. */
  private static void awaitSleep(Thread t) throws InterruptedException {
    // Up to 500 waits of 10 ms, about 5 s; it returns even if the thread never reaches
    // TIMED_WAITING, and the asserts that follow then fail.
    for (int i = 0; t.getState() != Thread.State.TIMED_WAITING && i < 500; i++) {
      Thread.sleep(10);
    }
  }

  /** A player thread that fails (here an interrupted sleep) still lets go of both wake locks. */
  private void failingThreadReleasesWakeLocks() throws InterruptedException {
    // Interrupting the sleep is the failure; after it, the static cpuWakeLock must be cleared and
    // the newest PowerManager wake lock must no longer be held.
    stop(playerThread());
    assertNull(ReflectionHelpers.getStaticField(WakeLockHelper.class, "cpuWakeLock"));
    assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
  }

  /** Seven days (Sunday first, '0' ticked) with only today ticked or only today unticked. */
  private static String today(boolean ticked) {
    // The index is DAY_OF_WEEK − 1, so Sunday is 0; on a Tuesday today(true) gives "1101111" and
    // today(false) gives "0010000".
    char[] days = (ticked ? "1111111" : "0000000").toCharArray();
    days[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1] = ticked ? '0' : '1';
    return new String(days);
  }

  /**
   * CallAlarm starts AlarmAlert from a broadcast, outside any activity, which is why
   * FLAG_ACTIVITY_NEW_TASK must be set. Every stored field reaches the alert as an extra, and id
   * is the alarm number.
   */
  @Test
  public void callAlarmOpensTheRingingScreenWithTheSameExtras() {
    Intent started = fire("每天", "1111111", "favor", 0.8f);
    assertEquals(AlarmAlert.class.getName(), started.getComponent().getClassName());
    assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    assertEquals("起床", started.getStringExtra("alarmNameTextStr"));
    assertEquals("每天", started.getStringExtra("daysmodeSpinnerStr"));
    assertEquals(ring, started.getStringExtra("android.intent.extra.ringtone.PICKED_URI"));
    assertEquals(1, started.getIntExtra("id", 0));
    assertEquals(7, started.getIntExtra("hour", 0));
    assertEquals(30, started.getIntExtra("mm", 0));
    assertEquals(0.8f, started.getFloatExtra("vol", 0), 0);
  }

  /**
   * A 每天 alarm that rings schedules its next ring at once, with request code 1 (the alarm number)
   * and thisalarmTimeInmile equal to the trigger. Voice mode favor plays the picked file through
   * AlarmPlayThread and posts one notification.
   */
  @Test
  public void alertShowsNameSetsNextRingPlaysAndNotifies() throws Exception {
    start(fire("每天", "1111111", "favor", 0.8f));
    assertFalse(alert.isFinishing());
    assertEquals("闹钟名称 起床",
        ((TextView) alert.findViewById(R.id.titleNameTextView)).getText().toString());
    ScheduledAlarm next = alarms.peekNextScheduledAlarm();
    assertEquals(1, shadowOf(next.operation).getRequestCode());
    assertEquals(next.triggerAtTime, prefs.getLong("thisalarmTimeInmile", 0));
    assertTrue(playerThread() instanceof AlarmPlayThread);
    assertEquals(Uri.parse(ring), shadowOf(mediaPlayer()).getSourceUri());
    assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());
    failingThreadReleasesWakeLocks();
  }

  /**
   * The alarm stream is set to 2 first, so the test can see the alert change it and dismissal put
   * it back. awaitSleep lets the player thread take its CPU wake lock before the click, so the
   * release is checked on a lock that was really taken. The second half checks that one back press
   * only toasts twiceout and a second closes and releases the player.
   */
  @Test
  public void dismissByButtonOrBackTwiceStopsReleasesAndCloses() throws Exception {
    AudioManager audio = app.getSystemService(AudioManager.class);
    audio.setStreamVolume(AudioManager.STREAM_ALARM, 2, 0);
    start(fire("每天", "1111111", "favor", 0.8f));
    assertNotEquals(2, audio.getStreamVolume(AudioManager.STREAM_ALARM));
    Thread t = playerThread();
    awaitSleep(t);
    PowerManager.WakeLock cpu = ReflectionHelpers.getStaticField(WakeLockHelper.class, "cpuWakeLock");
    assertTrue(cpu.isHeld());
    assertFalse(shadowOf(AppConfig.keyguardLock).isEnabled());
    alert.findViewById(R.id.btn_DeleteAlarm).performClick();
    assertFalse(cpu.isHeld());
    assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    assertTrue(shadowOf(AppConfig.keyguardLock).isEnabled());
    assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_ALARM));
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer()).getState());
    assertEquals(0, (int) ReflectionHelpers.getField(t, "repeatCount"));
    assertTrue(alert.isFinishing());
    stop(t);

    start(fire("每天", "1111111", "favor", 0.8f));
    KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    alert.dispatchKeyEvent(back);
    assertFalse(alert.isFinishing());
    assertEquals(alert.getString(R.string.twiceout), ShadowToast.getTextOfLatestToast());
    alert.dispatchKeyEvent(back);
    assertTrue(alert.isFinishing());
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer()).getState());
  }

  /**
   * Snooze adds one alarm beside the daily next ring. The list order isn't fixed, so the snooze is
   * picked by its request code 0. It carries id 999 and 单次闹钟, rings one minute after the click
   * (from before + 60 s to now + 60 s), the toast names 1 minute, and the player is released.
   */
  @Test
  public void snoozeSetsOneSingleShotAlarmAfterTheIntervalAndCloses() throws Exception {
    start(fire("每天", "1111111", "favor", 0.8f));
    long before = System.currentTimeMillis();
    alert.findViewById(R.id.btn_DelayAlarm).performClick();
    assertEquals(2, alarms.getScheduledAlarms().size());
    ScheduledAlarm snooze = alarms.getScheduledAlarms().get(1);
    if (shadowOf(snooze.operation).getRequestCode() != 0) {
      snooze = alarms.getScheduledAlarms().get(0);
    }
    assertEquals(0, shadowOf(snooze.operation).getRequestCode());
    Intent again = shadowOf(snooze.operation).getSavedIntent();
    assertEquals(999, again.getIntExtra("id", 0));
    assertEquals("单次闹钟", again.getStringExtra("daysmodeSpinnerStr"));
    assertTrue(snooze.triggerAtTime >= before + 60000);
    assertTrue(snooze.triggerAtTime <= System.currentTimeMillis() + 60000);
    assertEquals(alert.getString(R.string.DelayTime1) + 1 + alert.getString(R.string.DelayTime2),
        ShadowToast.getTextOfLatestToast());
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer()).getState());
    assertTrue(alert.isFinishing());
  }

  /**
   * The alert closes at once when today is not a ring day for its mode, or when its alarm was
   * switched off after firing; id 999, the snooze, rings regardless of the switch. The 周一至周五 check
   * depends on the weekday the test runs on.
   */
  @Test
  public void closesAtOnceOnAnOffDayOrWhenSwitchedOffExceptSnooze() throws Exception {
    int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    boolean weekday = day != Calendar.SUNDAY && day != Calendar.SATURDAY;
    assertEquals(weekday, !start(fire("周一至周五", "1111111", "favor", 0.8f)).isFinishing());
    assertTrue(start(fire("手动选择", today(false), "favor", 0.8f)).isFinishing());
    Intent off = fire("每天", "1111111", "favor", 0.8f);
    prefs.edit().putBoolean("isStarted", false).commit();
    assertTrue(start(off).isFinishing());
    assertFalse(start(off.putExtra("id", 999)).isFinishing());
  }

  /**
   * With the notification preference false, no notification is posted. A 单次闹钟 alert rings but
   * schedules nothing and switches its alarm off.
   */
  @Test
  public void ringDaysSetTheNextRingAndSingleShotSwitchesOff() throws Exception {
    prefs.edit().putBoolean("notification", false).commit();
    start(fire("手动选择", today(true), "favor", 0.8f));
    assertFalse(alert.isFinishing());
    assertEquals(1, alarms.getScheduledAlarms().size());
    assertEquals(alarms.peekNextScheduledAlarm().triggerAtTime, prefs.getLong("thisalarmTimeInmile", 0));
    assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());

    start(fire("单次闹钟", "1111111", "favor", 0.8f));
    assertFalse(alert.isFinishing());
    assertTrue(alarms.getScheduledAlarms().isEmpty());
    assertFalse(prefs.getBoolean("isStarted", true));
  }

  /**
   * Each voice mode picks its thread and source: 自选歌曲 plays the file, 语音报时 fades in def_music,
   * 音乐语音报时 fades in AppConfig.mediaUri, and 仅震动 or volume 0 only vibrates. A deleted ring file
   * falls back to tune 0.
   */
  @Test
  public void playsByItsMode() throws Exception {
    app.getSharedPreferences("autoNotifTime", 0).edit().putBoolean("autoNotifTime", false).commit();
    start(fire("每天", "1111111", "自选歌曲", 0.8f));
    assertTrue(playerThread() instanceof MediaAlarmThread);
    assertEquals(Uri.parse(ring), shadowOf(mediaPlayer()).getSourceUri());
    start(fire("每天", "1111111", "语音报时", 0.8f));
    assertTrue(playerThread() instanceof FadeInPlayThread);
    assertEquals("android.resource://org.zalravia.alarmlady/raw/def_music",
        shadowOf(mediaPlayer()).getSourceUri().toString());
    failingThreadReleasesWakeLocks();
    start(fire("每天", "1111111", "音乐语音报时", 0.8f));
    assertTrue(playerThread() instanceof FadeInPlayThread);
    assertEquals(AppConfig.mediaUri, shadowOf(mediaPlayer()).getSourceUri().toString());
    start(fire("每天", "1111111", "仅震动", 0.8f));
    assertTrue(playerThread() instanceof VibrateThread);
    start(fire("每天", "1111111", "favor", 0f));
    assertTrue(playerThread() instanceof VibrateThread);
    new File(ring).delete();
    start(fire("每天", "1111111", "favor", 0.8f));
    assertEquals(AlarmSoundPlayer.getTuneUri(0), shadowOf(mediaPlayer()).getSourceUri().toString());
  }

  @Test
  public void ringModeCountsAndIntervals() throws Exception {
    Intent off = fire("每天", "1111111", "favor", 0.8f);
    prefs.edit().putBoolean("isStarted", false).commit();
    String[] modes = {"响铃N次", "仅响铃一次", "响铃三次", "响铃五次", "别的"};
    int[] counts = {Integer.MAX_VALUE, 1, 3, 5, 1};
    for (int i = 0; i < modes.length; i++) {
      // putExtra on the same intent overwrites the mode for each round.
      assertEquals(counts[i], start(off.putExtra("alarmmodeSpinnerStr", modes[i])).repeatCount);
    }
    String[] intervals = {"每次间隔一分钟", "每次间隔三十秒钟", "无间隔(连续响铃)", "每次间隔三分钟",
        "每次间隔五分钟", "每次间隔十分钟", "每次间隔十五分钟", "每次间隔二十分钟", "每次间隔三十分钟", "别的"};
    long[] millis = {60000, 30000, 0, 180000, 300000, 600000, 900000, 1200000, 1800000, 180000};
    for (int i = 0; i < intervals.length; i++) {
      assertEquals(millis[i], alert.intervalToMillis(intervals[i]));
    }
  }
}
