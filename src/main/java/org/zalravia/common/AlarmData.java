/*
 * Plain holder with public fields for one alarm, filled field by field by its callers. Only index
 * is set by the constructor; every other field starts at the Java default (null, 0 or false) until
 * assigned.
 */
package org.zalravia.common;

import android.net.Uri;

/**
 * One stored alarm as read back from its preference file.
 */
public class AlarmData
{
  /** The alarm number, 1 to AppConfig.alarmCount. */
  public int index;
  public float volume;
  public String alarmMode;
  public String daysMode;
  public String intervalMode;
  public String voiceMode;
  public String alarmName;
  public int musicId;
  public int hour;
  public int minute;
  public Uri ringtoneUri;
  /** Sunday first, as AlarmSetting.parseDays gives it. */
  public boolean[] daysArray;
  public String choiceRingName;
  public boolean isStarted;

  public AlarmData(int index)
  {
    this.index = index;
  }
}
