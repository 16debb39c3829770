/*
 * A RelativeLayout that inflates the ad_item layout into itself. It then fills that layout's
 * title, description and icon views, found through the ids in AdIds. FallbackAdLoadListener builds
 * one to show a text message where a banner failed to load.
 */
package com.torvazo.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Componente gráfico que muestra un icono con titulo y descripcion.
 * 
 */
public class AdItemView extends RelativeLayout {

	public AdItemView(Context context, String title, String description) {
		super(context);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as root attaches the layout's views as its children, which the
		// findViewById lookups below depend on, so the setters must run after this line.
		layoutInflater.inflate(AdLayouts.ad_item, this);
		setTitle(title);
		setDescription(description);
	}

	public ImageView getImageViewIcon() {
		return (ImageView) findViewById(AdIds.adItemImageViewIcon);
	}

	public void setDescription(String description) {
		((TextView) findViewById(AdIds.adItemTextViewDescription)).setText(description);
	}

	public void setIcon(Bitmap bitmap) {
		getImageViewIcon().setImageBitmap(bitmap);
	}

	public void setIconId(int iconId) {
		getImageViewIcon().setImageResource(iconId);
	}

	public void setTitle(String title) {
		((TextView) findViewById(AdIds.adItemTextViewTitle)).setText(title);
	}

}
