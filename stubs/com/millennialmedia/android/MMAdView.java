// Stand-in for Millennial Media's MMAdView (outside ad service, not rebuilt): an empty view that
// the layout inflates; it shows no ad and calls no network.
package com.millennialmedia.android;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Hashtable;

public class MMAdView extends View {

	public MMAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MMAdView(Activity activity, String apid, String adType,
			boolean testMode, Hashtable metaValues) {
		super(activity);
	}

	/**
	 * This does nothing here; the real MMAdView fetches an ad.
	 */
	public void callForAd() {
	}

	// no ad, so wrap_content takes no room
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
	}
}
