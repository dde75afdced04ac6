/* Stand-in for the ad network SDK's banner listener (the SDK is not served by a registry). */
package com.qq.e.ads.banner;

public abstract class AbstractBannerADListener {
  public abstract void onNoAD(int errorCode);

  public abstract void onADReceiv();
}
