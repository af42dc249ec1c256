/*
 * Reacts to ImageZoomAnimator zoom events for a PhotoGalleryAdapter, reading and changing the
 * adapter's package-visible fields directly.
 */
package com.talravo.movie.adapter;

import android.view.View;

class PhotoGalleryZoomListener implements  ImageZoomAnimator.ZoomCallback{
	
	final PhotoGalleryAdapter owner;
	
	PhotoGalleryZoomListener(PhotoGalleryAdapter owner){
		this.owner = owner;
	}

	@Override
	public void onZoomOut() {
		if(owner.swipeBackListener!=null)
			owner.swipeBackListener.onStateChanged(false);
	}

	@Override
	public void onZoomIn() {
		
		// An opaque black backdrop once the photo is full size, replacing the transparent one set
		// in showPhoto.
		owner.viewPager.setBackgroundColor(0xff000000);
		
		if(owner.swipeBackListener!=null)
			owner.swipeBackListener.onStateChanged(true);
		
		// These four views come from showPhoto and setViews, so both must have run before a
		// zoom-in finishes.
		owner.shareContent.setVisibility(View.VISIBLE);
		owner.headerView.setVisibility(View.VISIBLE);
		owner.toolbarLayout.setVisibility(View.VISIBLE);
		owner.footerLayout.setVisibility(View.VISIBLE);
	}
}
