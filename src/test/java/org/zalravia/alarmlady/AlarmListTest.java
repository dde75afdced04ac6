/*
 * Robolectric tests of the alarm list screen. They first cover each job as the user reaches it:
 * first start through the splash, the rows, the editor round trip, the next-alarm notification,
 * the row switch, the hourly report, the menus, back, and the manufacturer permission prompt. Then
 * they cover the time and text rules these rest on. Alarm i's settings live in "Alarm_Pref" for i
 * = 1 and "Alarm_Pref" + i otherwise, and scheduled alarms, notifications and toasts are read
 * after idle() has run the main looper.
 */
package org.zalravia.alarmlady;

import static java.util.Calendar.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.zalravia.config.AppConfig;

/** The alarm list screen, each job from where the app starts it, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AlarmListTest {
  private final Context app = RuntimeEnvironment.getApplication();

  /**
   * SELECTED_TIME_ITEMS and the exit flags are static and outlive the activity, so a test that
   * ticks a slot or presses back once would otherwise leak into the next.
   */
  @After
  public void resetStatics() {
    Arrays.fill(AppConfig.SELECTED_TIME_ITEMS, false);
    AppConfig.onTimeSelected = AppConfig.SELECTED_TIME_ITEMS;
    AlarmList.exitPending = false;
    AlarmList.exitScheduled = false;
  }

  /**
   * With empty preferences the splash goes straight to the list, whose ten rows show the default
   * 09:00 and the names 闹钟1 to 闹钟10. The first start copies the nine bundled tunes into
   * Alarm_app/music, makes the record folder and stores startTimess 1.
   */
  @Test
  public void firstStartOpensTenDefaultRowsAndCopiesTheTunes() {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    Intent next = shadowOf(splash).getNextStartedActivity();
    assertEquals(AlarmList.class.getName(), next.getComponent().getClassName());
    assertTrue(splash.isFinishing());
    AlarmList a = Robolectric.buildActivity(AlarmList.class, next).setup().get();
    ListView list = a.findViewById(R.id.genAlarmListView);
    assertEquals(10, list.getAdapter().getCount());
    for (int i = 0; i < 10; i++) {
      assertEquals("09:00 闹钟" + (i + 1), text(list.getAdapter().getView(i, null, list), R.id.AlarmText11));
    }
    File root = new File(Environment.getExternalStorageDirectory(), "Alarm_app");
    for (String tune : new String[] {"天空之城", "水晶闹钟", "成都", "可爱的大猫和小猫", "大王叫我来巡山",
        "经典床头闹铃", "非常逼真的汽车鸣笛", "费玉清经典", "可爱闹铃"}) {
      assertTrue(tune, new File(root, "music/" + tune + ".mp3").length() > 0);
    }
    assertEquals(9, new File(root, "music").list().length);
    assertTrue(new File(root, "record").isDirectory());
    assertEquals(1, prefs(1).getInt("startTimess", 0));
  }

  @Test
  public void fromTheThirdStartTheSplashAdAndBannerFindNoAdAndTheListOpens() {
    // startTimess 2 takes the third-start path; with no ad found the banner layout stays empty and
    // the count is not raised again.
    prefs(1).edit().putInt("startTimess", 2).commit();
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    idle();
    Intent next = shadowOf(splash).getNextStartedActivity();
    assertEquals(AlarmList.class.getName(), next.getComponent().getClassName());
    assertTrue(splash.isFinishing());
    AlarmList a = Robolectric.buildActivity(AlarmList.class, next).setup().get();
    idle();
    assertEquals(0, ((ViewGroup) a.findViewById(R.id.adLayout)).getChildCount());
    assertEquals(2, prefs(1).getInt("startTimess", 0));
  }

  /**
   * Row 2 is started and shows its own time, name and days string with the default ring mode 响铃N次.
   * Row 3 shows the days mode 每天 by default. Row 1, with nothing stored, has an empty second line.
   * The switch background and both text colours follow isStarted.
   */
  @Test
  public void rowsShowStoredSettingsAndTheirState() {
    prefs(2).edit().putInt("currhour", 7).putInt("currmm", 5).putString("alarmNameTextStr", "开会提醒")
        .putString("daysmodeSpinnerStr", "手动选择").putString("daysmodeSpinnerArray", "0111110")
        .putString("intervalModesStr", "每次间隔五分钟").putBoolean("isStarted", true).commit();
    prefs(3).edit().putString("intervalModesStr", "每次间隔一分钟").commit();
    AlarmList a = start();
    View on = row(a, 2);
    View off = row(a, 3);
    assertEquals("07:05 开会提醒", text(on, R.id.AlarmText11));
    assertEquals("0111110/响铃N次/每次间隔五分钟", text(on, R.id.AlarmText12));
    assertEquals("每天/响铃N次/每次间隔一分钟", text(off, R.id.AlarmText12));
    assertEquals("", text(row(a, 1), R.id.AlarmText12));
    assertEquals(R.drawable.gou, bg(on.findViewById(R.id.checkBox1LL)));
    assertEquals(R.drawable.cha, bg(off.findViewById(R.id.checkBox1LL)));
    int openColor = a.getResources().getColorStateList(R.color.alarmmaintxtcolor_whenInOpen).getDefaultColor();
    int closeColor = a.getResources().getColorStateList(R.color.alarmmaintxtcolor_whenInClose).getDefaultColor();
    // The two colours must differ, or the colour checks below would pass for any row.
    assertNotEquals(openColor, closeColor);
    for (int line : new int[] {R.id.AlarmText11, R.id.AlarmText12}) {
      assertEquals(openColor, ((TextView) on.findViewById(line)).getCurrentTextColor());
      assertEquals(closeColor, ((TextView) off.findViewById(line)).getCurrentTextColor());
    }
  }

  /**
   * Only a started alarm whose stored ring time is already past counts as missed. Alarm 2 is in
   * the future and alarm 3 is off, so the dialog names alarm 4 at its 06:00.
   */
  @Test
  public void aStartedAlarmWhoseTimeHasPassedIsNamedOnStart() {
    long now = System.currentTimeMillis();
    prefs(2).edit().putBoolean("isStarted", true).putLong("thisalarmTimeInmile", now + 3600000).commit();
    prefs(3).edit().putLong("thisalarmTimeInmile", now - 60000).commit();
    prefs(4).edit().putBoolean("isStarted", true).putInt("currhour", 6).putLong("thisalarmTimeInmile", now - 60000).commit();
    start();
    ShadowAlertDialog missed = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    assertEquals("错过的闹钟：闹钟4 06:00", missed.getTitle().toString());
    assertEquals(app.getString(R.string.missAlarmReason), missed.getMessage().toString());
  }

  /**
   * The row icon opens AlarmSetting with AlarmNum 2. The test runs the editor, sets 7:05, leaves
   * through Close and hands its result back to the list. On return the row shows 07:05 with the
   * name 常用叫醒 and its switch off.
   */
  @Test
  public void rowIconOpensTheEditorAndTheRowShowsWhatItSaved() {
    prefs(2).edit().putBoolean("isStarted", true).commit();
    ActivityController<AlarmList> list = Robolectric.buildActivity(AlarmList.class).setup();
    AlarmList a = list.get();
    click(row(a, 2).findViewById(R.id.ImageView1));
    // The list is paused and stopped as it would be behind the editor, so the result arrives on
    // restart as on a device.
    list.pause().stop();
    ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
    assertEquals(AlarmSetting.class.getName(), request.intent.getComponent().getClassName());
    assertEquals(2, request.intent.getIntExtra("AlarmNum", 0));
    ActivityController<AlarmSetting> editor = Robolectric.buildActivity(AlarmSetting.class, request.intent).setup();
    click(editor.get().findViewById(R.id.HourView));
    TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
    picker.updateTime(7, 5);
    press(picker, DialogInterface.BUTTON_POSITIVE);
    click(editor.get().findViewById(R.id.Close));
    editor.pause().stop().destroy();
    shadowOf(a).receiveResult(request.intent, shadowOf(editor.get()).getResultCode(),
        shadowOf(editor.get()).getResultIntent());
    list.restart().start().resume();
    idle();
    // The row is read after resume and idle, so it shows what the editor stored and not the state
    // from before.
    assertEquals("07:05 常用叫醒", text(row(a, 2), R.id.AlarmText11));
    assertEquals(R.drawable.cha, bg(row(a, 2).findViewById(R.id.checkBox1LL)));
  }

  /**
   * The notification's when is the next ring from the saved hour and minute: first 7:05, then 6:45
   * after the editor is left by back. A missed alarm still shows its next ring at 6:45 and not the
   * past stored time, because startReporter recomputes it from currhour and currmm.
   */
  @Test
  public void nextAlarmNotificationNamesTheTimeSetInTheEditorAndTheNextRingOfAMissedOne() {
    prefs(2).edit().putBoolean("isStarted", true).putInt("currhour", 7).putInt("currmm", 5)
        .putLong("thisalarmTimeInmile", ringAt(7, 5)).commit();
    ActivityController<AlarmList> list = Robolectric.buildActivity(AlarmList.class).setup();
    AlarmList a = list.get();
    idle();
    assertEquals(ringAt(7, 5), shownWhen());
    click(row(a, 2).findViewById(R.id.ImageView1));
    list.pause().stop();
    ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
    ActivityController<AlarmSetting> editor = Robolectric.buildActivity(AlarmSetting.class, request.intent).setup();
    click(editor.get().findViewById(R.id.HourView));
    TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
    picker.updateTime(6, 45);
    press(picker, DialogInterface.BUTTON_POSITIVE);
    editor.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    editor.pause().stop().destroy();
    // The result is received between start and resume, the order in which an activity gets
    // onActivityResult.
    list.restart().start();
    shadowOf(a).receiveResult(request.intent, shadowOf(editor.get()).getResultCode(),
        shadowOf(editor.get()).getResultIntent());
    list.resume();
    idle();
    assertEquals(ringAt(6, 45), shownWhen());

    prefs(2).edit().putLong("thisalarmTimeInmile", System.currentTimeMillis() - 60000).commit();
    start();
    assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().startsWith("错过的闹钟："));
    assertEquals(ringAt(6, 45), shownWhen());
  }

  /**
   * Tapping the row switch only flips the holder's enabled flag and the row map's alarmStarted:
   * the background stays cha and nothing is scheduled. updateAlarm does the scheduling: an exact
   * RTC_WAKEUP alarm (window 0) to CallAlarm at the stored time, 7:05 within the next day, plus
   * the toast. Switching off cancels it and stores isStarted false.
   */
  @Test
  public void rowSwitchFlipsTheFlagOnlyAndUpdateAlarmSetsOrCancels() {
    prefs(2).edit().putInt("currhour", 7).putInt("currmm", 5).putString("intervalModesStr", "每次间隔五分钟").commit();
    AlarmList a = start();
    View sw = row(a, 2).findViewById(R.id.checkBox1LL);
    click(sw);
    assertTrue(((AlarmList.AlarmAdapter.ViewHolder) sw.getTag()).enabled);
    ListView list = a.findViewById(R.id.genAlarmListView);
    assertEquals(true, ((Map<?, ?>) list.getAdapter().getItem(1)).get("alarmStarted"));
    assertEquals(R.drawable.cha, bg(sw));
    assertTrue(alarms().isEmpty());

    long before = System.currentTimeMillis();
    AlarmList.updateAlarm(2, a, true, true);
    long after = System.currentTimeMillis();
    assertEquals(1, alarms().size());
    ScheduledAlarm set = alarms().get(0);
    assertEquals(AlarmManager.RTC_WAKEUP, set.getType());
    assertEquals(0, set.getWindowLengthMs());
    assertEquals(CallAlarm.class.getName(),
        shadowOf(set.operation).getSavedIntent().getComponent().getClassName());
    assertEquals(prefs(2).getLong("thisalarmTimeInmile", 0), set.getTriggerAtMs());
    Calendar ring = Calendar.getInstance();
    ring.setTimeInMillis(set.getTriggerAtMs());
    assertEquals(7, ring.get(HOUR_OF_DAY));
    assertEquals(5, ring.get(MINUTE));
    assertTrue(set.getTriggerAtMs() > before && set.getTriggerAtMs() <= before + 86400000);
    String toast = ShadowToast.getTextOfLatestToast().toString();
    // The toast was built at some moment between before and after, so either rounding may match.
    assertTrue(toast, toast.equals(ringsIn(set.getTriggerAtMs() - before)) || toast.equals(ringsIn(set.getTriggerAtMs() - after)));
    assertTrue(prefs(2).getBoolean("isStarted", false));

    AlarmList.updateAlarm(2, a, false, true);
    assertTrue(alarms().isEmpty());
    assertEquals(app.getString(R.string.str_alarm_close), ShadowToast.getTextOfLatestToast());
    assertFalse(prefs(2).getBoolean("isStarted", true));
  }

  /**
   * The hourly report test clicks slot 3 (1:30) of the 48-slot list. That stores onTimeReport and
   * a 48-character code, and sets one alarm at the next 1:30 for OnTimeReport. The second tap's
   * negative button opens the volume dialog: the slider starts at 50, mute sets it to 0, the
   * checkbox turns speech off, and OK reopens the slot list, whose neutral button turns the report
   * off.
   */
  @Test
  public void hourlyReportOpensAndClosesAndItsSettingsAreStored() {
    AlarmList a = start();
    View icon = a.findViewById(R.id.ontime_report_iv);
    click(icon);
    AlertDialog slots = ShadowAlertDialog.getLatestAlertDialog();
    ListView items = slots.getListView();
    assertEquals(48, items.getAdapter().getCount());
    items.performItemClick(items.getChildAt(3), 3, 0);
    press(slots, DialogInterface.BUTTON_POSITIVE);
    assertTrue(prefs(1).getBoolean("onTimeReport", false));
    char[] code = new char[48];
    Arrays.fill(code, '1');
    // '0' marks a chosen slot and '1' the rest.
    code[3] = '0';
    assertEquals(new String(code), prefs(1).getString("intTimeSelectedItems", ""));
    assertEquals(1, alarms().size());
    assertEquals(ringAt(1, 30), alarms().get(0).getTriggerAtMs());
    assertEquals(OnTimeReport.class.getName(),
        shadowOf(alarms().get(0).operation).getSavedIntent().getComponent().getClassName());
    assertEquals(R.drawable.ontime_report_on, bg(icon));
    assertEquals(app.getString(R.string.str_ontimereport_open), ShadowToast.getTextOfLatestToast());

    click(icon);
    press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
    AlertDialog volume = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(50, a.volumeBar.getProgress());
    click(volume.findViewById(R.id.onTimeReportVolSettingMuteIV));
    assertEquals(0, a.volumeBar.getProgress());
    click(volume.findViewById(R.id.ontime_report_check_box));
    press(volume, DialogInterface.BUTTON_POSITIVE);
    assertEquals(0f, prefs(1).getFloat("onTimeReportVol", -1), 0);
    assertFalse(prefs(1).getBoolean("onTimeReportBySpeech", true));
    AlertDialog reopened = ShadowAlertDialog.getLatestAlertDialog();
    assertNotSame(volume, reopened);
    assertEquals(48, reopened.getListView().getAdapter().getCount());

    press(reopened, DialogInterface.BUTTON_NEUTRAL);
    assertTrue(alarms().isEmpty());
    assertFalse(prefs(1).getBoolean("onTimeReport", true));
    assertEquals(R.drawable.ontime_report_off, bg(icon));
    assertEquals(app.getString(R.string.str_ontimereport_close), ShadowToast.getTextOfLatestToast());
  }

  /**
   * Settings item 1 stores autoNotifTime false and leaves one next-alarm notification naming alarm
   * 2, and item 0 removes it. Feedback opens a send chooser, about shows its dialog, and quit
   * finishes the screen.
   */
  @Test
  public void menuSettingsFeedbackAboutAndQuit() {
    prefs(2).edit().putBoolean("isStarted", true).commit();
    AlarmList a = start();
    menu(a, R.id.action_setting);
    AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
    settings.getListView().performItemClick(settings.getListView().getChildAt(1), 1, 0);
    press(settings, DialogInterface.BUTTON_POSITIVE);
    assertFalse(app.getSharedPreferences("autoNotifTime", 0).getBoolean("autoNotifTime", true));
    List<Notification> shown = shadowOf(notifications()).getAllNotifications();
    assertEquals(1, shown.size());
    // The text starts with the alarm's name; the time after it depends on when the test runs.
    assertTrue(shown.get(0).extras.getString(Notification.EXTRA_TEXT).startsWith("下次闹钟：闹钟2 "));
    menu(a, R.id.action_setting);
    settings = ShadowAlertDialog.getLatestAlertDialog();
    settings.getListView().performItemClick(settings.getListView().getChildAt(0), 0, 0);
    press(settings, DialogInterface.BUTTON_POSITIVE);
    assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

    menu(a, R.id.action_feedback);
    press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
    assertEmailChooser(shadowOf(a).getNextStartedActivity());
    menu(a, R.id.action_about);
    assertAbout();
    menu(a, R.id.action_quit);
    assertTrue(a.isFinishing());
  }

  /**
   * The title-bar popup reaches the same four actions as the options menu.
   */
  @Test
  public void titleBarPopupFeedbackAboutSettingsAndQuit() {
    AlarmList a = start();
    click(a.findViewById(R.id.bar_pop));
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    assertTrue(popup.isShowing());
    View menu = popup.getContentView();
    click(menu.findViewById(R.id.action_feedback));
    press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
    assertEmailChooser(shadowOf(a).getNextStartedActivity());
    click(menu.findViewById(R.id.action_about));
    assertAbout();
    click(menu.findViewById(R.id.action_setting));
    assertEquals(app.getString(R.string.setting), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    click(menu.findViewById(R.id.action_quit));
    assertTrue(a.isFinishing());
  }

  /**
   * The first back press only toasts twiceout. Running exitTask clears the pending exit, so the
   * next press toasts again, and only a second press before the timer runs finishes the screen.
   */
  @Test
  public void backTwiceWithinTwoSecondsFinishes() {
    AlarmList a = start();
    back(a);
    assertEquals(app.getString(R.string.twiceout), ShadowToast.getTextOfLatestToast());
    assertFalse(a.isFinishing());
    a.exitTask.run(); // what the timer runs two seconds after the first press
    ShadowToast.reset();
    back(a);
    assertEquals(app.getString(R.string.twiceout), ShadowToast.getTextOfLatestToast());
    assertFalse(a.isFinishing());
    back(a);
    assertTrue(a.isFinishing());
  }

  /**
   * No prompt shows until the manufacturer is set. From then on it shows on every start: OK opens
   * system settings, and only the neutral button stores checkPhoneModel. After that a new start
   * shows no new dialog, and the latest one is still the old one.
   */
  @Test
  public void huaweiPermissionDialogShowsEachStartUntilMarkedDone() {
    start();
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    // ShadowBuild changes Build.MANUFACTURER for this test only, since Robolectric resets it
    // between tests.
    ShadowBuild.setManufacturer("HUAWEI");
    AlarmList a = start();
    AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("检测到您的手机有权限未打开：", shadowOf(ask).getTitle());
    press(ask, DialogInterface.BUTTON_POSITIVE);
    assertEquals(Settings.ACTION_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    start();
    ask = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("检测到您的手机有权限未打开：", shadowOf(ask).getTitle());
    press(ask, DialogInterface.BUTTON_NEUTRAL);
    assertTrue(prefs(1).getBoolean("checkPhoneModel", false));
    start();
    assertSame(ask, ShadowAlertDialog.getLatestAlertDialog());
  }

  // Rules the jobs rest on.

  @Test
  public void nextRingTimeZeroesSecondsMovesPastToTomorrowAndSkipsInactiveDays() {
    // Goes through scheduleAlarm. A time two minutes ahead rings today within two minutes with its
    // seconds zeroed. One minute ago moves to tomorrow, 23 to 24 hours on. 周一至周五 skips Saturday
    // and Sunday. 手动选择 with only the day three days on set rings there at 12:00.
    Calendar now = Calendar.getInstance();
    Calendar soon = (Calendar) now.clone();
    soon.add(MINUTE, 2);
    long t = ring(soon.get(HOUR_OF_DAY), soon.get(MINUTE), "每天", new boolean[7]);
    assertEquals(0, t % 60000);
    assertTrue(t > now.getTimeInMillis() && t <= soon.getTimeInMillis());
    Calendar past = (Calendar) now.clone();
    past.add(MINUTE, -1);
    t = ring(past.get(HOUR_OF_DAY), past.get(MINUTE), "每天", new boolean[7]);
    // Tomorrow at the same minute with seconds zeroed lies just under 24 hours minus a minute
    // ahead, inside these bounds.
    assertTrue(t - now.getTimeInMillis() > 23 * 3600000L && t - now.getTimeInMillis() < 24 * 3600000L);
    Calendar weekday = (Calendar) past.clone();
    weekday.set(SECOND, 0);
    weekday.set(MILLISECOND, 0);
    do {
      weekday.add(DATE, 1);
    } while (weekday.get(DAY_OF_WEEK) == SATURDAY || weekday.get(DAY_OF_WEEK) == SUNDAY);
    assertEquals(weekday.getTimeInMillis(), ring(past.get(HOUR_OF_DAY), past.get(MINUTE), "周一至周五", new boolean[7]));
    Calendar third = (Calendar) now.clone();
    third.add(DATE, 3);
    third.set(HOUR_OF_DAY, 12);
    third.set(MINUTE, 0);
    third.set(SECOND, 0);
    third.set(MILLISECOND, 0);
    boolean[] days = new boolean[7];
    // Here true marks an active day, Sunday first at index 0.
    days[third.get(DAY_OF_WEEK) - 1] = true;
    assertEquals(third.getTimeInMillis(), ring(12, 0, "手动选择", days));
  }

  @Test
  public void isDayActiveForEachDaysMode() {
    // 每天 and 单次闹钟 ignore the array, and 手动选择 reads it at DAY_OF_WEEK − 1, so the Monday-only array
    // is active on MONDAY alone.
    Calendar day = Calendar.getInstance();
    boolean[] mondayOnly = {false, true, false, false, false, false, false};
    for (int d = SUNDAY; d <= SATURDAY; d++) {
      day.set(DAY_OF_WEEK, d);
      assertTrue(AlarmList.isDayActive(day, "每天", mondayOnly));
      assertTrue(AlarmList.isDayActive(day, "单次闹钟", mondayOnly));
      assertEquals(d != SATURDAY && d != SUNDAY, AlarmList.isDayActive(day, "周一至周五", mondayOnly));
      assertEquals(d == MONDAY, AlarmList.isDayActive(day, "手动选择", mondayOnly));
    }
  }

  @Test
  public void rowTextsPadTheTimeAndJoinDaysRingModeAndInterval() {
    // Hours and minutes pad to two digits and the name is 闹钟 plus the number. With 仅响铃一次 the
    // interval is left off the second line, and 手动选择 shows the stored days string in place of the
    // mode.
    AlarmList a = start();
    prefs(4).edit().putInt("currhour", 10).putInt("currmm", 30).putString("daysmodeSpinnerStr", "周一至周五")
        .putString("alarmmodeSpinnerStr", "仅响铃一次").putString("intervalModesStr", "每次间隔一分钟").commit();
    assertRow(a, "10:30 闹钟4", "周一至周五/仅响铃一次");
    prefs(4).edit().putInt("currhour", 0).putInt("currmm", 0).putString("daysmodeSpinnerStr", "手动选择")
        .putString("daysmodeSpinnerArray", "1011101").commit();
    assertRow(a, "00:00 闹钟4", "1011101/仅响铃一次");
  }

  private void assertRow(AlarmList a, String title, String info) {
    // fillAlarmInfo reads alarm 4's file into the map: info is the first row line and info1 the
    // second.
    Map<String, Object> row = new HashMap<String, Object>();
    a.fillAlarmInfo(row, "闹钟", 4);
    assertEquals(title, row.get("info"));
    assertEquals(info, row.get("info1"));
  }

  private long ring(int hour, int minute, String daysMode, boolean[] days) {
    // Schedules alarm 2 with 响铃N次 and returns its ring time; only the hour, minute, days mode and
    // days vary.
    return AlarmList.scheduleAlarm("响铃N次", daysMode, "favor", "", "", days, 2, hour, minute, 0, "n", 1f, app, "");
  }

  private static long ringAt(int hour, int minute) {
    // The next hour:minute from now with no day rule, the same steps as AlarmReporter.nextRing for
    // an every-day alarm; a time equal to now stays today.
    Calendar ring = Calendar.getInstance();
    long now = ring.getTimeInMillis();
    ring.set(HOUR_OF_DAY, hour);
    ring.set(MINUTE, minute);
    ring.set(SECOND, 0);
    ring.set(MILLISECOND, 0);
    if (ring.getTimeInMillis() < now) {
      ring.add(DATE, 1);
    }
    return ring.getTimeInMillis();
  }

  private long shownWhen() {
    // Exactly one notification must be shown, and its when is the ring time startReporter passed
    // to setWhen.
    List<Notification> shown = shadowOf(notifications()).getAllNotifications();
    assertEquals(1, shown.size());
    return shown.get(0).when;
  }

  private String ringsIn(long ms) {
    // Same rounding as AlarmReporter.reportAlarm: 3690000 ms gives (3690000 + 59999) / 60000 = 62
    // minutes, shown as 1 and 2.
    long minutes = (ms + 59999) / 60000;
    return app.getString(R.string.str_alarm_open, minutes / 60, minutes % 60);
  }

  private void assertEmailChooser(Intent chooser) {
    // The feedback action wraps an ACTION_SEND mail in a chooser; the address list and the subject
    // are checked.
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, mail.getAction());
    assertArrayEquals(new String[] {"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    assertEquals("意见反馈:闹钟版本1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
  }

  private void assertAbout() {
    ShadowAlertDialog about = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    assertEquals(app.getString(R.string.myTitle), about.getTitle());
    assertEquals(app.getString(R.string.info), about.getMessage());
  }

  private SharedPreferences prefs(int id) {
    // Alarm 1's file has no number and the others add theirs, as AlarmReporter.startReporter reads
    // them.
    return app.getSharedPreferences(id == 1 ? "Alarm_Pref" : "Alarm_Pref" + id, Context.MODE_PRIVATE);
  }

  private List<ScheduledAlarm> alarms() {
    return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
  }

  private NotificationManager notifications() {
    return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
  }

  private static AlarmList start() {
    // setup runs create, start and resume; idle then runs the tasks posted during them, such as
    // dialogs and the notification.
    AlarmList a = Robolectric.buildActivity(AlarmList.class).setup().get();
    idle();
    return a;
  }

  private static void menu(AlarmList a, int item) {
    shadowOf(a).clickMenuItem(item);
    idle();
  }

  private static void back(AlarmList a) {
    a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
  }

  private static View row(AlarmList a, int id) {
    // getChildAt counts the rows laid out on screen, so id − 1 finds alarm id only while the list
    // starts at its first row.
    return ((ListView) a.findViewById(R.id.genAlarmListView)).getChildAt(id - 1);
  }

  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  private static int bg(View v) {
    // Compares the resource the background was loaded from, such as R.drawable.gou for on and
    // R.drawable.cha for off.
    return shadowOf(v.getBackground()).getCreatedFromResId();
  }

  private static void click(View v) {
    // Clicks post work to the main looper, and idle runs it before the caller asserts.
    v.performClick();
    idle();
  }

  private static void press(AlertDialog dialog, int which) {
    // Dialog buttons post their handlers, so idle runs them before the next dialog or preference
    // is read.
    dialog.getButton(which).performClick();
    idle();
  }

  private static void idle() {
    ShadowLooper.idleMainLooper();
  }
}
