// Stand-in for the AdMob SDK's AdView (outside ad service, not rebuilt): an empty banner-sized view
// that shows no ad and calls no network.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	private final AdSize size;

	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
		this.size = size;
	}

	/**
	 * This is empty here; the real AdView requests and shows an ad.
	 */
	public void loadAd(AdRequest request) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(size.width, widthMeasureSpec),
				resolveSize(size.height, heightMeasureSpec));
	}
}
