/*
 * Renders a native ad through the base renderer, then rebinds its main image with
 * ImageManager.bindCircleImage using 2 dp converted to pixels for the current screen.
 */
package com.tormevex.video.index;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tormevex.base.util.ImageManager;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNativeAdRenderer;
import com.tormevex.sdk.nativeads.ViewBinder;
import com.tormevex.base.util.DensityUtil;
import com.tormevex.video.R;

public class TTRender2 extends TataNativeAdRenderer {
	public TTRender2(ViewBinder viewBinder) {
		super(viewBinder);
	}

	@Override
	public View createAdView(Context context, ViewGroup parent) {
		return super.createAdView(context, parent);
	}

	@Override
	public void renderAdView(View view, NativeResponse nativeResponse) {
		// The base binding runs first, so the image binding below replaces whatever it loaded into
		// mainimage.
		super.renderAdView(view, nativeResponse);
		ImageView mainImage = view.findViewById(R.id.mainimage);
		// Layouts without a mainimage view are left as the base renderer drew them.
		if(mainImage != null){
			ImageManager.bindCircleImage(mainImage, nativeResponse.getMainImageUrl(), DensityUtil.dip2px(view.getContext(), 2));
		}
	}
}
