/*
 * Click listener that opens AppConfig.adLinkUrl by starting an ACTION_VIEW intent from the clicked
 * view's context.
 */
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

  public void onClick(View view)
  {
    Uri uri = Uri.parse(AppConfig.adLinkUrl);
    Intent intent = new Intent("android.intent.action.VIEW", uri);
    view.getContext().startActivity(intent);
  }
}
