/* Stand-in for the ad network SDK's splash listener (the SDK is not served by a registry). */
package com.qq.e.ads.splash;

public interface SplashADListener {
  void onADPresent();

  void onADClicked();

  void onADTick(long millisUntilFinished);

  void onADDismissed();

  void onNoAD(int code);
}
