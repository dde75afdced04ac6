/*
 * Shows the user's alarms as a list and keeps each alarm's AlarmManager registration in line with
 * its stored on/off flag. Each alarm keeps its settings in SharedPreferences: id 1 uses
 * "Alarm_Pref" and any other id uses "Alarm_Pref" plus the id. onCreate copies bundled ringtones
 * to external storage, restores and schedules the on-time report, builds one row per alarm and
 * warns about the first missed alarm. Binding a row calls updateAlarm, which schedules or cancels
 * that alarm and writes back isStarted and the next fire time. scheduleAlarm and cancelAlarm both
 * key a CallAlarm broadcast by alarm id, so scheduling replaces and cancelling removes the same
 * registration.
 */
package org.zalravia.alarmlady;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.zalravia.ads.BannerAdPanel;
import org.zalravia.alarm.AlarmReporter;
import org.zalravia.alarm.AlarmScheduler;
import org.zalravia.config.AppConfig;

public class AlarmList extends Activity
{
  protected SeekBar volumeBar;
  protected CheckBox checkBox;

  private AlarmAdapter alarmAdapter;
  private ListView alarmListView;
  private RelativeLayout  titleBar;

  /**
   * Static, so the double-back-to-exit state used by onKeyDown lives beyond one activity instance;
   * exitPending records that a first back press was seen, exitScheduled that a reset task is
   * already queued on exitTimer.
   */
  static Boolean exitPending=false ;
  static Boolean exitScheduled=false ;
  Intent settingIntent;
  /**
   * First alarm id. Only this id reads the shared "Alarm_Pref" file; loadAlarms walks ids from
   * here up to AppConfig.alarmCount inclusive.
   */
  public final static int DEFAULT_ALARM_INDEX=1; 

  ImageView barPopButton;
  TimerTask exitTask;
  PopupWindow popupWindow;

  ImageView onTimeReportIcon;
  // on time reprt:
  boolean onTimeReport;
  /**
   * Replaced in onCreate by the stored "onTimeReportVol" and then passed to the on-time scheduler.
   */
  public float  onTimeReportVolume=AppConfig.defaultReportVolume;
  boolean onTimeReportBySpeech;
  /**
   * Check-state array for the two-item dialog in showSettingsDialog; only indexes 0 and 1 are
   * written there.
   */
  public boolean []settingsChecked=new boolean [3];
  /**
   * One timer for the back-press reset task; onDestroy cancels it, which also drops a task still
   * waiting to run.
   */
  Timer exitTimer=new Timer();
  
  /**
   * 48 flags. showOnTimeDialog points this field at AppConfig.onTimeSelected, so these starting
   * values apply only until that dialog is first opened.
   */
  boolean []intervalSelected={false,false,false,false,false,false,false,false,false,false,
                              false,false,false,false,false,false,true,false,true,false,
                              true,false,true,false,true,false,true,false,true,false,
                              true,false,true,false,true,false,true,false,true,false,
                              true,false,true,false,true,false,true,false,
  };
  /**
   * Loaded from "notification" in onCreate, saved back in onPause, and checked in onStart to
   * decide whether the reporter is started.
   */
  boolean notificationEnabled=true;
  boolean defaultEnabled=true;

  public static final int FLAG_VALUE_2 = 2;
  public static final int FLAG_VALUE_4 = 4;
  private static final int REQUEST_CODE_MISC = 3;
  private static final int REQUEST_CODE_ALT = 5;
  private BannerAdPanel adManager;

  @Override
  protected void onDestroy() {
    // Cancelled first so a queued back-press reset cannot run against a destroyed activity.
    exitTimer.cancel();
    adManager.onHide();
    adManager.onShow();
    SharedPreferences app_preferencesTmp = getSharedPreferences("Alarm_Pref", Context.MODE_PRIVATE);
    Log.e("AlarmApp","AlarmList.onDestroy.onTimeReportBySpeech:"+app_preferencesTmp.getBoolean("onTimeReportBySpeech", true));
    Log.e("AlarmApp","AlarmList.onDestroy.onTimeReportVol:"+app_preferencesTmp.getFloat("onTimeReportVol", 0));
    super.onDestroy();
  }
  /**
   * Feeds the ListView with one map per alarm, filled by fillAlarmInfo under the keys "info" (time
   * and title), "info1" (repeat summary), "alarmId", "alarmStarted" and "alarmStartTime".
   */
  public class AlarmAdapter extends BaseAdapter {;
    private Context context;
    final AlarmList alarmList = AlarmList.this;
    public List<Map<String,Object>> alarmItems=new ArrayList<Map<String,Object>>();
    protected LayoutInflater inflater;
    public void reset()
    {
      ;
    }

    public AlarmAdapter(Context context)
    {
      super();
      this.context=context;
      inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
      return alarmItems.size();
    }

    @Override
    public Object getItem(int position) {
      return alarmItems == null ? null : alarmItems.get(position);
    }

