/*
 * Edits one alarm's settings, chosen by the AlarmNum extra of the launching intent, and saves them
 * back to that alarm's preference file. loadPreferences fills the fields before the layout exists.
 * onCreate then builds the labels from those fields and attaches listener objects that are given
 * this activity. onPause writes every field out again, so leaving the screen keeps the edits.
 * Voice choices arrive two ways: a result for request code 192 from VoiceMainTabActivity updates
 * volume, and a local broadcast updates the voice mode, ring name and ringtone.
 */
package org.zalravia.alarmlady;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DigitalClock;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.zalravia.ads.BannerAdPanel;
import org.zalravia.alarmlady.voiceui.VoiceMainTabActivity;
import org.zalravia.config.AppConfig;

public final class AlarmSetting extends Activity {
  /**
   * Base preference file name. Alarm 1 uses it as is, and any other alarm appends its number.
   */
  public static final String PREF_NAME = "Alarm_Pref";
  /**
   * Static, so it is shared by every instance; onPause clears it.
   */
  public static boolean isRunning = false;
  public static final int      MODE_ONE                 = 1;
  public static final int      MODE_TWO                 = 2;
  public static final int      MODE_THREE               = 3;
  
  private String	 infoText;
  private MediaPlayer mediaPlayer;
  private DigitalClock clock;
  private Button closeButton;
  private Button startButton;
  int musicId;
  String ringtoneUri;
  private Uri ringtoneUriValue;
  private Button hourButton;
  private SeekBar volumeBar;
  TextView alarmTimeText;
  int hour, minute;
  float volume;
  private Button tryButton; 
  private Button alarmModeButton;
  private Button nameButton;
  private Button voiceButton;
  private Button daysModeButton;
  private AlarmSoundPlayer musicPicker;
  TextView alarmModeText;
  private ArrayList<String> alarmModeItems;
  private ArrayList<String> daysModeItems;
  private ArrayList<String> voiceModeItems;
  String  alarmMode;
  String  daysMode;
  String  voiceMode;
  int alarmNum;
  String intervalMode;
  boolean isStarted = false;
  /**
   * Index 0 is Sunday, following the order of WEEKDAY_NAMES.
   */
  boolean[] daysSelected = new boolean[7];
  /**
   * Working copy handed to the day dialog, so the dialog does not share daysSelected's array.
   */
  boolean[] daysDialogSelection = new boolean[7];
  TextView alarmNameView;
  String alarmName;
  EditText nameEdit;
  String  choiceRingName;
  /**
   * A non-static inner receiver, so it can update this activity's fields and views. It is
   * registered in onCreate and unregistered in onDestroy.
   */
  private SubUIMessageReceiver uiReceiver = new SubUIMessageReceiver();
  private BannerAdPanel adBanner;
  private TextView voiceModeText;
  TextView daysModeText;
  public static String[] WEEKDAY_NAMES = { "星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
  @Override  
  protected void onDestroy(){
	  adBanner.onShow();
	  unregisterReceiver(uiReceiver);
	  super.onDestroy();
  }
  
  
  @Override  
  protected void onPause() {
	 super.onPause();
	 com.a.a.g.a(this);
	 // mediaPlayer and musicPicker are created fresh in every onStart, so releasing and stopping
	 // them here pairs with that.
	 mediaPlayer.release();
	 if(isRunning){
		 isRunning = false;
	 }
	 musicPicker.stop();
	 Log.v("lzkjApp", String.valueOf(alarmNum)+":alarmNum when pause:");
	 SharedPreferences pref;
	 // Picks the file the same way loadPreferences does, so edits land where they were read from.
	 if(alarmNum != 1){
		 pref = this.getSharedPreferences(PREF_NAME+String.valueOf(alarmNum), Context.MODE_PRIVATE);
	 }else{
  	      pref = this.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	 }
	 // Each field is committed on its own. daysSelected is encoded with formatDays and written
	 // last.
	 pref.edit().putString("alarmmodeSpinnerStr", alarmMode).commit();
     pref.edit().putString("daysmodeSpinnerStr", daysMode).commit();
     pref.edit().putString("intervalModesStr", intervalMode).commit();
     pref.edit().putString("whosvoiceSpinnerStr", voiceMode).commit();
     pref.edit().putString("ChoiceRingNameStr", choiceRingName).commit();
     pref.edit().putString("alarmNameTextStr", alarmName).commit();
     pref.edit().putInt("musicId", musicId).commit();
     pref.edit().putFloat("vol", volume).commit();
     pref.edit().putString(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, ringtoneUri).commit();
     
     pref.edit().putBoolean("isStarted", isStarted).commit();
     
     pref.edit().putInt("currhour", hour).commit();
     pref.edit().putInt("currmm", minute).commit();
     
     Log.v("lzkjApp", formatDays(daysSelected)+":daysmodeSpinnerArray onPause:");
     Log.v("lzkjApp", ringtoneUri+":RingtoneManager.EXTRA_RINGTONE_PICKED_URI onPause:");
     Log.v("lzkjApp", voiceMode+":whosvoiceSpinnerStr onPause:");
     Log.v("lzkjApp", daysMode+":daysmodeSpinnerStr onPause:");
     Log.v("lzkjApp", alarmMode+":alarmmodeSpinnerStr onPause:");
     pref.edit().putString("daysmodeSpinnerArray", formatDays(daysSelected)).commit();
    }
    /**
     * Encodes seven days as characters, with a selected day as 0 and an unselected one as 1.
     * Monday and Friday only gives 1011101. The array needs at least seven entries.
     */
    private String formatDays(boolean[] days) {
        String daysStr = "";
        for (int a=0; a<7; a++) { 
          if(days[a])
        	  daysStr += "0";
          else
        	  daysStr += "1";
        } 
        return daysStr;
    }
    
    /**
     * Inverse of formatDays, where character 0 means selected. daysStr needs at least seven
     * characters or substring throws. The default 1111111 yields no selected days.
     */
    public static boolean[] parseDays(String daysStr) {
        boolean[] days = new boolean[7];
        for (int a=0; a<7; a++) {
            if(daysStr.substring(a, a+1).equals("0"))
            	days[a] = true;
            else
            	days[a] = false;
        }
        return days;
    }



	/**
	 * Reads AlarmNum from the launching intent's extras, which must be present, then loads every
	 * field with a default for unsaved alarms. onCreate calls it before super.onCreate, so it only
	 * touches the intent and preferences.
	 */
	private void loadPreferences() {
		 alarmNum = getIntent().getExtras().getInt("AlarmNum");
		 Log.v("lzkjApp", String.valueOf(alarmNum)+":alarmNum");
		 SharedPreferences pref;
		 if(alarmNum != 1){
			 pref = this.getSharedPreferences(PREF_NAME+String.valueOf(alarmNum), Context.MODE_PRIVATE);
		 }else{
  	      pref = this.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		 }
		 volume = 0.6f;
		 volume = pref.getFloat("vol", 0.6f);
		 alarmMode = "响铃N次";
         alarmMode = pref.getString("alarmmodeSpinnerStr", "响铃N次");
         daysMode = "每天";
         daysMode = pref.getString("daysmodeSpinnerStr", "每天");
  	  	 volume = 0.6f;
  	  	 volume = pref.getFloat("vol", 0.6f);
         intervalMode = "每次间隔一分钟";
         intervalMode = pref.getString("intervalModesStr", "每次间隔一分钟");
         voiceMode = "favor";
         voiceMode = pref.getString("whosvoiceSpinnerStr", "favor");
         choiceRingName = pref.getString("ChoiceRingNameStr", "");
         alarmName = "常用叫醒";
         alarmName = pref.getString("alarmNameTextStr", "常用叫醒");
         musicId = pref.getInt("musicId", 0);
         ringtoneUri = pref.getString(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, "android.resource://org.zalravia.alarmlady/raw/def_music");
         hour = pref.getInt("currhour", 9);
         minute = pref.getInt("currmm", 0);
         // A parsed copy kept alongside the string; onCreate may replace both for older voice
         // modes.
         ringtoneUriValue = Uri.parse(ringtoneUri);
         isStarted = pref.getBoolean("isStarted", false);
         daysSelected = parseDays(pref.getString("daysmodeSpinnerArray", "1111111"));
	}


	@Override  
	protected void onRestart() {  
		super.onRestart();
	  
	}  
  
	@Override  
	protected void onResume() {  
		super.onResume();
		com.a.a.g.b(this);
	}  
	
	/**
	 * A new player pair on each start, matched by the release and stop in onPause.
	 */
	@Override  
	protected void onStart() {  
		super.onStart();
		mediaPlayer = new MediaPlayer();
		musicPicker = new AlarmSoundPlayer();
	  
	}  
  
	@Override  
	protected void onStop() {  
		super.onStop();
	}  
  
	@Override  
	public void onCreate(Bundle icicle) {  
		// Fields must be loaded first because the label setup below reads them.
		loadPreferences();
		super.onCreate(icicle);  
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		IntentFilter intent_closed = new IntentFilter("SUBUI_RING_SETTING_INTENAL_ACTION");
        // On Android 13 and later the receiver is registered as not exported, so only this app's
        // broadcasts reach it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
        	this.registerReceiver(uiReceiver, intent_closed, Context.RECEIVER_NOT_EXPORTED);
        }else{
        	this.registerReceiver(uiReceiver, intent_closed);
        }
		// Text size scales with density and is then clamped. Density 1.5 gives 10.5, raised to 13.
		// Density 2 gives 14, which is kept. Density 4 gives 28, which becomes 18.
		float defTextSize = AppConfig.density * 7;
		if(defTextSize < 13){
	  		defTextSize = 13;
	  	}else if(defTextSize > 23){
	  		defTextSize = 18;
	  	}
	   	ImageView imageView = (ImageView)findViewById(R.id.bar_pop);
	   	imageView.setVisibility(View.INVISIBLE);
	   	alarmModeText = (TextView)findViewById(R.id.AlarmModetextView);
	   	// The single-ring mode is shown alone. Other modes have the interval text appended, such
	   	// as the default mode followed by the one-minute interval.
	   	if(alarmMode.equals("仅响铃一次")){
	  		alarmModeText.setText(alarmMode.toCharArray(), 0, alarmMode.length());
	  	}else{
	  		String disStrs = alarmMode+intervalMode;
	  		alarmModeText.setText(disStrs.toCharArray(), 0, disStrs.length());
	  	}
	  	ColorStateList csl = getBaseContext().getResources().getColorStateList(R.color.alarmsettingtxtcolor);    
	  	alarmModeText.setTextColor(csl); 
	  	alarmModeText.setTextSize(defTextSize);
	   	alarmModeButton = (Button)findViewById(R.id.AlarmmodeView);
	   	nameButton = (Button)findViewById(R.id.NameView);
	   	alarmNameView =  (TextView)findViewById(R.id.alarmNameText);
  	  	alarmNameView.setText(alarmName.toCharArray(), 0, alarmName.length());
  	  	alarmNameView.setTextColor(csl);    
  	  	alarmNameView.setTextSize(defTextSize);
	   	voiceModeText =  (TextView)findViewById(R.id.WhosvoiceTextValueView);
	  	// Zero volume means shake only, and its label wins over any ring name.
	  	if(volume == 0f){
	  		voiceModeText.setText(this.getString(R.string.strshake));
	  	}else{
	  		if(!choiceRingName.equals("")){
	  			voiceModeText.setText(choiceRingName.toCharArray(), 0, choiceRingName.length());
	  		}else{
	  			// A voice mode containing 精选 is rewritten to favor, and the ringtone is derived
	  			// again from musicId so the URI agrees with the favor label.
	  			if(voiceMode.contains("精选")){
	  				voiceMode = "favor";
	  				ringtoneUri = AlarmSoundPlayer.getTuneUri(musicId);
	  				ringtoneUriValue = Uri.parse(ringtoneUri);
	  			}
	  			if(voiceMode.equals("favor")){
	  				voiceModeText.setText(AppConfig.RingtoneNames.getRingtoneName(musicId).toCharArray(), 0, AppConfig.RingtoneNames.getRingtoneName(musicId).length());
	  			}else{
	  				voiceModeText.setText(voiceMode.toCharArray(), 0, voiceMode.length());
	  			}
	  		}
	  	}
	  	voiceModeText.setTextColor(csl);
	   	voiceModeText.setTextSize(defTextSize);
	   	voiceButton = (Button)findViewById(R.id.WhosvoiceView);
	   	daysModeText = (TextView)findViewById(R.id.daysmodeTextView);
	   	daysModeText.setTextSize(defTextSize);
	  	// The manual days mode lists the chosen days through daysText; other modes show their own
	  	// text.
	  	if(daysMode.equals("手动选择")){
	  		String disStr = daysText();
	  		daysModeText.setText(disStr.toCharArray(), 0, disStr.length());
	  	}else{
	  		daysModeText.setText(daysMode.toCharArray(), 0, daysMode.length());
	  	}
	  	daysModeText.setTextColor(csl);    
	   	daysModeButton = (Button)findViewById(R.id.DaysmodeView);
	   	alarmTimeText = (TextView)findViewById(R.id.alarmTimeText);
	   	String str = formatAlarmTime();
	  	alarmTimeText.setText(str.toCharArray(), 0, str.length());
	  	alarmTimeText.setTextSize(defTextSize);    
	  	alarmTimeText.setTextColor(csl);    
	   	hourButton = (Button)findViewById(R.id.HourView);
	   	// Option texts. The checks above compare against the same literal strings, such as the
	   	// single-ring mode and the manual days mode.
	   	alarmModeItems = new ArrayList<String>();
	   	alarmModeItems.add("响铃N次");
	   	alarmModeItems.add("仅响铃一次");
	   	alarmModeItems.add("响铃三次");
	   	alarmModeItems.add("响铃五次");
	   	daysModeItems = new ArrayList<String>();
	   	daysModeItems.add("每天");
	   	daysModeItems.add("周一至周五");
	   	daysModeItems.add("手动选择");
	   	daysModeItems.add("单次闹钟");
	   	voiceModeItems = new ArrayList<String>();
	   	voiceModeItems.add("语音报时");
	   	voiceModeItems.add("音乐语音报时");
	   	voiceModeItems.add("自选铃声");
	   	infoText = getString(R.string.info);
	   	// Each listener is given this activity and works through its fields and dialog methods.
	   	alarmModeButton.setOnTouchListener(new AlarmModeTouchListener(this)); 
	   	// the remaining controls are only wired up when the info string carries the expected marker
	   	if(infoText.contains("examplesoft")){
	   	   alarmModeButton.setOnClickListener(new AlarmModeClickListener(this));
	   	   voiceButton.setOnTouchListener(new VoiceTouchListener(this));
	   	   voiceButton.setOnClickListener(new VoiceClickListener(this));
	   	   nameButton.setOnClickListener(new NameClickListener(this)); 
	   	   nameButton.setOnTouchListener(new NameModeTouchListener(this));
	   	   hourButton.setOnTouchListener(new SettingTouchListener(this)); 
	   	   hourButton.setOnClickListener(new TimePickerClickListener(this)); 
	   	   daysModeButton.setOnTouchListener(new SettingTouchListener(this)); 
	   	   daysModeButton.setOnClickListener(new DaysClickListener(this));
	   	  closeButton = (Button)findViewById(R.id.Close);
	      startButton = (Button)findViewById(R.id.Start);
	      closeButton.setText(getString(R.string.str_close));
	      closeButton.setOnClickListener(new CloseClickListener(this));
		    closeButton.setOnTouchListener(new CloseTouchListener(this)); 
		    startButton.setText(getString(R.string.str_open));
	        startButton.setOnClickListener(new StartClickListener(this));
	        
	        startButton.setOnTouchListener(new StartTouchListener(this)); 
	        
	        tryButton = (Button)findViewById(R.id.TryButton);
		    tryButton.setOnTouchListener(new TryTouchListener(this)); 	        
		    tryButton.setOnClickListener(new TryClickListener(this));
		   
	       	// The banner is set up last, after every control on this branch is wired.
	       	loadAd();
	    }
	   	
	}
	
  
  
