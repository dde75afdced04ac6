package org.zalravia.ads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.zalravia.config.AppConfig;

class OpenLinkListener
  implements View.OnClickListener
{
	final BannerAdPanel host;
  OpenLinkListener(BannerAdPanel panel)
  {
	  host=panel;
  }

  public void onClick(View paramView)
  {
    // Opens AppConfig.adLinkUrl; if no app can handle it, startActivity throws
    // ActivityNotFoundException.
    Uri localUri = Uri.parse(AppConfig.adLinkUrl);
    Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
    paramView.getContext().startActivity(localIntent);
  }
}
