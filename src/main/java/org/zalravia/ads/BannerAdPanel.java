/*
 * Shows ads in a LinearLayout found by id in the host activity: loadBanner empties it and inserts
 * a refreshing BannerView whose ids come from the app's manifest meta-data, and BannerAdListener
 * empties it again on failure. A start counter in Alarm_Pref drives shouldShowAd and
 * incrementStartCount, and createButton builds a styled button that opens the configured link.
 */
package org.zalravia.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;

import org.zalravia.alarmlady.R;
import org.zalravia.config.AppConfig;

public class BannerAdPanel {
	protected Activity activity;
	int containerId;
	SharedPreferences prefs;

	public BannerAdPanel(Activity activity,int containerId){
		this.activity=activity;
		this.containerId=containerId;
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The same Alarm_Pref file that AlarmAlert uses for alarm id 1 and for its notification
		// flag.
		prefs = activity.getSharedPreferences("Alarm_Pref", Context.MODE_PRIVATE);

	}

	//app启动几次以上展示广告
	public boolean shouldShowAd() {
		// The start about to be counted is included, so a stored count of 2 gives 2+1>=3 and true;
		// a missing key reads as 0 and gives false.
		int startTimes= prefs.getInt("startTimess", 0);
		if (startTimes+1>=3) {
			return true;
		}else{
			return false;
		}
	}
	
	public void incrementStartCount() {
		int startTimes= prefs.getInt("startTimess", 0);
		int newStartTimes=startTimes+1;
		// commit writes synchronously, so the new count is stored before the method returns.
		prefs.edit().putInt("startTimess", newStartTimes).commit();
	}
	
	
	public View createButton(Context context) {
		Button button = new Button(context);
		button.setText(AppConfig.adButtonText);
		button.setTextColor(Color.parseColor("#ef8781"));
		button.setTextSize(18.0F);
		button.setBackgroundResource(R.drawable.btn_myad_bg);
		button.setOnClickListener(new OpenLinkListener(this));
		return button;
	}
	
	public void onShow() {
	}

	public void onHide() {
	}
	
	public void loadBanner() {
		LinearLayout container = (LinearLayout)activity.findViewById(containerId);
		container.removeAllViews();
		container.setGravity(Gravity.CENTER_HORIZONTAL);

		//banner begin
		BannerView bv;
		ApplicationInfo appInfo;
		try {
			appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			// On this path the container has already been emptied, so it stays blank.
			return;
		}
	    String appId = appInfo.metaData.getString("GDT_APPID").replace("GDT_APPID", "");
	    String bannerPosId = appInfo.metaData.getString("GDT_BannerPosID").replace("GDT_BannerPosID", "");
		bv= new BannerView(activity,ADSize.BANNER,appId,bannerPosId);
		container.addView(bv);
		bv.setRefresh(30);
		bv.setADListener(new BannerAdListener(this));
		bv.loadAD();
	}
	
	
	private RelativeLayout.LayoutParams layoutParams;
}
