/*
 * Lists saved voice recordings. loadItems reads media names in the record directory from
 * VoiceRecorder, skips tmp.3gp, and builds a row for each remaining name. A row's info is the "now
 * selected" text if the current ringtone refers to that file, otherwise its path. addRecord
 * appends a row for a newly saved file, and the caller then refreshes the list.
 */
package org.zalravia.alarmlady.voiceui;

import android.content.Context;
import android.view.LayoutInflater;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.zalravia.alarm.VoiceRecorder;
import org.zalravia.alarmlady.R;
import org.zalravia.config.AppConfig;

public class SavedRecordAdapter extends RingListAdapter{
  private Context appContext;
  /**
   * Shared across loop iterations in loadItems; every listed row overwrites it before it is
   * stored.
   */
  private String selectedInfo = "";
  public SavedRecordAdapter(Context context) {
    appContext = context;
    inflater = LayoutInflater.from(context);
    items = loadItems(context);
  }
  @Override
  protected List<Map<String, Object>> loadItems(Context context) {
    List<String> records = new ArrayList<String>();
    records =  VoiceRecorder.getInstance().listMediaNames(AppConfig.recordDir);
    Iterator<String> iter = records.iterator();
    List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
    while (iter.hasNext()) {
      String record = iter.next();
      // The tmp.3gp entry gets no row.
      if (record.equals("tmp.3gp") )
      {
    
      }else{
        String ring_name = "Alarm_app" + File.separator + "record/" + record;
        String ring_path = AppConfig.recordDir + "/" + record;
        // A recording counts as in use when the current ringtone URI contains its relative name,
        // such as Alarm_app/record/memo.3gp. Its info becomes the "now selected" text, which
        // RemoveRecordListener checks before deleting.
        if (VoiceMainTabActivity.ringtoneUri.contains(ring_name))
        {
          selectedInfo = context.getResources().getString(R.string.str_now_select_item);
        }
        else {
          selectedInfo = context.getResources().getString(R.string.str_ring_path) + ring_path;
        }
        Map<String,String> map = new HashMap<String,String>();
        Map<String,Object> obj = new HashMap<String,Object>();
        
        // The last four characters are cut as the extension, so "memo.3gp" gives the title "memo".
        int i = record.length() -4;
        obj.put(AppConfig.COLUMN_FILE, record.substring(0, i));
        obj.put("info", selectedInfo);
        obj.put(AppConfig.COLUMN_ICON, "");
        obj.put(AppConfig.COLUMN_PATH, ring_path);
        obj.put("Playing", false);
        result.add(obj);
      }
    }
    return result;
    
  }
  /**
   * sName must include the extension. The new row's info always shows the path label, never the
   * "now selected" text.
   */
  public void addRecord(String sName) {
    Map<String,String> map = new HashMap<String,String>();
    Map<String,Object> obj = new HashMap<String,Object>();
    
    int i = sName.length() -4 ;
    obj.put(AppConfig.COLUMN_FILE, sName.substring(0, i));
    obj.put("info", appContext.getResources().getString(R.string.str_ring_path) + AppConfig.recordDir + "/" + sName);
    obj.put(AppConfig.COLUMN_ICON, "");
    obj.put(AppConfig.COLUMN_PATH, AppConfig.recordDir + "/" + sName);
    obj.put("Playing", false);
    items.add(obj);
  }  
}
