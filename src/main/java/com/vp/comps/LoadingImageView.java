/*
 * An ImageView that animates a loading spritesheet while its window is visible. Becoming visible
 * starts a LoadingStarter on a new thread, which launches a FrameTicker whose messages reach
 * LoadingHandler. Any other visibility sets stopRequested, ending the ticker.
 */
package com.vp.comps;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.torvazo.videopopup.R;
import com.vp.media.SpriteSheet;

public class LoadingImageView extends ImageView {

	/**
	 * Volatile because the ticker and starter threads read and write these flags alongside the UI
	 * thread.
	 */
	volatile boolean loading;
	volatile boolean stopRequested;
	final Handler handler;
	final SpriteSheet tileset;

	public LoadingImageView(Context context) {

		super(context);
		this.handler = new LoadingHandler(this);
		this.tileset = new SpriteSheet(context, R.drawable.loading_tileset);
		tileset.splitIntoFrames(20, 1);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {

		super.onWindowVisibilityChanged(visibility);

		boolean visible = visibility == View.VISIBLE;

		if (visible)
			new Thread(new LoadingStarter(this)).start();
		else
			stopRequested = true;
	}
}
