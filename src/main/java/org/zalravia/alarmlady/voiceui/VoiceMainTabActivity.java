/*
 * Hosts the four ringtone tabs as pages of a ViewPager inside an activity group. onCreate reads
 * the starting mode, the volume and the picked ringtone from the launching intent. It then runs
 * initTabs, initPager and initCursor in that order: highlightTab needs the labels, and the cursor
 * reads the start page and needs the tab width. Taps on tab labels and page swipes both end in
 * onPageSelected, which slides the cursor and recolours the labels. When a swipe settles, all
 * playback and recording stop. Child tabs read the volume through getVolume.
 */
package org.zalravia.alarmlady.voiceui;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.zalravia.alarm.AlarmPlayer;
import org.zalravia.alarm.VoiceRecorder;
import org.zalravia.alarmlady.R;
import org.zalravia.config.AppConfig;

public class VoiceMainTabActivity extends ActivityGroup {
	/**
	 * The field is static, so other classes can reach it without an instance; it holds the pager
	 * created last.
	 */
	public static ViewPager viewPager;
	private List<View> pageViews;
	private TextView favorTab, reportTab, localMusicTab, settingTab;
	private ImageView cursorView;
	private int cursorWidth;
	/**
	 * Pixel sizes for the cursor: tabPadding on each side of the tab strip, usableWidth between
	 * the two paddings, and tabWidth a quarter of usableWidth.
	 */
	private int tabPadding, tabWidth, usableWidth;

	Timer timer = new Timer();
	TimerTask slideTask;

	/**
	 * Starts from the intent's VolumeValue, 0.4 when absent, and is changed only in
	 * onActivityResult.
	 */
	float volume;
	public static String ringtoneUri;

	public float getVolume() {
		return volume;
	}

	protected int pageIndex;

	@Override
	protected void onDestroy() {
		// Cancelling drops any tasks still scheduled on the timer and ends its thread.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.voicemaintab);

		TextView titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText(this.getString(R.string.str_ringMode));

		titleView.setOnClickListener(new VoiceMainBackListener(this));

		ImageView closeView = (ImageView) findViewById(R.id.icon_iv);
		closeView.setOnClickListener(new VoiceMainCloseListener(this));

		Intent intent = getIntent();
		String initialTab = intent.getStringExtra("VoiceModes");
		volume = intent.getFloatExtra("VolumeValue", .4f);
		ringtoneUri = intent.getStringExtra("android.intent.extra.ringtone.PICKED_URI");
		ringtoneUri = Uri.decode(ringtoneUri);

		ImageView ringSettingView = (ImageView) findViewById(R.id.icon_ringsetting);
		ringSettingView.setOnClickListener(new VolumeOpenListener(this));
		initTabs();
		initPager(initialTab);
		initCursor();
	}

