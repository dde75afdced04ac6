/*
 * Tests the half-hourly time report end to end under Robolectric: arming through
 * AlarmScheduler.scheduleAlarm, firing the earliest alarm through the shadow alarm manager, and
 * checking the re-armed alarm (request code 23), the report thread's sounds, the silent vibrate
 * path and the boot activity's re-arm. The day is split into 48 half-hour slots; the at and
 * nowSlot helpers turn slots into the trigger times the scheduler must return. decodeDays writes
 * into the static AppConfig.SELECTED_TIME_ITEMS, so it is cleared after every test. The last test
 * runs AlarmReporter.speakTime on plain threads and compares the order of sound ids played.
 */
package org.zalravia.alarmlady;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.zalravia.alarm.AlarmReporter;
import org.zalravia.alarm.AlarmScheduler;
import org.zalravia.config.AppConfig;

/** The hourly time report from its broadcast, the boot re-arm, and the rules beneath them. */
@RunWith(RobolectricTestRunner.class)
public class TimeReportTest {
  /**
   * 30 × 60000 = 1,800,000 ms, the length of one slot.
   */
  private static final long HALF_HOUR = 30 * 60000L;
  private final Application app = RuntimeEnvironment.getApplication();
  private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
  /**
   * Same preference file the boot activity reads; mode 0 is private.
   */
  private final SharedPreferences prefs = app.getSharedPreferences("Alarm_Pref", 0);
  private final AlarmScheduler scheduler = AlarmScheduler.getInstance();

  /** decodeDays fills the shared slot array in place. */
  @After
  public void clearSlots() {
    // Without this reset, slots decoded in one test would still be ticked in the next.
    Arrays.fill(AppConfig.SELECTED_TIME_ITEMS, false);
  }

  /**
   * Builds a 48-slot array with only the given indices ticked; no arguments gives all false, and
   * an index outside 0..47 throws.
   */
  private static boolean[] slots(int... ticked) {
    boolean[] s = new boolean[48];
    for (int i : ticked) {
      s[i] = true;
    }
    return s;
  }

  private static boolean[] allSlots() {
    boolean[] s = new boolean[48];
    Arrays.fill(s, true);
    return s;
  }

