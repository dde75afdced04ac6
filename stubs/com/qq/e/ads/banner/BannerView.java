/*
 * Stand-in for the ad network SDK's banner view (the SDK is not served by a registry, and ad
 * services are not rebuilt): an empty view that never has an ad and tells its listener so.
 */
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class BannerView extends View {
  /** The SDK's error code for "no ad to give". */
  public static final int NO_AD = 5004;

  private AbstractBannerADListener listener;

  public BannerView(Activity activity, ADSize size, String appId, String posId) {
    super(activity);
  }

  /**
   * The interval is ignored here; the real SDK reloads the banner every that many seconds.
   */
  public void setRefresh(int seconds) {
  }

  public void setADListener(AbstractBannerADListener listener) {
    this.listener = listener;
  }

  public void loadAD() {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          listener.onNoAD(NO_AD);
        }
      }
    });
  }
}