    @Override
    public long getItemId(int position) {
      // Every row reports id 0; the alarm id travels in the row map and in the ViewHolder instead.
      return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
      final ViewHolder holder;
      // Inflates and looks up child views only for a new row; a recycled row brings its holder
      // back from the view tag.
      if (convertView == null) {
        holder = new ViewHolder();
        convertView = inflater.inflate(R.layout.main_alarm_list_view_line, null);
        holder.titleView = (TextView) convertView.findViewById(R.id.AlarmText11);
        holder.infoView=(TextView)convertView.findViewById(R.id.AlarmText12);
        holder.iconView = (ImageView) convertView.findViewById(R.id.ImageView1);
        holder.checkBox = (ImageView) convertView.findViewById(R.id.checkBox1LL);
        convertView.setTag(holder);

      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      // Reset on every bind, since a recycled view may last have shown a different alarm. The
      // holder is also tagged on the icon and check views so a listener handed either view can
      // find its row.
      holder.position = position;
      holder.enabled=(Boolean) (alarmItems.get(position).get("alarmStarted"));
      holder.alarmId=(Integer) (alarmItems.get(position).get("alarmId"));
      holder.titleView.setText((String) (alarmItems.get(position).get("info")));
      holder.infoView.setText((String) (alarmItems.get(position).get("info1")));
      holder.checkBox.setTag(holder);
      holder.iconView.setTag(holder);  

      bindViewState(holder);  
      bindListeners(holder);
      return convertView;
    }
    private void bindListeners(ViewHolder holder) {
      holder.iconView.setBackgroundResource(R.drawable.alarmone);
      holder.iconView.setOnClickListener(new AlarmListClickListener(this));
      holder.iconView.setOnTouchListener(new ListHolderTouchListener(this, holder));
      holder.checkBox.setOnTouchListener(new ListSwitchTouchListener(this, holder));
      holder.checkBox.setOnClickListener(new AlarmToggleClickListener(this));
    }

    private void bindViewState(ViewHolder holder) {
      // Row binding has a side effect: with the last flag false, an enabled alarm is scheduled
      // again and its fire time stored, while a disabled one is cancelled, without the toast or
      // reporter call. Each scroll that binds a row repeats this.
      updateAlarm(holder.alarmId,AlarmList.this,holder.enabled,false);
      holder.iconView.setBackgroundResource(R.drawable.alarmone);
      // Check drawable and text colours follow the stored started flag; loadColors must have run
      // before the first bind.
      if (holder.enabled==false)
      {
        holder.checkBox.setBackgroundResource(R.drawable.cha);
        holder.titleView.setTextColor(closeTextColor);
        holder.infoView.setTextColor(closeTextColor);
      }
      else
      {
        holder.checkBox.setBackgroundResource(R.drawable.gou);
        holder.titleView.setTextColor(openTextColor);
        holder.infoView.setTextColor(openTextColor);
      }
    }
    @Override
    public void notifyDataSetChanged(){

      super.notifyDataSetChanged();
    }
    /**
     * Clears and rebuilds every row from preferences. With AppConfig.alarmCount at 3, ids 1, 2 and
     * 3 produce three rows. Any missed alarm text returned by fillAlarmInfo is appended to the
     * caller's list.
     */
    public void loadAlarms(List<String> missedAlarmList)
    {
      alarmItems.clear();
      String defautDisplay=context.getString(R.string.defautDisplay);
      for (int i=AlarmList.DEFAULT_ALARM_INDEX;i<=AppConfig.alarmCount;i++)
      {
        final HashMap<String,Object> hmTmp=new HashMap<String,Object>();
        String missedAlarm=fillAlarmInfo(hmTmp,defautDisplay,i);
        if (missedAlarm!="")
        {
          missedAlarmList.add(missedAlarm);
        }
        alarmItems.add( hmTmp);
      }
    }
    /**
     * Refills the first row whose alarmId equals the new one, in place, so the adapter keeps its
     * list order; with no match nothing changes. The caller still has to call
     * notifyDataSetChanged.
     */
    public void replaceAlarm(Map<String, Object> newData)
    {
      for (final Map<String, Object> hmTmp:alarmItems)
      {
        if (hmTmp.get("alarmId").equals(newData.get("alarmId")))
        {
          hmTmp.clear();
          hmTmp.putAll(newData);
          break;
        }
      }
    }
    public void filterAlarms(String valueLEFT,String valueMID)
    {
      for (final Map<String, Object> hmTmp:alarmItems)
      {

      }
    }
    /**
     * Caches one row's child views and the alarm state last bound to them.
     */
    public final class ViewHolder {
      protected Integer alarmId;
      public int position;
      public TextView titleView;
      public TextView infoView;
      public ImageView iconView;
      public  ImageView checkBox;
      public  boolean enabled;
    }
  }

