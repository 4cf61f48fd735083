/*
 * An ImageView that previews the lizard at the chosen size by scaling the view equally on both
 * axes, so a zoom of 1 leaves its laid-out size.
 */
package com.torneto.lizardinphone;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The lizard's image on the settings page, drawn at the chosen size.
 */
public class AnimalZoomPreview extends ImageView {

	public AnimalZoomPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setZoom(float zoom) {
		setScaleX(zoom);
		setScaleY(zoom);
	}
}
