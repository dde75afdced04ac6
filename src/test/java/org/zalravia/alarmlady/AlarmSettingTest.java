/*
 * Robolectric tests drive the alarm editor the way the list launches it, then check its labels,
 * dialogs, launched intents, results and saved preferences. Each test seeds the per-alarm
 * preferences file ("Alarm_Pref" plus the number, or plain "Alarm_Pref" for alarm 1) before
 * calling open, because the editor reads those values during setup. The dialog helpers always act
 * on the most recently shown dialog and then idle the main looper. So when a click opens a
 * follow-up dialog, that new dialog becomes the target of the next helper call. The list and
 * request fields are shared state that every open call overwrites.
 */
package org.zalravia.alarmlady;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.zalravia.alarm.AlarmReporter;
import org.zalravia.alarmlady.voiceui.VoiceMainTabActivity;
import org.zalravia.config.AppConfig;

/** The alarm editor, opened as the list opens it: by tapping row n's icon. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingTest {
  /**
   * Kept so a test can hand the editor's result back to the same list instance, as
   * closeSavesOffAndReturnsToList does.
   */
  AlarmList list;
  IntentForResult request;

  /**
   * Mode 0 is Context.MODE_PRIVATE, and the file is the one the app itself reads, so writes here
   * become the editor's stored state.
   */
  static SharedPreferences pref(String name) {
    return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
  }

  /**
   * n is the 1-based alarm number, so row n - 1 is clicked. setup() runs create, start and resume,
   * so the returned editor's views already show the stored values.
   */
  ActivityController<AlarmSetting> open(int n) {
    list = Robolectric.buildActivity(AlarmList.class).setup().get();
    ListView lv = list.findViewById(R.id.genAlarmListView);
    lv.getAdapter().getView(n - 1, null, lv).findViewById(R.id.ImageView1).performClick();
    request = shadowOf(list).getNextStartedActivityForResult();
    // Both asserts pin the launch contract: the settings request code, and the alarm number under
    // alarmIdKey, which defaults to 0 if missing.
    assertEquals(AppConfig.requestCodeSetting, request.requestCode);
    assertEquals(n, request.intent.getIntExtra(AppConfig.alarmIdKey, 0));
    return Robolectric.buildActivity(AlarmSetting.class, request.intent).setup();
  }

  static String text(AlarmSetting a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  /**
   * TimePickerDialog is itself an AlertDialog, so ok() also works for the time picker.
   */
  static AlertDialog dialog() {
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  /** Clicks item pos of the latest dialog's list. */
  static void pick(int pos) {
    ListView l = dialog().getListView();
    // The item id passed equals the position. Idling afterwards lets posted handlers run before
    // any assertion.
    l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
    ShadowLooper.idleMainLooper();
  }

  static void ok() {
    dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
  }

  /**
   * Only meaningful for single-choice lists; it returns the preselected row of the latest dialog.
   */
  static int checked() {
    return dialog().getListView().getCheckedItemPosition();
  }

  @Test
  public void openShowsStoredAlarm() {
    // The days string uses '0' for a ticked day, Sunday first: "1011101" has zeros at indexes 1
    // and 5, giving Monday and Friday.
    pref("Alarm_Pref3").edit().putString("alarmNameTextStr", "开会提醒").putInt("currhour", 7)
        .putInt("currmm", 5).putString("daysmodeSpinnerStr", "手动选择")
        .putString("daysmodeSpinnerArray", "1011101").putString("alarmmodeSpinnerStr", "响铃三次")
        .putString("intervalModesStr", "每次间隔五分钟").putString("ChoiceRingNameStr", "成都").commit();
    AlarmSetting a = open(3).get();
    assertEquals("开会提醒", text(a, R.id.alarmNameText));
    // Hour 7 and minute 5 are each zero-padded to two digits.
    assertEquals("07:05", text(a, R.id.alarmTimeText));
    assertEquals("星期一,五", text(a, R.id.daysmodeTextView));
    // For a repeating mode the label is the mode followed directly by the interval.
    assertEquals("响铃三次每次间隔五分钟", text(a, R.id.AlarmModetextView));
    assertEquals("成都", text(a, R.id.WhosvoiceTextValueView));
  }

  @Test
  public void openShowsRingLabelAndSingleMode() {
    // A stored volume of 0 makes the ring label read 振动, even though a ring name is stored.
    pref("Alarm_Pref5").edit().putFloat("vol", 0f).putString("ChoiceRingNameStr", "成都")
        .putString("alarmmodeSpinnerStr", "仅响铃一次").commit();
    pref("Alarm_Pref6").edit().putString("whosvoiceSpinnerStr", "精选铃声").putInt("musicId", 2).commit();
    pref("Alarm_Pref7").edit().putString("whosvoiceSpinnerStr", "语音报时").commit();
    AlarmSetting a = open(5).get();
    assertEquals("振动", text(a, R.id.WhosvoiceTextValueView));
    // The single-ring mode shows no interval.
    assertEquals("仅响铃一次", text(a, R.id.AlarmModetextView));
    a = open(6).get();
    assertEquals("成都", text(a, R.id.WhosvoiceTextValueView));
    // Alarm 6 stores the 精选铃声 choice with musicId 2, which becomes the "favor" voice mode and the
    // tune URI for id 2.
    assertEquals("favor", a.voiceMode);
    assertEquals(AlarmSoundPlayer.getTuneUri(2), a.ringtoneUri);
    // For the 语音报时 choice, the label is the choice itself.
    assertEquals("语音报时", text(open(7).get(), R.id.WhosvoiceTextValueView));
  }

  @Test
  public void timeButtonShowsPickedTime() {
    AlarmSetting a = open(2).get();
    a.findViewById(R.id.HourView).performClick();
    TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
    assertTrue(shadowOf(t).getIs24HourView());
    // Alarm 2 has no stored values, so the picker starts at the default hour 9.
    assertEquals(9, shadowOf(t).getHourOfDay());
    t.updateTime(18, 7);
    ok();
    assertEquals("18:07", text(a, R.id.alarmTimeText));
  }

  @Test
  public void nameButtonPresetAndTypedName() {
    AlarmSetting a = open(2).get();
    a.findViewById(R.id.NameView).performClick();
    // Preset item 1 sets the name at once; item 3 instead opens the nameEdit text dialog.
    pick(1);
    assertEquals("特殊叫醒", text(a, R.id.alarmNameText));
    a.findViewById(R.id.NameView).performClick();
    pick(3);
    // Eleven characters are appended: the filter keeps the first ten and shows the length-limit
    // toast. A further character is refused, so the length stays at maxNameLength.
    a.nameEdit.getText().append("一二三四五六七八九十百");
    assertEquals("一二三四五六七八九十", a.nameEdit.getText().toString());
    assertEquals(a.getString(R.string.edit_content_limit), ShadowToast.getTextOfLatestToast());
    a.nameEdit.getText().append("千");
    assertEquals(AppConfig.maxNameLength, a.nameEdit.getText().length());
    // Deleting the first five characters leaves 六七八九十, which OK copies into the label.
    a.nameEdit.getText().delete(0, 5);
    ok();
    assertEquals("六七八九十", text(a, R.id.alarmNameText));
  }

  @Test
  public void daysButtonModesAndWeekdays() {
    ActivityController<AlarmSetting> c = open(2);
    AlarmSetting a = c.get();
    // Each index matches a dialog row: 0 every day, 1 weekdays, 3 single alarm. Row 2 opens the
    // weekday checklist and has no fixed label.
    String[] labels = { "每天", "周一至周五", null, "单次闹钟" };
    for (int i : new int[] { 1, 3, 0 }) {
      a.findViewById(R.id.DaysmodeView).performClick();
      pick(i);
      assertEquals(labels[i], text(a, R.id.daysmodeTextView));
    }
    a.findViewById(R.id.DaysmodeView).performClick();
    pick(2);
    ok(); // no day ticked: mode and label stay
    assertEquals("每天", a.daysMode);
    assertEquals("每天", text(a, R.id.daysmodeTextView));
    a.findViewById(R.id.DaysmodeView).performClick();
    // The checklist is now the latest dialog, so positions 1, 2 and 5 tick Monday, Tuesday and
    // Friday.
    pick(2);
    pick(1);
    pick(2);
    pick(5);
    ok();
    assertEquals("星期一,二,五", text(a, R.id.daysmodeTextView));
    a.findViewById(R.id.DaysmodeView).performClick();
    // Reopening preticks the current days, so the same three clicks untick them all.
    pick(2);
    pick(1);
    pick(2);
    pick(5);
    ok(); // all unticked again: days, mode and label stay
    assertEquals("星期一,二,五", text(a, R.id.daysmodeTextView));
    // Pausing writes the manual mode and "1001101", whose zeros at 1, 2 and 5 stand for Monday,
    // Tuesday and Friday.
    c.pause();
    assertEquals("手动选择", pref("Alarm_Pref2").getString("daysmodeSpinnerStr", ""));
    assertEquals("1001101", pref("Alarm_Pref2").getString("daysmodeSpinnerArray", ""));
  }

  @Test
  public void ringModeButtonWithInterval() {
    AlarmSetting a = open(2).get();
    a.findViewById(R.id.AlarmmodeView).performClick();
    pick(0);
    assertEquals("仅响铃一次", text(a, R.id.AlarmModetextView));
    a.findViewById(R.id.AlarmmodeView).performClick();
    // Row 1 of the mode list opens a second dialog for the interval. Its row 0 means no interval,
    // and that text is appended to the mode label.
    pick(1);
    pick(0);
    assertEquals("响铃三次无间隔(连续响铃)", text(a, R.id.AlarmModetextView));
  }

  @Test
  public void ringButtonOpensChooserAndTakesChoiceAndVolume() {
    ActivityController<AlarmSetting> c = open(4);
    AlarmSetting a = c.get();
    a.findViewById(R.id.WhosvoiceView).performClick();
    // Clicking the ring row starts the chooser for a result with request code 192. It passes the
    // current voice mode, the default volume 0.6 and the current ringtone URI.
    IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
    assertEquals(VoiceMainTabActivity.class.getName(), r.intent.getComponent().getClassName());
    assertEquals(192, r.requestCode);
    assertEquals("favor", r.intent.getStringExtra("VoiceModes"));
    assertEquals(0.6f, r.intent.getFloatExtra("VolumeValue", 0), 0);
    assertEquals(a.ringtoneUri, r.intent.getStringExtra("android.intent.extra.ringtone.PICKED_URI"));
    // The chooser reports a choice by broadcast, which the editor's receiver handles once the
    // looper idles.
    Intent b = new Intent("SUBUI_RING_SETTING_INTENAL_ACTION");
    b.putExtra("VoiceModes", "自选歌曲");
    b.putExtra("ChoiceRingNameStr", "song");
    b.putExtra("uri", Uri.fromFile(new File("/sdcard/music/song.mp3")));
    a.sendBroadcast(b);
    ShadowLooper.idleMainLooper();
    assertEquals("song", text(a, R.id.WhosvoiceTextValueView));
    // A returned nonzero volume leaves the broadcast's ring name in place.
    shadowOf(a).receiveResult(r.intent, AppConfig.resultCodeSaved, new Intent().putExtra("VolumeValue", 0.3f));
    assertEquals("song", text(a, R.id.WhosvoiceTextValueView));
    c.pause();
    // On pause the editor saves the volume from the result, the mode from the broadcast, and the
    // file path of the broadcast URI.
    SharedPreferences p = pref("Alarm_Pref4");
    assertEquals(0.3f, p.getFloat("vol", 0), 0);
    assertEquals("自选歌曲", p.getString("whosvoiceSpinnerStr", ""));
    assertEquals("/sdcard/music/song.mp3", p.getString("android.intent.extra.ringtone.PICKED_URI", ""));
  }

  @Test
  public void ringChoiceWithoutUriAndZeroVolume() {
    AlarmSetting a = open(4).get();
    String ring = a.ringtoneUri;
    a.findViewById(R.id.WhosvoiceView).performClick();
    // A volume of 0 in the result switches the label to 振动.
    shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), AppConfig.resultCodeSaved,
        new Intent().putExtra("VolumeValue", 0f));
    assertEquals("振动", text(a, R.id.WhosvoiceTextValueView));
    Intent b = new Intent("SUBUI_RING_SETTING_INTENAL_ACTION");
    b.putExtra("VoiceModes", "语音报时");
    b.putExtra("ChoiceRingNameStr", "语音报时");
    // With no uri extra the mode changes but the ringtone URI keeps its earlier value, and the
    // zero volume keeps 振动 as the label.
    a.sendBroadcast(b);
    ShadowLooper.idleMainLooper();
    assertEquals("振动", text(a, R.id.WhosvoiceTextValueView));
    assertEquals("语音报时", a.voiceMode);
    assertEquals(ring, a.ringtoneUri);
  }

  @Test
  public void tryRingsUnsavedValuesAsId999() {
    AlarmSetting a = open(2).get();
    a.findViewById(R.id.AlarmmodeView).performClick();
    pick(0);
    // Try starts AlarmAlert with id 999, carrying the unsaved mode plus the defaults for name and
    // volume.
    a.findViewById(R.id.TryButton).performClick();
    Intent i = shadowOf(a).getNextStartedActivity();
    assertEquals(AlarmAlert.class.getName(), i.getComponent().getClassName());
    assertEquals(999, i.getIntExtra("id", 0));
    assertEquals("仅响铃一次", i.getStringExtra("alarmmodeSpinnerStr"));
    assertEquals("常用叫醒", i.getStringExtra("alarmNameTextStr"));
    assertEquals(0.6f, i.getFloatExtra("vol", 0), 0);
    // Trying writes nothing to the alarm's file.
    assertFalse(pref("Alarm_Pref2").contains("alarmmodeSpinnerStr"));
  }

  @Test
  public void closeSavesOffAndReturnsToList() {
    pref("Alarm_Pref4").edit().putBoolean("isStarted", true).putString("alarmNameTextStr", "开会提醒").commit();
    ActivityController<AlarmSetting> c = open(4);
    AlarmSetting a = c.get();
    // Close finishes the editor with the saved result code and a toast saying the alarm is off.
    a.findViewById(R.id.Close).performClick();
    assertTrue(a.isFinishing());
    assertEquals("闹钟已关闭", ShadowToast.getTextOfLatestToast());
    assertEquals(AppConfig.resultCodeSaved, shadowOf(a).getResultCode());
    c.pause();
    SharedPreferences p = pref("Alarm_Pref4");
    assertFalse(p.getBoolean("isStarted", true));
    // Apart from the optional thisalarmTimeInmile key, pause writes exactly 13 entries.
    assertEquals(13, p.getAll().size() - (p.contains("thisalarmTimeInmile") ? 1 : 0));
    // The result goes back to the list as its onActivityResult would receive it. Row 3 is alarm 4,
    // now off, showing the default time 09:00 and the stored name.
    shadowOf(list).receiveResult(request.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
    ListView lv = list.findViewById(R.id.genAlarmListView);
    Map<?, ?> row = (Map<?, ?>) lv.getAdapter().getItem(3);
    assertEquals(4, row.get("alarmId"));
    assertEquals(false, row.get("alarmStarted"));
    assertEquals("09:00 开会提醒", row.get("info"));
  }

  @Test
  public void startStaysBehindCheckAndReporterTellsWait() {
    Calendar t = Calendar.getInstance();
    t.add(Calendar.MINUTE, 5);
    // Only today's index gets '0', so the alarm repeats on today only, five minutes ahead.
    char[] days = "1111111".toCharArray();
    days[t.get(Calendar.DAY_OF_WEEK) - 1] = '0';
    pref("Alarm_Pref2").edit().putInt("currhour", t.get(Calendar.HOUR_OF_DAY))
        .putInt("currmm", t.get(Calendar.MINUTE)).putString("daysmodeSpinnerStr", "手动选择")
        .putString("daysmodeSpinnerArray", new String(days)).commit();
    ActivityController<AlarmSetting> c = open(2);
    AlarmSetting a = c.get();
    // Start leaves the editor open. After pause, isStarted must be stored as false, because the
    // getBoolean default of true would fail the assert if the key were absent.
    a.findViewById(R.id.Start).performClick();
    assertFalse(a.isFinishing());
    c.pause();
    assertFalse(pref("Alarm_Pref2").getBoolean("isStarted", true));
    long minute;
    // The report is repeated until the clock minute is the same before and after it, so minute
    // matches the moment the toast text was built.
    do {
      minute = System.currentTimeMillis() / 60000;
      AlarmReporter.reportAlarm(a, a.hour, a.minute, a.daysMode, a.daysSelected);
    } while (minute != System.currentTimeMillis() / 60000);
    // Example: a target of 10:05 seen at minute 10:00 gives left = 5, which is formatted into
    // str_alarm_open after a leading 0.
    long left = (t.getTimeInMillis() / 60000) - minute;
    assertEquals(a.getString(R.string.str_alarm_open, 0, left), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void backReturnsNumberAndSavesAlarmOneToAlarmPref() {
    ActivityController<AlarmSetting> c = open(1);
    AlarmSetting a = c.get();
    // The back key finishes the editor with the saved result code and the alarm number in the
    // result intent.
    a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertTrue(a.isFinishing());
    assertEquals(AppConfig.resultCodeSaved, shadowOf(a).getResultCode());
    assertEquals(1, shadowOf(a).getResultIntent().getIntExtra(AppConfig.alarmIdKey, 0));
    // After full teardown, alarm 1 is stored in plain "Alarm_Pref" with its defaults, while
    // "Alarm_Pref1" is never written.
    c.pause().stop().destroy();
    assertEquals("1111111", pref("Alarm_Pref").getString("daysmodeSpinnerArray", ""));
    assertEquals(9, pref("Alarm_Pref").getInt("currhour", 0));
    assertTrue(pref("Alarm_Pref1").getAll().isEmpty());
  }

  @Test
  public void daysTextNamesFirstDayInFull() {
    AlarmSetting a = open(2).get();
    // The first ticked day gets the full 星期 prefix and later ones only their character: zeros at 0
    // and 6 give Sunday then Saturday.
    a.daysSelected = AlarmSetting.parseDays("0111110");
    assertEquals("星期天,六", a.daysText());
    a.daysSelected = AlarmSetting.parseDays("0000000");
    assertEquals("星期天,一,二,三,四,五,六", a.daysText());
    // A string with no '0' gives an empty label.
    a.daysSelected = AlarmSetting.parseDays("1x11111");
    assertEquals("", a.daysText());
  }

  @Test
  public void dialogsPreselectCurrentChoice() {
    AlarmSetting a = open(2).get();
    // Alarm 2 starts with mode 3 and interval 2 preselected. Each round checks that the previous
    // picks come back as the checked rows, across modes 1 to 3 and intervals 0 to 8.
    int mode = 3, interval = 2;
    for (int i = 0; i < 9; i++) {
      a.findViewById(R.id.AlarmmodeView).performClick();
      assertEquals(mode, checked());
      pick(mode = i % 3 + 1);
      assertEquals(interval, checked());
      pick(interval = i);
    }
    a.findViewById(R.id.AlarmmodeView).performClick();
    pick(0);
    a.findViewById(R.id.AlarmmodeView).performClick();
    assertEquals(0, checked());
    // On the name list, the first open preselects row 0 and later opens preselect the previous
    // pick. Picking row 3 ends in the text dialog.
    for (int i = 0; i < 4; i++) {
      a.findViewById(R.id.NameView).performClick();
      assertEquals(i == 0 ? 0 : i - 1, checked());
      pick(i);
    }
    a.nameEdit.getText().append("晨跑");
    ok();
    // After a typed name, the preset list falls back to preselecting row 0.
    a.findViewById(R.id.NameView).performClick();
    assertEquals(0, checked());
    // Each day mode picked is preselected when the dialog reopens.
    for (int i : new int[] { 1, 3, 0 }) {
      a.findViewById(R.id.DaysmodeView).performClick();
      pick(i);
      a.findViewById(R.id.DaysmodeView).performClick();
      assertEquals(i, checked());
    }
  }
}