  /**
   * Runs only when the manufacturer string matches. The dialog reappears on each creation while
   * "checkPhoneModel" in "Alarm_Pref" is still false.
   */
  private void checkHuaweiPermission() 
  {
    if (Build.MANUFACTURER.equals("HUAWEI")
        || Build.MANUFACTURER.equals("huawei")
        || Build.MANUFACTURER.contains("华为")) {
      SharedPreferences preferences = getSharedPreferences("Alarm_Pref", Context.MODE_PRIVATE);
      boolean checkPhoneModelEnable = preferences.getBoolean("checkPhoneModel", false);
      if (!checkPhoneModelEnable)
      {
        Builder buidler = new Builder(this);
        buidler.setIcon(android.R.drawable.ic_dialog_info);
        buidler.setTitle("检测到您的手机有权限未打开：");
        buidler.setMessage("请设置闹钟为\"受保护的后台应用\"并开启通知栏显示，否则闹钟可能无法正常工作。");
        buidler.setPositiveButton("去设置", new OpenSystemSettingsListener(this));
        buidler.setNeutralButton("已设置", new EnablePhoneModelCheckListener(this));
        buidler.setNegativeButton("下次设置",new NoOpDismissListener(this));
        buidler.show();           

      }

    }
  }
  /**
   * Loads the open and closed text colours that bindViewState applies to rows.
   */
  private void loadColors()
  {
    Resources res=getBaseContext().getResources();
    openTextColor=res.
            getColorStateList(R.color.alarmmaintxtcolor_whenInOpen);
    closeTextColor=res.
            getColorStateList(R.color.alarmmaintxtcolor_whenInClose);
  }
  ColorStateList openTextColor;
  ColorStateList closeTextColor;

  private void bindTitleBar()
  {
    barPopButton = (ImageView) findViewById(R.id.bar_pop);
    titleBar = (RelativeLayout) findViewById(R.id.includeTitle);
    // The pop button opens the drop-down handled by ToggleDropDownListener.
    barPopButton.setOnClickListener(new ToggleDropDownListener(this));

  }




  private void initAd()
  {
    // 顶部广告栏
    adManager = new BannerAdPanel(this, R.id.adLayout);

    // Shows the banner when the ad panel allows it; otherwise only the start count is raised.
    if (adManager.shouldShowAd())
      adManager.loadBanner();
    else {
      adManager.incrementStartCount();
    }
  }

  final void startBackgroundService()
  {
    // Uses the base context, not the activity, to start the reporter.
    AlarmReporter.startReporter(getBaseContext());
  }
  @Override
  protected void onRestart() {
    super.onRestart();

    // adManager is created in onCreate, so it exists whenever the activity restarts.
    if (adManager.shouldShowAd())
    {
      adManager.loadBanner();
    }
  }
  @Override
  protected void onStart() {
    super.onStart();

    // Follows the "notification" choice restored in onCreate or changed in the settings dialog.
    if (notificationEnabled)
      startBackgroundService();
    SharedPreferences app_preferences_autonotif = getSharedPreferences(
        "autoNotifTime", Context.MODE_PRIVATE);
    // Reads "autoNotifTime" with a default of true and writes it back, so after the first start
    // the key is stored and true unless changed later; commit writes synchronously.
    boolean autoNotiftTime = app_preferences_autonotif.getBoolean(
        "autoNotifTime", true);

    Editor editor = app_preferences_autonotif.edit();
    editor.putBoolean("autoNotifTime", autoNotiftTime);
    editor.commit();
  }

