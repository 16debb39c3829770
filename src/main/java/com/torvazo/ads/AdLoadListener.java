package com.torvazo.ads;

/**
 * Escucha resultado de carga de anuncios.
 * 
 */
public interface AdLoadListener {

	public void onAdLoaded();

	public void onAdFailedToLoad(int errorCode);
}
