/*
 * Banner ad listener that, on a failed request, empties the host panel's container and prints the
 * error code; a successful request only prints a message.
 */
package org.zalravia.ads;

import android.widget.LinearLayout;

import com.qq.e.ads.banner.AbstractBannerADListener;

class BannerAdListener extends AbstractBannerADListener {

	final BannerAdPanel host;
	
	BannerAdListener(BannerAdPanel panel){
		host=panel;
	}

	@Override
	public void onNoAD(int errorCode) {
		//广告请求失败回调
		LinearLayout container = (LinearLayout)host.activity.findViewById(host.containerId);
		container.removeAllViews();
		System.out.println("onNoAD:"+errorCode);
		
	}
	
	@Override
	public void onADReceiv() {
		//广告请求成功回调
		System.out.println("qq ad rec");
	}
}