  private void reserved()
  {
  }
  @Override
  public void onCreate(Bundle savedInstanceState)     {
    super.onCreate(savedInstanceState);
    // Prepares the music and record folders and ringtone copies before any layout is set.
    initMusicFiles();


    // Window features have to be requested before setContentView, or Android throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    readDisplayMetrics();

    setContentView(R.layout.mainlist);
    
    checkHuaweiPermission();
    // Any exception from this call is swallowed so creation carries on.
    try {
      com.a.a.g.a(this, com.a.a.g.a_2.E_UM_NORMAL);
    }catch (Exception e)
    {

    }


    bindTitleBar();
    // Colours are loaded before the adapter is attached, since binding a row uses them.
    loadColors();

    AppConfig.packageName=this.getPackageName();
    Log.v("AlarmApp","my ad addr:"+AppConfig.myAdUrl);
    Log.v("AlarmApp","my ad pic addr:"+AppConfig.myAdPicUrl);
    settingIntent=new Intent(this,AlarmSetting.class);



    onTimeReportIcon=(ImageView)findViewById(R.id.ontime_report_iv);
    SharedPreferences tmpPrefs=this.getSharedPreferences("Alarm_Pref",Context.
        MODE_PRIVATE);
    onTimeReport=false;
    // The icon shows the stored report state; the click and touch listeners handle later changes.
    onTimeReport=tmpPrefs.getBoolean("onTimeReport", false);
    if (onTimeReport) {
      onTimeReportIcon.setBackgroundResource(R.drawable.ontime_report_on);
    }
    else {
      onTimeReportIcon.setBackgroundResource(R.drawable.ontime_report_off);
    }
    onTimeReportIcon.setOnClickListener(new AlarmListAddClickListener(this));
    onTimeReportIcon.setOnTouchListener(new ReportButtonTouchListener(this));


    SharedPreferences app_preferences = this.getSharedPreferences(
        "Alarm_Pref", Context.MODE_PRIVATE);
    notificationEnabled=true;
    notificationEnabled= app_preferences.getBoolean("notification", true);

    onTimeReport=false;
    onTimeReport= app_preferences.getBoolean("onTimeReport", false);

    String intTimeSelectedItems= app_preferences.getString("intTimeSelectedItems", "");
    onTimeReportVolume=app_preferences.getFloat("onTimeReportVol",AppConfig.defaultReportVolume);

    onTimeReportBySpeech=app_preferences.getBoolean("onTimeReportBySpeech",true);
    // With nothing stored, AppConfig.onTimeSelected keeps its current value instead of being
    // decoded.
    if (!intTimeSelectedItems.equals(""))
      AppConfig.onTimeSelected=AlarmScheduler.getInstance().decodeDays(intTimeSelectedItems);
    // A report that is switched on is scheduled again on every creation with the stored volume and
    // voice choice.
    if (onTimeReport)
    {
      AlarmScheduler.getInstance().scheduleAlarm(AlarmList.this,AppConfig.onTimeSelected,onTimeReportVolume,onTimeReportBySpeech);
    }




    alarmListView=(ListView)findViewById(R.id.genAlarmListView);
    alarmListView.setCacheColorHint(Color.TRANSPARENT);
    alarmAdapter=new AlarmAdapter(getBaseContext());
    List<String> missedAlarmList=new ArrayList<String>();
    // Filling the rows also collects missed alarms; only the first one appears in the dialog,
    // after the missAlarm text.
    alarmAdapter.loadAlarms(missedAlarmList);
    if (missedAlarmList.size()>0)
    {
      String message=this.getString(R.string.missAlarm)+missedAlarmList.get(0);
      Builder dialog = new AlertDialog.Builder(this).setTitle(message).setMessage(R.string.missAlarmReason).
          setPositiveButton(R.string.returnn, new NoOpCancelListener(this));
      dialog.show();
    }
    // Attached after loading, so the first bind of each visible row already calls updateAlarm.
    alarmListView.setAdapter(alarmAdapter);
    alarmListView.setSelector(R.drawable.list_selector);

    initAd();

  }
  private void initMusicFiles() {
    Log.v("AlarmApp","initMusitData.");
    File file=null;
    // Both folders sit under "Alarm_app" in external storage, and the paths are kept in AppConfig
    // for other screens.
    AppConfig.musicDir=Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"Alarm_app"+File.separator+"music";
    AppConfig.recordDir=Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"Alarm_app"+File.separator+"record";
    file= new File(AppConfig.musicDir);
    File file2=new File(AppConfig.recordDir);

    if (!file.isDirectory())
    {
      Log.v("AlarmApp","create dir in:"+AppConfig.musicDir);
      // mkdirs is tried a second time if the first attempt fails; the result is not checked after
      // that.
      boolean successTmp=file.mkdirs();
      if(!successTmp) {
        successTmp=file.mkdirs();
      }
    }
    if (!file2.isDirectory())
    {
      Log.v("AlarmApp","create dir in:"+AppConfig.recordDir);
      boolean successTmp=file2.mkdirs();
      if(!successTmp) {
        successTmp=file2.mkdirs();
      }
    }
    // Tracks are copied only when the music folder exists; copyRawResource skips any file already
    // present.
    if (file.exists())
    {
      Log.v("AlarmApp","start copy music.");
      copyRawResource( R.raw.tuijianaa,AppConfig.musicDir+File.separator+"天空之城"+".mp3");
      copyRawResource( R.raw.tuijianbb,AppConfig.musicDir+File.separator+"水晶闹钟"+".mp3");
      copyRawResource( R.raw.tuijiancc,AppConfig.musicDir+File.separator+"成都"+".mp3");
      copyRawResource( R.raw.tuijiandd,AppConfig.musicDir+File.separator+"可爱的大猫和小猫"+".mp3");
      copyRawResource( R.raw.tuijianee,AppConfig.musicDir+File.separator+"大王叫我来巡山"+".mp3");
      copyRawResource( R.raw.tuijianff,AppConfig.musicDir+File.separator+"经典床头闹铃"+".mp3");
      copyRawResource( R.raw.tuijiangg,AppConfig.musicDir+File.separator+"非常逼真的汽车鸣笛"+".mp3");
      copyRawResource( R.raw.tuijianhh,AppConfig.musicDir+File.separator+"费玉清经典"+".mp3");
      copyRawResource( R.raw.tuijianii,AppConfig.musicDir+File.separator+"可爱闹铃"+".mp3");
    }

  }