	/**
	 * Only request 191 with resultCodeSaved updates the volume. The result is still set after any
	 * returning activity, so the caller always gets the latest volume.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null && requestCode == 191 && resultCode == AppConfig.resultCodeSaved) {
			volume = data.getFloatExtra("VolumeValue", .4f);
		}
		Intent retintent = new Intent();
		retintent.putExtra("VolumeValue", volume);
		this.setResult(AppConfig.resultCodeSaved, retintent);
	}

	private void initTabs() {
		favorTab = (TextView) findViewById(R.id.favor_tv);
		reportTab = (TextView) findViewById(R.id.reporttime_tv);
		localMusicTab = (TextView) findViewById(R.id.localmusicandring_tv);
		settingTab = (TextView) findViewById(R.id.setting_tv);

		// The indices are the page positions that initPager creates, in the same order.
		favorTab.setOnClickListener(new TabClickListener(0));
		reportTab.setOnClickListener(new TabClickListener(1));
		localMusicTab.setOnClickListener(new TabClickListener(2));
		settingTab.setOnClickListener(new TabClickListener(3));
	}

	public class TabClickListener implements View.OnClickListener {
		private int tabIndex = 0;

		public TabClickListener(int tabIndex) {
			this.tabIndex = tabIndex;
		}

		@Override
		public void onClick(View v) {
			// When the page changes, the installed page listener's onPageSelected moves the cursor
			// and recolours the labels.
			viewPager.setCurrentItem(tabIndex);
		}
	}

	public void initPager(String initialTab) {
		viewPager = (ViewPager) findViewById(R.id.vPager);

		pageViews = new ArrayList<View>();

		// Each tab starts as a child activity under its own id, and its window's decor view
		// becomes a page. Pages 0 to 3 are favourites, time report, local music and recordings,
		// the order that the tab labels and highlightTab assume.
		Window page = getLocalActivityManager().startActivity("layout1", new Intent(this, TabFavorActivity.class));
		pageViews.add(page.getDecorView());
		page = getLocalActivityManager().startActivity("layout2", new Intent(this, TabTimeReportActivity.class));
		pageViews.add(page.getDecorView());
		page = getLocalActivityManager().startActivity("layout3", new Intent(this, TabLocalMusicActivity.class));
		pageViews.add(page.getDecorView());
		page = getLocalActivityManager().startActivity("layout4", new Intent(this, TabSettingActivity.class));
		pageViews.add(page.getDecorView());

		viewPager.setAdapter(new MyPagerAdapter(pageViews));
		// Mode names map to pages. "favor", the local-music tab's name and "MyRecord" are the
		// tabName values of those tabs. Any other name opens page 0.
		if (initialTab.equals("favor")) {
			viewPager.setCurrentItem(0);
			highlightTab(0);
		} else if (initialTab.equals("音乐语音报时") || initialTab.equals("语音报时")) {
			viewPager.setCurrentItem(1);
			highlightTab(1);
		} else if (initialTab.equals("自选铃声") || initialTab.equals("自选歌曲")) {
			viewPager.setCurrentItem(2);
			highlightTab(2);
		} else if (initialTab.equals("MyRecord")) {
			viewPager.setCurrentItem(3);
			highlightTab(3);
		} else {
			// unknown mode
			viewPager.setCurrentItem(0);
			highlightTab(0);
		}

		// The listener is added after the start page is chosen, so that choice fires no
		// onPageSelected; this is why the label is highlighted by hand above.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * The chosen label turns black (#000000) and the rest grey (#ADADAD); a number outside 0 to 3
	 * leaves the colours unchanged.
	 */
	private void highlightTab(int pageNumber) {
		if (pageNumber == 0) {
			favorTab.setTextColor(Color.parseColor("#000000"));
			reportTab.setTextColor(Color.parseColor("#ADADAD"));
			localMusicTab.setTextColor(Color.parseColor("#ADADAD"));
			settingTab.setTextColor(Color.parseColor("#ADADAD"));
		} else if (pageNumber == 1) {
			favorTab.setTextColor(Color.parseColor("#ADADAD"));
			reportTab.setTextColor(Color.parseColor("#000000"));
			localMusicTab.setTextColor(Color.parseColor("#ADADAD"));
			settingTab.setTextColor(Color.parseColor("#ADADAD"));
		} else if (pageNumber == 2) {
			favorTab.setTextColor(Color.parseColor("#ADADAD"));
			reportTab.setTextColor(Color.parseColor("#ADADAD"));
			localMusicTab.setTextColor(Color.parseColor("#000000"));
			settingTab.setTextColor(Color.parseColor("#ADADAD"));
		} else if (pageNumber == 3) {
			favorTab.setTextColor(Color.parseColor("#ADADAD"));
			reportTab.setTextColor(Color.parseColor("#ADADAD"));
			localMusicTab.setTextColor(Color.parseColor("#ADADAD"));
			settingTab.setTextColor(Color.parseColor("#000000"));
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// The cursor slides over 210 ms from its last page to the new one.
			moveCursor(position, 210);
			highlightTab(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Only the settling state triggers this. All recording, preview playback and time-report
			// playback are stopped, and the time-report row is reset.
			if (state == ViewPager.SCROLL_STATE_SETTLING) {
				// stop recording and playback
				VoiceRecorder.getInstance().release();
                AlarmPlayer.getInstance().stopPlayback();
                if (TabTimeReportActivity.reportPlayer != null) {
                    TabTimeReportActivity.reportPlayer.stop();
                }
                if (TabTimeReportActivity.reportHolder != null) {
                    TabTimeReportActivity.reportHolder.showStopped(getBaseContext());
                }
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}
	}

	public class MyPagerAdapter extends PagerAdapter {

		public List<View> pages;

		public MyPagerAdapter(List<View> views) {
			pages = views;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pages.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		/**
		 * Pages are the prebuilt decor views. instantiateItem adds the view at index 0 and returns
		 * the view itself as the key. That is why isViewFromObject compares by identity and
		 * destroyItem removes that same view.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pages.get(position), 0);
			return pages.get(position);

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		/**
		 * No pager state is saved or restored; the pages stay in the list.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

	private float cursorOffset = 0;
	/**
	 * The page the cursor was last moved to; moveCursor animates from here.
	 */
	private int currentPage = 0;

	private void initCursor() {
		int currentItem = viewPager.getCurrentItem();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;

		// Example: a 1080 px wide screen at density 3 gives tabPadding 48, usableWidth 984 and
		// tabWidth 246.
		tabPadding = dpToPx(this, 16);

		usableWidth = screenW - tabPadding * 2;
		tabWidth = usableWidth / 4;

		cursorView = (ImageView) findViewById(R.id.cursor);

		// The cursor image's width centres it within a tab. With tabWidth 246 and a 60 px image,
		// the offset is (246 - 60) / 2 = 93, worked out in integer maths and then stored as a
		// float.
		cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.a).getWidth();

		cursorOffset = (tabWidth - cursorWidth) / 2;

		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		cursorView.setImageMatrix(matrix);

		// With zero duration the cursor lands straight on the start page that initPager chose,
		// moving from page 0 because currentPage starts at 0.
		moveCursor(currentItem, 0);
	}

	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
		// 1.75 is 17.5, plus 0.5 gives 18.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Positions are multiples of tabWidth from the cursor's laid-out place: moving from page 1 to
	 * 3 with tabWidth 246 animates x from 246 to 738. setFillAfter keeps the cursor where the
	 * animation ends, and currentPage is updated at once so the next move starts from the new
	 * page.
	 */
	public void moveCursor(int page, int elapseMillis) {
		float fromX = currentPage * tabWidth;
		float toX = page * tabWidth;
		Animation anim = new TranslateAnimation(fromX, toX, 0, 0);
		currentPage = page;

		anim.setFillAfter(true);
		anim.setDuration(elapseMillis);
		cursorView.startAnimation(anim);

	}
}