  /** Today at the given slot (index/2 h, odd index :30), plus days. */
  private static long at(int slot, int days) {
    // Example: slot 47 gives 23:30 today, and at(47, 1) gives 23:30 tomorrow; adding to DATE rolls
    // over month and year ends.
    Calendar c = Calendar.getInstance();
    c.set(Calendar.HOUR_OF_DAY, slot / 2);
    c.set(Calendar.MINUTE, slot % 2 * 30);
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MILLISECOND, 0);
    c.add(Calendar.DATE, days);
    return c.getTimeInMillis();
  }

  /** The slot now lies in. */
  private static int nowSlot() {
    Calendar c = Calendar.getInstance();
    // Example: 13:45 gives 13 × 2 + 45 / 30 = 27.
    return c.get(Calendar.HOUR_OF_DAY) * 2 + c.get(Calendar.MINUTE) / 30;
  }

  private void fireReport() {
    // Fires the earliest pending alarm's PendingIntent, then idles the main looper so the receiver
    // it targets actually runs.
    alarms.fireAlarm(alarms.peekNextScheduledAlarm());
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static OnTimeAlarmThread reportThread() {
    // Only live threads are listed, so this returns null once the report thread has ended or if
    // none was started.
    for (Thread t : Thread.getAllStackTraces().keySet()) {
      if (t instanceof OnTimeAlarmThread) {
        return (OnTimeAlarmThread) t;
      }
    }
    return null;
  }

  @Test
  public void reportSetsTheNextSlotAndPlaysChimeAndTime() throws Exception {
    String chime = "android.resource://org.zalravia.alarmlady/raw/alarm_on_time";
    // Registers a 1000 ms clip with no preparation delay for the chime URI, so the thread's
    // MediaPlayer can load it.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(chime)),
        new ShadowMediaPlayer.MediaInfo(1000, 0));
    scheduler.scheduleAlarm(app, allSlots(), 0.5f, true);
    fireReport();
    ScheduledAlarm next = alarms.peekNextScheduledAlarm();
    assertEquals(23, shadowOf(next.operation).getRequestCode());
    // Example: at 13:45 (slot 27) the next alarm is slot 28, 14:00 today; in slot 47, HOUR_OF_DAY
    // 24 is rolled by the lenient Calendar to 00:00 tomorrow.
    assertEquals(at(nowSlot() + 1, 0), next.triggerAtTime);
    OnTimeAlarmThread thread = reportThread();
    assertNotNull(thread);
    // Waits at most 20 s; the next line fails if the thread is still speaking.
    thread.join(20000);
    assertFalse(thread.isAlive());
    // Reads the thread's private fields by name, so renaming player or soundPool in
    // OnTimeAlarmThread breaks this test.
    MediaPlayer chimePlayer = ReflectionHelpers.getField(thread, "player");
    assertEquals(chime, shadowOf(chimePlayer).getSourceUri().toString());
    ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(thread, "soundPool"));
    assertTrue(pool.wasResourcePlayed(R.raw.now));
    assertTrue(pool.wasResourcePlayed(R.raw.hour));
  }

  @Test
  public void silentReportOnlyVibrates() {
    // Volume 0: no thread and no wake lock, only a 1500 ms vibration, and the alarm is still
    // re-armed.
    scheduler.scheduleAlarm(app, allSlots(), 0f, true);
    fireReport();
    assertEquals(1, alarms.getScheduledAlarms().size());
    assertArrayEquals(new long[] {0, 1500}, shadowOf(app.getSystemService(Vibrator.class)).getPattern());
    assertNull(reportThread());
    assertNull(ReflectionHelpers.getStaticField(WakeLockHelper.class, "cpuWakeLock"));
  }

  @Test
  public void bootReArmsReportAndStartedAlarmsAndCloses() {
    // Report on with only slot 47 ticked at volume 0.7, plus a started daily alarm at 6:45,
    // written as the boot activity expects to read them.
    prefs.edit().putBoolean("onTimeReport", true)
        .putString("intTimeSelectedItems", scheduler.encodeDays(slots(47)))
        .putFloat("onTimeReportVol", 0.7f).putBoolean("isStarted", true)
        .putString("daysmodeSpinnerStr", "每天").putInt("currhour", 6).putInt("currmm", 45).commit();
    AlarmList.updateAlarm(2, app, true, false);
    // The second alarm's own preferences are marked not started, so only codes 1 and 23 are
    // expected below.
    app.getSharedPreferences("Alarm_Pref2", 0).edit().putBoolean("isStarted", false).commit();
    AlarmBootStartActivaty boot = Robolectric.buildActivity(AlarmBootStartActivaty.class).setup().get();
    assertTrue(boot.isFinishing());
    List<Integer> codes = new ArrayList<>();
    for (ScheduledAlarm a : alarms.getScheduledAlarms()) {
      int code = shadowOf(a.operation).getRequestCode();
      codes.add(code);
      if (code == 23) {
        // Slot 47 is 23:30 today while that is still ahead, otherwise 23:30 tomorrow.
        assertEquals(at(47, at(47, 0) < System.currentTimeMillis() ? 1 : 0), a.triggerAtTime);
        assertEquals(0.7f, shadowOf(a.operation).getSavedIntent().getFloatExtra("onTimeReportVol", 0), 0);
      } else {
        // Any other alarm must trigger at the time stored under thisalarmTimeInmile.
        assertEquals(a.triggerAtTime, prefs.getLong("thisalarmTimeInmile", 0));
      }
    }
    assertEquals(2, codes.size());
    assertTrue(codes.contains(1) && codes.contains(23));
    assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());
  }

  @Test
  public void nextSlotIsTheFirstChosenAfterNowElseTomorrow() {
    // With no slot ticked the scheduler returns 0 and arms nothing.
    assertEquals(0, scheduler.scheduleAlarm(app, slots(), 0.5f, true));
    assertTrue(alarms.getScheduledAlarms().isEmpty());
    int now = nowSlot();
    // Current slot start plus 30 min; example: at 13:45 that is 13:30 + 30 min = 14:00.
    assertEquals(at(now, 0) + HALF_HOUR, scheduler.scheduleAlarm(app, allSlots(), 0.5f, true));
    // Only the current slot ticked: its start has passed, so it comes round tomorrow.
    assertEquals(at(now, 1), scheduler.scheduleAlarm(app, slots(now), 0.5f, true));
    long lastToday = at(47, 0);
    // Slot 47 is later today unless now already lies in it.
    assertEquals(now == 47 ? at(47, 1) : lastToday, scheduler.scheduleAlarm(app, slots(47), 0.5f, true));
  }

  @Test
  public void slotsEncodeTickedAsZeroAndDecodeIntoTheSharedArray() {
    // A ticked slot encodes as '0' and an unticked one as '1', one character per slot.
    assertEquals("010", scheduler.encodeDays(new boolean[] {true, false, true}));
    boolean[] chosen = slots(0, 21, 47);
    boolean[] decoded = scheduler.decodeDays(scheduler.encodeDays(chosen));
    // decodeDays returns the shared static array itself, not a new one, which is why clearSlots
    // runs after each test.
    assertSame(AppConfig.SELECTED_TIME_ITEMS, decoded);
    assertArrayEquals(chosen, decoded);
  }

  @Test
  public void speakTimeSaysHourAndMinuteInChineseNumerals() throws Exception {
    // now 1, hour 2, zero 3, just 4, minute 5; the numeral n is 100 + n.
    int[] digits = {100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110};
    // Traces: 13:05 gives now, 10, 3, hour, zero, 5, minute; 20:00 gives now, 2, 10, hour, just;
    // 0:59 gives now, 0, hour, 5, 10, 9, minute; 10:10 gives now, 10, hour, 10, minute.
    int[][] times = {{13, 5}, {20, 0}, {0, 59}, {10, 10}};
    int[][] said = {{1, 110, 103, 2, 3, 105, 5}, {1, 102, 110, 2, 4}, {1, 100, 2, 105, 110, 109, 5},
        {1, 110, 2, 110, 5}};
    SoundPool[] pools = new SoundPool[times.length];
    Thread[] speakers = new Thread[times.length];
    for (int i = 0; i < times.length; i++) {
      // Each speaker gets its own pool so the four concurrent threads record separate playback
      // lists.
      SoundPool pool = pools[i] = new SoundPool(10, AudioManager.STREAM_ALARM, 0);
      int[] t = times[i];
      speakers[i] = new Thread(() -> AlarmReporter.speakTime(Thread.currentThread(), pool, 1f, 1,
          digits, t[0], 2, t[1], 3, 4, 5));
      speakers[i].start();
    }
    for (int i = 0; i < times.length; i++) {
      speakers[i].join(20000);
      // Reads Robolectric's private list of plays, which keeps their order.
      List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(shadowOf(pools[i]), "playedSounds");
      int[] ids = new int[played.size()];
      for (int j = 0; j < ids.length; j++) {
        ids[j] = played.get(j).soundId;
      }
      assertArrayEquals(said[i], ids);
    }
  }
}