  private void copyRawResource(int id,String outFileName)
  {
    try {
      Log.v("AlarmApp","try cp:"+outFileName);
      // A file already present under this name is kept and never overwritten. Otherwise the copy
      // runs in 8 KiB chunks until read reports the end of the stream. Any exception is logged and
      // swallowed, and a partly written file is deleted so that the next start copies it again.
      if (!(new File(outFileName)).exists())
      {
        Log.v("AlarmApp","really cp:"+outFileName);
        InputStream inputStream = getResources().openRawResource(id);
        FileOutputStream outputStream = new FileOutputStream(outFileName);

        byte[] buffer = new byte[8 * 1024];
        int byteCount = 0;
        while ((byteCount = inputStream.read(buffer)) > 0) {
          outputStream.write(buffer, 0, byteCount);
        }
        outputStream.close();
        inputStream.close();

      }
    } catch (Exception e) {
      Log.v("AlarmApp","e:"+ e);
      new File(outFileName).delete();

      e.printStackTrace();
    }
  }


  // returns "name time" of a started alarm whose stored time has already passed, otherwise ""
  public String fillAlarmInfo(Map<String,Object> row,String defautDisplay,int alarmId)
  {
    // Picks the same preferences file as updateAlarm: the shared one for id 1, otherwise the
    // id-suffixed one.
    SharedPreferences app_preferences = alarmId==DEFAULT_ALARM_INDEX ?  this.getSharedPreferences("Alarm_Pref", Context.MODE_PRIVATE):
    this.getSharedPreferences("Alarm_Pref"+String.valueOf(alarmId), Context.MODE_PRIVATE);

    int intHour;int intMinute;long startTime;
    String info;String missedAlarm;
    String displayTitle=defautDisplay+String.valueOf(alarmId);
    Boolean isStarted=false;
    if (app_preferences!=null){ 
      displayTitle=app_preferences.getString("alarmNameTextStr",displayTitle);
      intHour=app_preferences.getInt("currhour",9);	
      intMinute=app_preferences.getInt("currmm",0);
      // Pads to two digits: hour 7 and minute 5 give "07:05"; hour 10 stays "10".
      String strHour= intHour>9?String.valueOf(intHour):"0"+String.valueOf(intHour);
      String strM=intMinute>9?String.valueOf(intMinute):"0"+String.valueOf(intMinute);
      info=strHour+":"+strM;
      isStarted=app_preferences.getBoolean("isStarted", false);
      long thisAlarmTimeInMile=app_preferences.getLong("thisalarmTimeInmile", 0);	
      // An alarm counts as missed when it is started, has a stored fire time, and that time has
      // passed. For example, a started alarm that stored yesterday's 07:05 gives "Alarm2 07:05".
      if (isStarted&&thisAlarmTimeInMile!=0&&System.currentTimeMillis()>thisAlarmTimeInMile){
        missedAlarm=displayTitle+" "+info;
      }
      else {
        missedAlarm="";
      }

      // In manual mode "手动选择" the seven-character day string (default "1111111") is parsed into
      // flags and encoded back for display; any other mode string is shown as stored.
      String modeSelected=app_preferences.getString("daysmodeSpinnerStr", "每天");
      boolean []daysModeActive=new boolean [7];
      String weekModeDisplay;
      if (modeSelected.equals("手动选择"))
      {
        String defaultDaySel=app_preferences.getString("daysmodeSpinnerArray", "1111111");
        daysModeActive=AlarmSetting.parseDays(defaultDaySel);
        weekModeDisplay=AlarmScheduler.getInstance().encodeDays(daysModeActive);
      }
      else
      {
        weekModeDisplay=modeSelected;
      }
      String repeatModeStr=app_preferences.getString("alarmmodeSpinnerStr", "响铃N次");
      // Next fire time from the stored hour and minute, stored under "alarmStartTime".
      startTime=nextAlarmTime(intHour,intMinute, modeSelected,daysModeActive);
      String repeatIntervalModeStr=app_preferences.getString("intervalModesStr", "");

      // With no interval string stored, the second row line stays blank.
      if (repeatIntervalModeStr.equals(""))
      {
        row.put("info1", "");
      }
      else
      {
        String weekModeRealValue=buildIntervalInfo(weekModeDisplay,repeatModeStr,repeatIntervalModeStr,daysModeActive);
        row.put("info1", weekModeRealValue);
      }
    }
    else
    {
      info="09:00";
      missedAlarm="";
      startTime=-1;
    }
    // The first line puts the time before the title, for example "07:05 Alarm2".
    row.put("info", info+" "+displayTitle);
    row.put("alarmId",alarmId);
    row.put("alarmStarted",isStarted);
    row.put("alarmStartTime",startTime);
    return missedAlarm;
  }
  /*
   * 拼装 一次性 周期间隔的alarmmodeSpinner
   */
  private String buildIntervalInfo(String modeSelected,String repeatModeStr,
      String repeatIntervalModeStr,boolean []daysModeActive)
  {
    String repeatIntervalModeStrTmp="";


    // Joins the parts with "/". An empty mode gives "". For "仅响铃一次" the interval is left off, so
    // "每天", "响铃N次", "每次间隔一分钟" becomes "每天/响铃N次/每次间隔一分钟" while a one-time alarm gives "每天/仅响铃一次".
    if (modeSelected.length()==0)
      repeatIntervalModeStrTmp="";
    else
    {
      if (modeSelected.equals("手动选择"))
      {
        if (repeatModeStr.equals("仅响铃一次"))
        {
          repeatIntervalModeStrTmp=AlarmScheduler.getInstance().encodeDays(daysModeActive)+"/"+repeatModeStr;
        }
        else
        {
          repeatIntervalModeStrTmp=AlarmScheduler.getInstance().encodeDays(daysModeActive)+"/"+repeatModeStr+"/"+repeatIntervalModeStr;
        }
      }
      else
      {
        if (repeatModeStr.equals("仅响铃一次"))
          repeatIntervalModeStrTmp=modeSelected+"/"+repeatModeStr;
        else
          repeatIntervalModeStrTmp=modeSelected+"/"+repeatModeStr+"/"+repeatIntervalModeStr;
      }
    }

    return repeatIntervalModeStrTmp;  
  }
  private long nextAlarmTime(int intHour,int intMinute,String modeSelected,boolean []daysModeActive)
  {
      // Sets today's date to the alarm time with seconds and milliseconds at zero. A time already
      // passed moves to tomorrow, then days are added until isDayActive accepts one. Example:
      // Friday 08:00 with a 07:30 "周一至周五" alarm tries Saturday and Sunday, then returns Monday
      // 07:30. If no day qualifies, the date reached after eight added days is returned.
      int tryCount = 0;
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(System.currentTimeMillis());

      Date now = calendar.getTime();
      calendar.set(Calendar.HOUR_OF_DAY, intHour);
      calendar.set(Calendar.MINUTE, intMinute);
      calendar.set(Calendar.SECOND, 0);
      calendar.set(Calendar.MILLISECOND, 0);

      // A time equal to now is not before now, so it stays today; a 07:30 alarm checked at
      // 07:30:20 moves to tomorrow.
      if (calendar.getTime().before(now)) {
        // schedule for tomorrow cause time elapesed
        calendar.add(Calendar.DATE, 1);
      }

      while (++tryCount <= 8
          && !isDayActive(calendar, modeSelected, daysModeActive)) {
        calendar.add(Calendar.DATE, 1);
      }
      return  calendar.getTimeInMillis();
  }
  public static boolean isDayActive(Calendar calendar, String modeSelected, boolean[] daysSelected) {
    // Calendar.SUNDAY is 1, so the index runs from 0 for Sunday to 6 for Saturday; manual day
    // arrays use the same order and need seven entries.
    int dayIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
    if (dayIndex < 0)
      dayIndex = 0;
    boolean active = true;
    // "周一至周五" accepts indexes 1 to 5, Monday to Friday. "手动选择" looks up the flag for the day. Any
    // other mode, such as "每天", accepts every day.
    if (modeSelected.equals("周一至周五")) {
        // 周一到周五
      active = dayIndex <= 5 && dayIndex != 0;
    } else {
        if (modeSelected.equals("手动选择"))
          active = daysSelected[dayIndex];
    }
    return active;
  }

