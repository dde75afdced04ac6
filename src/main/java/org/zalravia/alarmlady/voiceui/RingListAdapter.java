/*
 * List adapter for ring files. loadItems asks fillRecords for raw String[] records and turns each
 * into a row map holding a file name, info text, icon, path and a Playing flag. getView binds
 * those maps to recycled row views through a TrackRow holder. Subclasses change the source by
 * overriding fillRecords or loadItems. Listeners in the package edit items directly and then call
 * notifyDataSetChanged.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.zalravia.alarm.FileUtils;
import org.zalravia.alarmlady.R;
import org.zalravia.config.AppConfig;

public class RingListAdapter extends BaseAdapter {
  /**
   * Row maps in on-screen order; RemoveRecordListener removes entries and SavedRecordAdapter
   * appends them directly.
   */
  protected List<Map<String, Object>> items;
  protected LayoutInflater inflater;
  /**
   * Leaves items and inflater null; the shown subclass constructors set both.
   */
  public RingListAdapter() {
  }
  public RingListAdapter(Context context) {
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
    // Every row reports id 0, so callers identify rows by position.
    return 0;
  }
  @SuppressWarnings("unchecked")
  public View getView(int position, View convertView, ViewGroup parent) {
    TrackRow holder;
    // A row view is inflated only when none is offered for reuse; its child views are looked up
    // once and kept in the tag.
    if (convertView == null) {
      holder = new TrackRow();
      convertView = inflater.inflate(R.layout.media_list_view_line, null);
      holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.genLineLayout);
      holder.playIcon = (ImageView) convertView.findViewById(R.id.playimg);
      holder.chooseButton = (Button) convertView.findViewById(R.id.img);
      holder.titleView = (TextView) convertView.findViewById(R.id.title);
      holder.infoView = (TextView) convertView.findViewById(R.id.info);
      convertView.setTag(holder);
    } else {
      holder = (TrackRow) convertView.getTag();
    }
    // Background and every bound field are set on each bind because a recycled view still shows
    // the previous row.
    holder.rowLayout.setBackgroundDrawable(null);
    // Playing must be a Boolean in each row map; loadItems sets it to false.
    if (((Boolean) items.get(position).get("Playing")).booleanValue()) {
      holder.playIcon.setBackgroundResource(R.drawable.music_stop);
      holder.chooseButton.setVisibility(View.VISIBLE);
    } else {
      holder.playIcon.setBackgroundResource(R.drawable.music);
      holder.chooseButton.setVisibility(View.INVISIBLE);
    }
    holder.infoView.setText((String)(items.get(position).get("info")));
    holder.titleView.setTextSize(15);
    // A new RowClickListener is set on each bind, replacing whatever handler the recycled button
    // had.
    holder.chooseButton.setOnClickListener(new RowClickListener(this));
    holder.titleView.setText((String)(items.get(position).get(AppConfig.COLUMN_FILE)));
    return convertView;
  }
  public void notifyDataSetChanged() {
    super.notifyDataSetChanged();
  }  
  /**
   * Each record needs at least five entries: index 0 is the file name, 3 the length or info text,
   * and 4 the path. Indexes 1 and 2 are not read here.
   */
  protected List<Map<String, Object>> loadItems(Context context) {
    List<String[]> records = new ArrayList<String[]>();
    fillRecords(records, context);
    Iterator<String[]> iter = records.iterator();
    List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
    while (iter.hasNext()) {
      String[] record = iter.next();
      Map<String,String> map = new HashMap<String,String>();
      Map<String,Object> obj = new HashMap<String,Object>();
      // When the name ends in ".mp3", those four characters are dropped, e.g. "bell.mp3" becomes
      // "bell".
      int index = record[0].length() - 4;
      if (record[0].endsWith(".mp3"))
      {
        obj.put(AppConfig.COLUMN_FILE, record[0].substring(0, index));
      }else {
        obj.put(AppConfig.COLUMN_FILE, record[0]);
      }
      // An empty info stays empty. The short-ring text, or any text containing '/', is kept as is.
      // Anything else gets the ring-length label as a prefix, so "30" becomes that label followed
      // by "30".
      if (record[3].equals(""))
      {
        obj.put("info", "");
      }else if (record[3].equals(context.getResources().getString(R.string.str_ring_short_ring))) 
      {
        obj.put("info", record[3]);
      }
      else if (record[3].indexOf('/') != -1)
      {
        obj.put("info", record[3] );
      }else {
        obj.put("info", context.getResources().getString(R.string.str_ring_length) + record[3]);
      }
      
      obj.put(AppConfig.COLUMN_ICON, "");
      obj.put(AppConfig.COLUMN_PATH, record[4]);
      obj.put("Playing", false);
      result.add(obj);
    }
    return result;
  }
  /**
   * The default source scans the music directory. A scan failure is printed, and rows are built
   * from whatever records were added, possibly none.
   */
  protected void fillRecords(List<String[]> records, Context context) {
    try
    {
      FileUtils.scanAudioFiles(context, records, AppConfig.musicDir);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  /**
   * Row holder that adds the info text view to TrackHolder's fields.
   */
  final public class TrackRow extends TrackHolder {
    public TextView infoView;
  }
}
