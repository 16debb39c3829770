package com.torvazo.ads;

import com.google.android.gms.ads.AdListener;

/**
 * Escucha eventos de anuncios y recuerda si ya se cargó uno.
 * 
 */
public class AdEventListener extends AdListener {

	private boolean loaded;

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
}