    /**
     * Request code 192 is the value onActivityResult checks. The current voice mode, volume and
     * ringtone go along as extras.
     */
    protected void openVoiceChooser() {
    	Intent intent = new Intent(getBaseContext(), VoiceMainTabActivity.class); 
    	intent.putExtra("VoiceModes", voiceMode);
    	intent.putExtra("VolumeValue", volume);
    	intent.putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, ringtoneUri);
      	this.startActivityForResult(intent, 192);
	}

    protected void  onActivityResult(int requestCode, int resultCode, Intent data){
    	// Volume changes only for a result with data, code 192 and resultCodeSaved. A missing
    	// extra gives 0.4. The label refresh below runs for every result.
    	if(data != null && requestCode == 192 && resultCode == AppConfig.resultCodeSaved){//音量
    		volume = data.getFloatExtra("VolumeValue", 0.4f);
    	}
    	if(volume == 0f){
	  		voiceModeText.setText(this.getString(R.string.strshake));
	  	}else{
	  		// choiceRingName is null-checked here because the receiver sets it from an extra that
	  		// may be absent.
	  		if(choiceRingName != null && !choiceRingName.equals("")){
	  			voiceModeText.setText(choiceRingName.toCharArray(), 0, choiceRingName.length());
	  		}else{
	  			if(voiceMode.equals("favor")){
					voiceModeText.setText(AppConfig.RingtoneNames.getRingtoneName(musicId).toCharArray(), 0, AppConfig.RingtoneNames.getRingtoneName(musicId).length());
				}else{
					voiceModeText.setText(voiceMode);
				}
	  		}
	  	}
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    
    
    /**
     * The dialog lists Sunday first, matching the index order of daysSelected. It gets a clone, so
     * its checked states start from daysSelected without sharing the array. The negative button
     * only dismisses.
     */
    final void showDayDialog() {
      daysDialogSelection = daysSelected.clone();
      new AlertDialog.Builder(AlarmSetting.this)
      .setTitle(getString(R.string.SelectDayMode))
      .setMultiChoiceItems(new String[]{ "星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" }, daysDialogSelection, new DayChoiceListener(this))
      .setPositiveButton(AppConfig.okText, new DayConfirmListener(this))
      .setNegativeButton(AppConfig.cancelText, null)
      .show();
    }
    
    final void showIntervalDialog() {
        // Maps the stored interval text to its position in the list below; the one-minute default
        // gives 2. Text that matches none leaves 0, the first option.
        int intervalModesSelection = 0;
        if(intervalMode.equals("无间隔(连续响铃)"))
        	intervalModesSelection = 0;
        else if(intervalMode.equals("每次间隔三十秒钟"))
        	intervalModesSelection = 1;
        else if(intervalMode.equals("每次间隔一分钟"))
        	intervalModesSelection = 2;
        else if(intervalMode.equals("每次间隔三分钟"))
        	intervalModesSelection = 3;
        else if(intervalMode.equals("每次间隔五分钟"))
        	intervalModesSelection = 4;
        else if(intervalMode.equals("每次间隔十分钟"))
        	intervalModesSelection = 5;
        else if(intervalMode.equals("每次间隔十五分钟"))
        	intervalModesSelection = 6;
        else if(intervalMode.equals("每次间隔二十分钟"))
        	intervalModesSelection = 7;
        else if(intervalMode.equals("每次间隔三十分钟"))
        	intervalModesSelection = 8;
        
      new AlertDialog.Builder(AlarmSetting.this)
      .setTitle(getString(R.string.SelectIntervalMode))
      .setSingleChoiceItems(new String[]{ "无间隔(连续响铃)", "每次间隔三十秒钟", "每次间隔一分钟",
    		  "每次间隔三分钟", "每次间隔五分钟", "每次间隔十分钟", "每次间隔十五分钟",
    		  "每次间隔二十分钟", "每次间隔三十分钟" }, intervalModesSelection, new IntervalChoiceListener(this))
      .setNegativeButton(getString(R.string.str_disable), null)
      .show();
    }

    
    /**
     * Zero-pads each part to two digits, so 9 and 5 give 09:05.
     */
    final String formatAlarmTime() {
        String hr = Integer.toString(hour);
        if (hr.length() == 1)
        	hr = "0"+hr;
        String min = Integer.toString(minute);
        if (min.length() == 1)
        	min = "0"+min;
        return hr+":"+min;
    }
    
    /**
     * The SeekBar runs 0 to 100 for volume 0 to 1, so 0.6 starts at 60. Seek, confirm and cancel
     * are handled by the listener objects.
     */
    private void showVolumeDialog(boolean cancelable) {
      volumeBar = new SeekBar(this);
      volumeBar.setMax(100);
      volumeBar.setProgress((int)(volume * 100));
      volumeBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
      
      new AlertDialog.Builder(this)
      .setTitle(R.string.SEEK)
      .setView(volumeBar)
      .setOnCancelListener(new VolumeCancelListener(this))
      .setPositiveButton(AppConfig.okText, new VolumeConfirmListener(this))
      .show();
    }
    
    
	  /**
	   * Lists the selected days, separated by commas. The first day is written in full and each
	   * later one by only the third character of its name, so Monday and Wednesday give 星期一,三. No
	   * selection gives an empty string.
	   */
	  final String daysText() {
		    boolean first = false;
		    String txt = new String();
		    for (int dd=0; dd<7; dd++) {
			      if (daysSelected[dd]) {
			    	String day = WEEKDAY_NAMES[dd];
			        if (first) {
			        	txt += ",";
			        	day = day.substring(2, 3);
			        } else {
			          first = true;
			        }
			        txt += day; 
			      }
		    }
		    return txt;
	  }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns this alarm's number to the caller with resultCodeSaved before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra(AppConfig.alarmIdKey, alarmNum);
			this.setResult(AppConfig.resultCodeSaved, intent);
			this.finish();
		}
		// False is returned for every key, back included, even after finishing.
		return false;
	}
	
	public class SubUIMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null && intent.getExtras() != null){
				Bundle extras = intent.getExtras();
				// voiceMode and choiceRingName are taken straight from the broadcast's extras.
				voiceMode = extras.getString("VoiceModes");
				choiceRingName = extras.getString("ChoiceRingNameStr");
				// For these four modes the Uri extra is stored, and ringtoneUri keeps only its
				// path, which onPause then saves.
				if(voiceMode.equals("自选铃声") || voiceMode.equals("自选歌曲") || voiceMode.equals("favor") || voiceMode.equals("MyRecord")){
					ringtoneUriValue = (Uri) extras.getParcelable("uri");
					ringtoneUri = ringtoneUriValue.getPath();
				}
				// Same shake rule as onCreate; otherwise the label shows the received ring name.
				if(volume == 0f){
			  		voiceModeText.setText(AlarmSetting.this.getString(R.string.strshake));
			  	}else{
					voiceModeText.setText(choiceRingName.toCharArray(), 0, choiceRingName.length());
				}
		 	}
		}
		
	}
	
	/**
	 * The banner attaches to the adLayout2 container and loads only when shouldShowAd agrees.
	 */
	private void loadAd(){
		adBanner = new BannerAdPanel(this, R.id.adLayout2);
    	if(adBanner.shouldShowAd()){
    		adBanner.loadBanner();
    	}
  }
  
}