  @Override
  public void onResume() {
    super.onResume();
    com.a.a.g.b(this);
  }
  @Override
  protected void onPause() {
    super.onPause();
    com.a.a.g.a(this);

    // Saves the notification choice so the next onCreate restores it.
    SharedPreferences app_preferences = this.getSharedPreferences("Alarm_Pref", Context.MODE_PRIVATE);

    Editor editor = app_preferences.edit();
    editor.putBoolean("notification", notificationEnabled);

    editor.commit();
  }

  protected void showOnTimeDialog(Context v)
  {



    // intervalSelected and the dialog now share the single AppConfig.onTimeSelected array as the
    // checked state, so changes to it show through both.
    String []intervals=v.getResources().getStringArray(R.array.int_time_items);
    String curStatus=onTimeReport?v.getString(R.string.str_ontime_open):v.getString(R.string.str_ontime_closed);
    intervalSelected=AppConfig.onTimeSelected;
    Builder dialog = new AlertDialog.
        Builder(v).
        setTitle(v.getString(R.string.str_ontime_alarm_time)+curStatus).
        setMultiChoiceItems(intervals,AppConfig.onTimeSelected,
            new TimeSelectionListener(this)).setPositiveButton(v.getString(R.string.str_open),new EnableOnTimeReportListener(this)).
            setNeutralButton(v.getString(R.string.str_close),new OnTimeReportOffListener(this)).
            setNegativeButton(v.getString(R.string.setting),new OnTimeReportSettingsDialogListener(this));

    dialog.show();
  }

  private void readDisplayMetrics()
  {

    DisplayMetrics dm = new DisplayMetrics();  

    getWindowManager().getDefaultDisplay().getMetrics(dm);  

    AppConfig.screenWidth = dm.widthPixels;  

    AppConfig.screenHeight = dm.heightPixels;  

    // Scale relative to a 320-pixel height: a 1280-pixel-high screen gives 4.0.
    AppConfig.screenScale=dm.heightPixels/320f;
  }

