/*
 * Base activity that places each subclass layout inside a shared base layout with a custom title
 * bar holding an icon, left title text and right text. The right text comes from
 * TitleTextProvider. It is refreshed on start and handed to a date-change receiver registered from
 * onStart to onStop. The title setters find their views only after setContentView(int) has run;
 * before that, they silently do nothing.
 */
package org.zalravia.alarmlady;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import org.zalravia.common.TitleTextProvider;

public class CustomTitleActivity extends Activity {
	/**
	 * Default display size in pixels, filled once in onCreate.
	 */
	private int screenWidth, screenHeight;
	private BroadcastReceiver dateChangedReceiver;

	private void refreshRightTitle() {
		setRightTitle(TitleTextProvider.getTitleText(this));
	}
	
	private void registerDateChangedReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_DATE_CHANGED);
		dateChangedReceiver = new DateChangedReceiver(this);
		registerReceiver(dateChangedReceiver, filter);
	}
	
	/**
	 * The null check makes a repeat call, or one without registration, a no-op instead of an
	 * IllegalArgumentException from unregisterReceiver.
	 */
	private void unregisterDateChangedReceiver() {
		if (dateChangedReceiver != null) {
			unregisterReceiver(dateChangedReceiver);
			dateChangedReceiver = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with the registration in onStart, so a pause alone keeps the title current.
		unregisterDateChangedReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Refreshing first covers date changes missed while stopped, since no broadcast arrives
		// while the receiver is unregistered.
		refreshRightTitle();
		registerDateChangedReceiver();
	}

	@Override
	public void setContentView(int layoutResID) {
		// The base layout is the real content view; the subclass layout and then the title layout
		// are inflated into base_body in that order.
		super.setContentView(R.layout.base);
		ViewGroup body = (ViewGroup) findViewById(R.id.base_body);
		getLayoutInflater().inflate(layoutResID, body);
		getLayoutInflater().inflate(R.layout.app_title, body);
		// Copies the activity's current title into the newly inflated left title view.
		setTitle(getTitle());
		setTitleIcon(R.drawable.clockmini);
	}

	protected final void setRightTitle(String rightText) {
		TextView textView = (TextView) findViewById(R.id.title_right_content);
		if (textView != null) {
			textView.setText(rightText);
		}
	}

	@Override
	public void setTitle(int titleId) {
		// Zero or negative ids are ignored, leaving the existing title unchanged.
		if (titleId > 0) {
			super.setTitle(titleId);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		TextView textView = (TextView) findViewById(R.id.title_left_content);
		if (textView != null) {
			textView.setText(title);
		}
	}
	
	protected void setTitleIcon(int drawableId){
		ImageView imageView = (ImageView) findViewById(R.id.title_icon);
		if (imageView != null) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageResource(drawableId);
		}
	}
}
