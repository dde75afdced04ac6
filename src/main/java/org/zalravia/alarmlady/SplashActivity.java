/*
 * Launch screen. It reads a launch counter from preferences and goes straight to AlarmList while
 * the count is below 2. Otherwise it loads a splash ad into the layout's container. The ad SDK
 * then calls back here: on failure it jumps at once; on dismissal it jumps only through the
 * adFinished handshake with onPause and onResume. That handshake keeps the jump from happening
 * while the activity is in the background.
 */
package org.zalravia.alarmlady;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

/**
 * 启动页：前几次启动直接进入闹钟列表，之后先展示开屏广告
 *
 */
public class SplashActivity extends Activity implements SplashADListener {

  private SplashAD splashAD;
 
  private ViewGroup splashContainer;
  private static final String skipTextFormat="点击跳过 %d";
  private TextView skipView;
  private ImageView splashHolder;
  public boolean adFinished = false;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    
    //启动广告活动
    SharedPreferences setting_pref = getSharedPreferences("Alarm_Pref",MODE_PRIVATE);
	// The counter is only read here. With the default 0, or a stored 1, the test startNumTime+1<3
	// passes and the ad is skipped; from 2 onward the ad path runs.
	int startNumTime = setting_pref.getInt("startTimess", 0);
	if((startNumTime+1)<3){
		Intent intents = new Intent(SplashActivity.this, AlarmList.class);
		startActivity(intents);
		SplashActivity.this.finish();
	}else{
		splashContainer = (ViewGroup) this.findViewById(R.id.splash_container);
	    skipView = (TextView) findViewById(R.id.skip_view);
	    splashHolder = (ImageView) findViewById(R.id.splash_holder);
	
	    // The fetch delay is 0, and the skip view doubles as the SDK's skip button.
	    loadSplashAD(SplashActivity.this, splashContainer, skipView, "YOUR_APP_ID", "YOUR_POS_ID", SplashActivity.this, 0);
	}
	
  }

  /**
   * 加载开屏广告
   * @param activity
   * 展示广告的activity
   * @param adContainer
   * 展示广告的大容器
   * @param skipContainer
   * 放置跳过按钮的容器
   * @param appId
   * 应用ID
   * @param posId
   * 广告位ID
   * @param adListener
   * 广告状态监听器
   * @param fetchDelay
   * 拉取广告的超时时长
   */
  private void loadSplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId, SplashADListener adListener, int fetchDelay) {
    splashAD = new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);
  }

  
  /**
   * 拉取广告成功的回调
   */
  @Override
  public void onADPresent() {
    Log.i("AD_DEMO", "SplashADPresent");
    splashHolder.setVisibility(View.INVISIBLE); // 广告展示后一定要把预设的开屏图片隐藏起来

  }

  /**
   * 广告点击的回调
   */
  @Override
  public void onADClicked() {
    Log.i("AD_DEMO", "SplashADClicked");
  }

  /**
   * 倒计时回调，返回广告还将被展示的剩余时间。
   *
   * @param millisUntilFinished 剩余的毫秒数
   */
  @Override
  public void onADTick(long millisUntilFinished) {
    Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
    // Remaining time is rounded to whole seconds. For example, 4600 ms gives 4.6, which rounds to
    // 5 and shows "点击跳过 5".
    skipView.setText(String.format(skipTextFormat, Math.round((float) millisUntilFinished / 1000)));
  }

  /**
   * 广告消失的的回调
   *
   */
  @Override
  public void onADDismissed() {
    Log.i("AD_DEMO", "SplashADDismissed");
    this.jumpToAlarmList();
  }

  /**
   * 广告加载失败的回调
   * @param code
   * 失败的错误码
   */
  @Override
  public void onNoAD(int code) {
    // A failed load skips the handshake and leaves at once, because no dismiss callback follows.
    Log.i("AD_DEMO", "LoadSplashADFail, eCode=" + code);
    /** 如果加载广告失败，则直接跳转 */
    Intent intent = new Intent(SplashActivity.this, AlarmList.class);
    startActivity(intent);
    this.finish();
  }

  /**
   * The jump needs two calls. The first only sets adFinished, and the second, with the flag
   * already true, opens AlarmList. onResume makes the first call when the activity comes to the
   * front, so a later dismissal jumps immediately.
   */
  private void jumpToAlarmList() {
	  if(adFinished){
		  Intent intent = new Intent(SplashActivity.this, AlarmList.class);
		  startActivity(intent);
		  this.finish();
	  }else{
		  adFinished = true;
	  }
		  
  }

  /**
   * 页面暂停时清除跳转标志位
   */
  @Override
  protected void onPause() {
    super.onPause();
    // Clearing the flag while paused means a dismissal in the background only re-arms it. The
    // pending jump then happens in onResume.
    adFinished = false;
  }
  @Override
  protected void onResume() {
    super.onResume();
    if(adFinished)jumpToAlarmList();
    // On the first resume the flag goes from false to true without jumping, arming the next
    // jumpToAlarmList call.
    adFinished=true;
  }
 
  /**
   * 屏蔽返回键和Home键
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returning true consumes the key, so back cannot leave the splash screen before the ad ends.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      return true;
    }
    if (keyCode == KeyEvent.KEYCODE_HOME) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }


}
