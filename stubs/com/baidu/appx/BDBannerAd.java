// Stand-in for the ad SDK's banner (com.baidu.appx.BDBannerAd), which no registry serves. It is
// not the SDK: a plain empty View with only the members MainActivity calls; it loads no ads.
package com.baidu.appx;

import android.app.Activity;
import android.view.View;

public class BDBannerAd extends View {

	public BDBannerAd(Activity activity, String appKey, String adPlaceId) {
		super(activity);
	}

	public void setAdSize(int size) {
	}
}
