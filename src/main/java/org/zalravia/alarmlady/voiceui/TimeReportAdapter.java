/*
 * Adapter for the fixed two-row time-report list. loadItems builds one map per entry holding only
 * its title. getView binds each title to a recycled row whose holder is kept in the view tag. No
 * Playing flag is stored, so play state lives in the row views, where ReportItemClickListener
 * reads and sets it through the holder.
 */
package org.zalravia.alarmlady.voiceui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zalravia.alarmlady.R;
import org.zalravia.config.AppConfig;

public class TimeReportAdapter extends BaseAdapter {
  protected List<Map<String, Object>> items;
  protected LayoutInflater inflater;
  /**
   * Leaves items and inflater null; getCount and getView need both to be set first.
   */
  public TimeReportAdapter() {
  }
  public TimeReportAdapter(Context context) {
    inflater = LayoutInflater.from(context);
    items = loadItems(context);
  }    
  public int getCount() {
    return items.size();
  }
  public Object getItem(int i) {
    return items == null ? null : items.get(i);
  }
  public long getItemId(int i) {
    return 0;
  }
  public View getView(int position, View convertView, ViewGroup parent) {
    TrackHolder holder;
    // Child views are looked up only for a newly inflated row; recycled rows reuse the holder in
    // the tag.
    if (convertView == null) {
      holder = new TrackHolder();
      convertView = inflater.inflate(R.layout.media_list_view_timereport_line, null);
      holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.genLineLayout);
      holder.playIcon = (ImageView) convertView.findViewById(R.id.playimg);
      holder.chooseButton = (Button) convertView.findViewById(R.id.img);
      holder.titleView = (TextView) convertView.findViewById(R.id.title);
      convertView.setTag(holder);
    } else {
      holder = (TrackHolder) convertView.getTag();
    }
    holder.rowLayout.setBackgroundDrawable(null);
    holder.titleView.setTextSize(15);
    // Each bind puts the no-op TimeReportRowClickListener on the choose button;
    // ReportItemClickListener swaps in ReportPlayClickListener when a row starts playing.
    holder.chooseButton.setOnClickListener(new TimeReportRowClickListener(this));
    holder.titleView.setText((String)(items.get(position).get(AppConfig.COLUMN_FILE)));
    return convertView;
  }
  public void notifyDataSetChanged() {
    super.notifyDataSetChanged();
  }  
  /**
   * The rows are in a fixed order, 音乐语音报时 first and then 语音报时; ReportItemClickListener matches the
   * second by its title.
   */
  protected List<Map<String, Object>> loadItems(Context context) {
    List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
    Map<String,String> map = new HashMap<String,String>();
    Map<String,Object> obj = new HashMap<String,Object>();
    obj.put(AppConfig.COLUMN_FILE, "音乐语音报时");
    result.add(obj);
    map = new HashMap<String,String>();
    obj = new HashMap<String,Object>();
    obj.put(AppConfig.COLUMN_FILE, "语音报时");
    result.add(obj);
    return result;
  }
  }