  static void updateAlarm(int alarmId,Context context,boolean isAlarmOnOrOff,boolean cancelPrevIfToOff)
  {
    // Reads every setting with a fallback, so an alarm never configured still gets 09:00 every day
    // at volume 0.9. Manual days are parsed only in "手动选择" mode; otherwise all seven flags stay
    // false, which isDayActive ignores outside manual mode.
    SharedPreferences app_preferences = alarmId==AlarmList.DEFAULT_ALARM_INDEX?  context.getSharedPreferences("Alarm_Pref", Context.MODE_PRIVATE):
    context.getSharedPreferences("Alarm_Pref"+String.valueOf(alarmId), Context.MODE_PRIVATE);

    String alarmName=app_preferences.getString("alarmNameTextStr","常用叫醒");
    int curHour=app_preferences.getInt("currhour",9);
    int curMinute=app_preferences.getInt("currmm",0);
    String curStatus=app_preferences.getString("daysmodeSpinnerStr", "每天");
    boolean[] weekdaysSeledted=new boolean [7];
    if (curStatus.equals("手动选择"))
    {
      String defaultDaySel=app_preferences.getString("daysmodeSpinnerArray", "1111111");
      weekdaysSeledted=AlarmSetting.parseDays(defaultDaySel);
    }
    String intervalModeStr=app_preferences.getString("alarmmodeSpinnerStr", "响铃N次");
    String intervalValueStr=app_preferences.getString("intervalModesStr", "每次间隔一分钟");
    String musicType=app_preferences.getString("android.intent.extra.ringtone.PICKED_URI", "android.resource://org.zalravia.alarmlady/raw/def_music");
    String voiceType=app_preferences.getString("whosvoiceSpinnerStr", "favor");
    String musicInnerFilePath=app_preferences.getString("ChoiceRingNameStr", "");
    float curVol=app_preferences.getFloat("vol", 0.9f);
    int system_musicId=app_preferences.getInt("musicId", 0);
    long scheduledTimeInMile=0;
    // Switching on schedules the alarm and stores its fire time as thisalarmTimeInmile, which
    // fillAlarmInfo later compares with the clock to spot missed alarms.
    if (isAlarmOnOrOff)
    {

      // The reporter is told only when the flag is true; row binding passes false and skips it.
      if(cancelPrevIfToOff) {
        AlarmReporter.reportAlarm( context, curHour, curMinute, curStatus, weekdaysSeledted);
      }
      
        scheduledTimeInMile=AlarmList.  scheduleAlarm(intervalModeStr, curStatus, voiceType,
          intervalValueStr, musicType, weekdaysSeledted,
          alarmId, curHour, curMinute, system_musicId,
          alarmName, curVol, context, musicInnerFilePath);
      Editor editor = app_preferences.edit();
      editor.putLong("thisalarmTimeInmile", scheduledTimeInMile);
      editor.commit();

    }
    else
    {
      // Switching off shows the toast only when the flag is true, but always cancels.
      if (cancelPrevIfToOff) {
        Toast.makeText(context, R.string.str_alarm_close, Toast.LENGTH_SHORT).show();
      }
      AlarmList.cancelAlarm(alarmId,context);

    }
    // The started flag is written in both branches, in a commit separate from the fire time.
    Editor editor = app_preferences.edit();
    editor.putBoolean("isStarted", isAlarmOnOrOff);
    editor.commit();

  }
  public  static void cancelAlarm(int id,Context context)
  {
    // PendingIntent matching looks at the request code and the intent but ignores extras, so this
    // bare intent finds the one scheduleAlarm registered for the same id.
    Intent intent = new Intent(context, CallAlarm.class);
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    am.cancel(pendingIntent);
  }
  protected static long scheduleAlarm(String modeSelected, String weekModeSelected,
      String voiceType, String intervalValueStr, String musicType,
      boolean[] weekDaysSelected, int id, int hour, int minute,
      int system_musicId, String alarmName, float curVol, Context context,
      String musicInnerFilePath) {

    // Finds the fire date the same way as nextAlarmTime.
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(System.currentTimeMillis());
    Date now = calendar.getTime();
    calendar.set(Calendar.HOUR_OF_DAY, hour);
    calendar.set(Calendar.MINUTE, minute);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);

    if (calendar.getTime().before(now)) {
      // schedule for tomorrow cause time elapesed
      calendar.add(Calendar.DATE, 1);
    }
    int tryCount = 0;
    // Same zeroed-seconds rule as nextAlarmTime, but the search gives up after 1200 added days.
    while (++tryCount <= 1200
        && !isDayActive(calendar, weekModeSelected, weekDaysSelected)) {
      calendar.add(Calendar.DATE, 1);
    }

