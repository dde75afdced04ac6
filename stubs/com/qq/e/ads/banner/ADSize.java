/* Stand-in for the ad network SDK's banner size (the SDK is not served by a registry). */
package com.qq.e.ads.banner;

public enum ADSize {
  BANNER
}
