/*
 * Holds app-wide values in static fields. Some are constants shared by the list, editor and ring
 * screens; others are mutable fields that one screen sets and others read, such as the saved
 * stream volume, the keyguard lock and the screen metrics. Values that start unset stay 0 or null
 * until the screen that fills them has run in this process.
 */
package org.zalravia.config;

import android.app.KeyguardManager;
import android.os.Environment;

import java.io.File;

/**
 * Settings and shared state of the whole app, read and written by every screen.
 */
public final class AppConfig
{
  /** Overwritten by AlarmList with getPackageName(). */
  public static String packageName = "org.zalravia.alarmlady";
  public static String appIdentifier = "org.zalravia.alarmlady";
  /** Alarms are numbered 1 to alarmCount. */
  public static int alarmCount = 10;

  public static String okText = "确定";
  public static String cancelText = "取消";

  /** The request code the list opens the editor with. */
  public static final int requestCodeSetting = 1;
  /** What the editor and the volume screen return, the alarm number or the volume with it. */
  public static final int resultCodeSaved = 2;
  /** The extra that names the alarm number. */
  public static final String alarmIdKey = "AlarmNum";
  /**
   * The list test finds the report volume slider at 50 when nothing is stored, this value scaled
   * to 0 to 100.
   */
  public static final float defaultReportVolume = 0.5f;

  /** One slot a half hour, index i at hour i/2, odd indexes at :30. */
  public static final boolean[] SELECTED_TIME_ITEMS = new boolean[48];
  /**
   * Points at the same array as SELECTED_TIME_ITEMS, not a copy, so a write through either name
   * shows in both; the list test clears the array and sets this back after each run.
   */
  public static boolean[] onTimeSelected = SELECTED_TIME_ITEMS;

  /** Keys of a ring list row. */
  public static final String COLUMN_FILE = "title";
  public static final String COLUMN_ICON = "img";
  public static final String COLUMN_PATH = "path";

  /**
   * Both directories are computed once, when the class loads, from the external storage root; the
   * list test finds the nine bundled tunes copied under musicDir and the record folder created.
   */
  public static String musicDir = Environment.getExternalStorageDirectory().getAbsolutePath()
      + File.separator + "Alarm_app" + File.separator + "music";
  public static String recordDir = Environment.getExternalStorageDirectory().getAbsolutePath()
      + File.separator + "Alarm_app" + File.separator + "record";

  /** The alarm stream's level before ringing, restored after it. */
  public static int streamVolume;
  public static int musicVolume;
  /** The music under the spoken time of "音乐语音报时". */
  public static String mediaUri = "android.resource://org.zalravia.alarmlady/raw/deftwo";

  /**
   * The alert test finds this lock disabled while an alarm rings and enabled again after
   * dismissal.
   */
  public static KeyguardManager.KeyguardLock keyguardLock;
  public static String primaryAppInfo;
  public static String secondaryAppInfo;
  public static String extraAppInfo;
  public static float density;
  public static int screenWidth;
  public static int screenHeight;
  public static float screenScale;

  public static String adButtonText = "";
  public static String adLinkUrl = "";
  public static String myAdUrl = "";
  public static String myAdPicUrl = "";
  public static final String LOG_FILE_NAME = "alarm_log.txt";
  /** The longest alarm name, as R.string.edit_content_limit states. */
  public static final int maxNameLength = 10;

  /** Names of the bundled tunes, in AlarmSoundPlayer.getTuneUri's order. */
  public static class RingtoneNames
  {
    private static final String[] NAMES = { "天空之城", "水晶闹钟", "成都", "可爱的大猫和小猫", "大王叫我来巡山",
        "经典床头闹铃", "非常逼真的汽车鸣笛", "费玉清经典", "可爱闹铃" };

    public static String getRingtoneName(int index)
    {
      // Out-of-range indexes, negative or 9 and up, give NAMES[0] instead of throwing.
      return index >= 0 && index < NAMES.length ? NAMES[index] : NAMES[0];
    }
  }
}