    // Carries the alarm's settings as extras under the keys its preferences use, plus id, hour and
    // mm.
    Intent intent = new Intent(context, CallAlarm.class);
    Bundle bundle=new Bundle();	
    bundle.putString("alarmmodeSpinnerStr", modeSelected);
    bundle.putString("daysmodeSpinnerStr", weekModeSelected);
    bundle.putString("whosvoiceSpinnerStr", voiceType);
    bundle.putString("intervalModesStr", intervalValueStr);
    bundle.putString("android.intent.extra.ringtone.PICKED_URI", musicType);
    bundle.putString("ChoiceRingNameStr", musicInnerFilePath);
    bundle.putString("alarmNameTextStr", alarmName);
    bundle.putBooleanArray("daysmodeSpinnerArray", weekDaysSelected);
    bundle.putFloat("vol", curVol);
    bundle.putInt("id", id);
    bundle.putInt("musicId",system_musicId);
    bundle.putString("alarmNameTextStr",alarmName);
    bundle.putInt("hour",hour);
    bundle.putInt("mm", minute);
    intent.putExtras(bundle);
    // The alarm id is the request code and FLAG_CANCEL_CURRENT drops any earlier pending intent
    // for it, so each id keeps one registration with the newest extras.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    AlarmReporter.setAlarm(context,calendar,pendingIntent);

    // The returned fire time is what updateAlarm stores as thisalarmTimeInmile.
    long result = calendar.getTimeInMillis();
    Log.v("AlarmApp", "AlarmManager start:" + calendar.getTime().toLocaleString());
    System.out.println(calendar.getTime().toLocaleString());
    return result;
  }
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {

    getMenuInflater().inflate(R.menu.menu, menu);

    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Unknown item ids return false so the framework can handle them; every listed case, including
    // the empty case 0, consumes the click.
    boolean result=true;
    final String []strEmailReciver=new String[]{"feedback@mail.example"};


    switch (item.getItemId()) {

      case 0:

        break;
      case R.id.action_setting:
        showSettingsDialog();
        break;
      case R.id.action_feedback:

        Builder dialog0 = new AlertDialog.Builder(this)
            .setTitle(R.string.FEEDBACK)
            .setMessage(R.string.info2).setPositiveButton(R.string.emailto, new ShareEmailListener(this, strEmailReciver));
        dialog0.show();

        break;
      case R.id.action_about:
        Builder dialog = new AlertDialog.Builder(this)
            .setTitle(R.string.myTitle)
            .setMessage(R.string.info).setPositiveButton(R.string.returnn, new NoOpDialogListener(this));

        dialog.show();

        break;
      case R.id.action_quit:

        // Finishing only closes this screen; scheduled alarms remain registered.
        finish();
        break;
      default:
        result=false;
        break;
    }

    return result;
  }


  public void showSettingsDialog()
  {
    // The dialog starts from the current notification flag and the stored "autoNotifTime"; changes
    // are kept only through AutoNotifSaveListener, while cancel just closes the dialog.
    SharedPreferences app_preferences_autonotif = getSharedPreferences("autoNotifTime", Context.MODE_PRIVATE);
    boolean autoNotiftTime = app_preferences_autonotif.getBoolean("autoNotifTime", true);

    settingsChecked[0]=notificationEnabled;
    settingsChecked[1]=autoNotiftTime;

    final String [] items={this.getString(R.string.diplaynotify),this.getString(R.string.autoNotifTime)};
    AlertDialog.Builder dialog = new AlertDialog.Builder(this)
        .setTitle(getString(R.string.setting))
        .setMultiChoiceItems(items,settingsChecked,new AutoNotifChoiceListener(this))
        .setPositiveButton(AppConfig.okText, new AutoNotifSaveListener(this))
        .setNegativeButton(AppConfig.cancelText, null);

    dialog.show();
  }

  @Override
  public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
    // The first back press shows a hint and queues a reset task for 2000 ms later; a second press
    // while exitPending is still true finishes the activity. exitScheduled stops a second task
    // being queued while one is waiting.
    if (keyCode==KeyEvent.KEYCODE_BACK)
    {
      if (!exitPending) {
        exitPending=true;
        Toast.makeText(this, R.string.twiceout, Toast.LENGTH_SHORT).show();

        if (!exitScheduled){
          exitScheduled=true;
          exitTask=new AlarmListResetTask(this);
          exitTimer.schedule(exitTask, 2000);
        }
      }
      else 
        finish();
    }
    // Every key returns false without calling super.onKeyDown.
    return false;
  }
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only a saved result from the settings screen refreshes the list, and then only the one row
    // for the returned alarm id.
    if (resultCode==AppConfig.resultCodeSaved&&requestCode==AppConfig.requestCodeSetting) {


      // An absent id gives 0. Row ids start at DEFAULT_ALARM_INDEX, so replaceAlarm finds no match
      // and the list is left unchanged.
      int intReqestAlarmId=data.getIntExtra(AppConfig.alarmIdKey, 0);
      Map<String, Object> row =new HashMap<String, Object>();
      // The missed-alarm text returned here is ignored; only the row data is used.
      fillAlarmInfo(row, this.getString(R.string.defautDisplay),intReqestAlarmId);

      alarmAdapter.replaceAlarm(row);
      alarmAdapter.notifyDataSetChanged();
    }  
  }
}
