/*
 * Stand-in for the ad network SDK's splash ad (the SDK is not served by a registry, and ad
 * services are not rebuilt): there is never an ad, so the listener hears onNoAD.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class SplashAD {
  /** The SDK's error code for "no ad to give". */
  public static final int NO_AD = 5004;

  /**
   * Only listener is used here; the real SDK shows its ad in adContainer.
   */
  public SplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String appId,
      String posId, final SplashADListener listener, int fetchDelay) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        listener.onNoAD(NO_AD);
      }
    });
  }
}
