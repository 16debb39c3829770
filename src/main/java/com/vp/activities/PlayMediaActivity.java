/*
 * Edits the media inside one playlist, passed as the play-list-bean parcelable. Items load
 * asynchronously through onLoadStarted, then onMediaLoaded per item, then onLoadFinished. Each
 * edit (drag move, removal or adding chooser results) renumbers positions, writes the whole list
 * back with replaceMedia and, when the list is the current one, pushes it to the popup controller.
 * A local broadcast receiver is registered once in onStart and released in onDestroy, and
 * isRunning reports that registration.
 */
package com.vp.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.torvazo.common.AppUtils;
import com.torvazo.common.ImageLoader;
import com.torvazo.common.StoredBitmapCache;
import com.torvazo.common.comps.DragNDropListView;
import com.torvazo.videopopup.R;
import com.vp.adapters.PlayMediaAdapter;
import com.vp.adapters.PlayMediaListener;
import com.vp.beans.LocalMediaBean;
import com.vp.beans.PlayListBean;
import com.vp.beans.PlayMediaBean;
import com.vp.playback.MediaListener;
import com.vp.playback.PlayQueue;
import com.vp.playback.PopupMenuController;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows and edits the media inside a playlist.
 */
public class PlayMediaActivity extends BaseActivity implements PlayMediaListener, MediaListener {

    private static final String TAG = PlayMediaActivity.class.getName();

    /**
     * Static, so it reflects registration across instances: while one instance holds the receiver,
     * another instance's onStart does not register its own.
     */
    private static boolean receiverRegistered;

    private TextView titleText;
    TextView addItemText;
    private TextView addLinkText, clearText;
    private DragNDropListView dragListView;
    private TextView noMediaText;

    PopupMenuController popupController;
    PlayQueue playListStore;
    private StoredBitmapCache mediaCache;
    ImageLoader thumbnailLoader;

    List mediaItems;
    PlayMediaAdapter mediaAdapter;
    PlayListBean playList;
    /**
     * The playing item, tracked only while this playlist is the store's current list; otherwise it
     * stays null.
     */
    PlayMediaBean currentMedia;

    /**
     * Decides what finish returns and whether the previous screen is restored; PlayListActivity
     * closes itself on RESULT_OK.
     */
    boolean changed;

    private void handleIntent(Intent intent) {

        playList = intent.getParcelableExtra("play-list-bean");
        changed = false;

        // Only the current list has a playing item worth highlighting.
        if (playList.getId() == playListStore.getCurrentListId()) {
            currentMedia = playListStore.getCurrentMedia();
        } else {
            currentMedia = null;
        }

        titleText.setText(playList.getName());

        // The built-in list with id -1 gets no add-item or add-link buttons.
        addItemText.setVisibility(playList.getId() != -1 ? View.VISIBLE : View.GONE);
        addLinkText.setVisibility(playList.getId() != -1 ? View.VISIBLE : View.GONE);

        playListStore.loadMediaAsync(playList.getId(), this);
    }

    void updateAddItemButton(boolean enabled) {

        addItemText.setCompoundDrawablesWithIntrinsicBounds(enabled ? R.drawable.ic_menu_add_item : R.drawable.ic_menu_disabled_add_item, 0, 0, 0);
        addItemText.setEnabled(enabled);
    }

    void updateAddLinkButton(boolean enabled) {

        addLinkText.setCompoundDrawablesWithIntrinsicBounds(enabled ? R.drawable.ic_menu_add_link : R.drawable.ic_menu_disabled_add_link, 0, 0, 0);
        addLinkText.setEnabled(enabled);
    }

    final void updateClearButton(boolean enabled) {

        clearText.setCompoundDrawablesWithIntrinsicBounds(enabled ? R.drawable.ic_menu_clear : R.drawable.ic_menu_disabled_clear, 0, 0, 0);
        clearText.setEnabled(enabled);
    }

    final void updateListVisibility(boolean visible) {

        dragListView.setVisibility(visible ? View.VISIBLE : View.GONE);
        noMediaText.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Persists mediaItems, updates the buttons and list visibility, then syncs the popup. When
     * first is true and this is the current list, the first item becomes current; an empty list
     * clears it.
     */
    final void refreshMedia(boolean first) {

        // update repository
        playListStore.replaceMedia(playList.getId(), mediaItems);

        if (mediaItems.isEmpty()) {

            updateClearButton(false);
            updateListVisibility(false);

            currentMedia = null;
        } else {

            updateClearButton(true);
            updateListVisibility(true);

            // Example: removing the playing item calls this with first true, so the item now at
            // index 0 becomes current.
            if (first && playList.getId() == playListStore.getCurrentListId()) {
                currentMedia = (PlayMediaBean) mediaItems.get(0);
            }
        }

        mediaAdapter.notifyDataSetChanged();

        // update popup playlist
        if (playList.getId() == playListStore.getCurrentListId()) {
            // The popup is told only about the list it is playing, together with the first flag.
            popupController.updatePlayList(mediaItems, currentMedia, first);
        }
    }

    /**
     * True from the first onStart until onDestroy of the instance that registered the receiver.
     */
    public static boolean isRunning() {
        return receiverRegistered;
    }

    /**
     * Built when the instance is constructed, so it exists before onStart registers it.
     */
    private BroadcastReceiver mediaReceiver = new PlayMediaReceiver(this);

    @Override
    public void onMove(int from, int to) {

        List newMedia = new ArrayList(mediaItems);

        // Renumbers positions 0..n-1 in the list's present order.
        for (int i = 0; i < newMedia.size(); i++) {
            final PlayMediaBean it = (PlayMediaBean) newMedia.get(i);

            // currentMedia can be a separate object equal to an item, so its position is updated
            // too.
            if (it.equals(currentMedia)) {
                currentMedia.setPosition(i);
            }
            it.setPosition(i);
        }

        // first is false, so a move keeps the playing item.
        refreshMedia(false);
    }

    @Override
    public void onMediaLoaded(PlayMediaBean media) {

        // Appends each item as it arrives, keeping the order of the load.
        mediaItems.add(media);
        mediaAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadStarted() {

        // Buttons stay disabled during the load so edits cannot race it.
        mediaItems.clear();
        updateAddItemButton(false);
        updateAddLinkButton(false);
        updateClearButton(false);
        updateListVisibility(true);
    }

    @Override
    public void onRemove(PlayMediaBean media) {

        mediaItems.remove(media);

        // reorder
        List newMedia = new ArrayList(mediaItems);

        // Closes the gap. Example: items at 0, 1 and 2 with 1 removed leave positions 0 and 1.
        for (int i = 0; i < newMedia.size(); i++) {
            final PlayMediaBean it = (PlayMediaBean) newMedia.get(i);
            it.setPosition(i);
        }

        // Passes true only when the removed item was the one playing.
        refreshMedia(media.equals(currentMedia));
    }

    @Override
    public void onLoadFinished() {

        updateAddItemButton(true);
        updateAddLinkButton(true);

        // An empty result shows the no-media text; otherwise clearing is allowed.
        if (mediaItems.isEmpty()) {

            updateListVisibility(false);
        } else {

            updateClearButton(true);
        }
    }

    @Override
    public PlayMediaBean getCurrent() {
        return currentMedia;
    }

    @Override
    public void finish() {
        if (changed) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }

        // The previous screen is restored only if the list changed.
        restoreOnFinish = changed;

        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1) {

            if (resultCode == RESULT_OK) {

                // The list is filled by MediaChooserActivity under the chooser-result key.
                final List selections = data.getParcelableArrayListExtra("chooser-result");

                if (selections != null && !selections.isEmpty()) {

                    for (Object it : selections) {

                        final LocalMediaBean selection = (LocalMediaBean) it;

                        // New items continue the numbering. Example: with 3 items, two selections
                        // get positions 3 and 4.
                        final PlayMediaBean newMedia = new PlayMediaBean(mediaItems.size(), selection.getPath(), selection.getType());
                        newMedia.setSubtitle(selection.getDuration());

                        mediaItems.add(newMedia);
                    }

                    refreshMedia(false);
                }
            }

            // Re-enabled whatever the result, including a cancel.
            updateAddItemButton(true);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    // **************
    // Android events
    // **************

    @Override
    public void onCreate(Bundle saveState) {
        super.onCreate(saveState);

        // inflate interface
        setContentView(R.layout.media_list);

        popupController = PopupMenuController.getInstance(null);
        playListStore = PlayQueue.getInstance(this);

        mediaCache = new StoredBitmapCache(5 * 1024 * 1024, prefs);
        thumbnailLoader = new ImageLoader(this, mediaCache);

        // get references
        titleText = (TextView) findViewById(R.id.textViewTitle);
        addItemText = (TextView) findViewById(R.id.textViewAddItem);
        addLinkText = (TextView) findViewById(R.id.textViewAddLink);
        clearText = (TextView) findViewById(R.id.textViewClear);
        noMediaText = (TextView) findViewById(R.id.textViewNoMedia);
        dragListView = (DragNDropListView) findViewById(R.id.listViewMedia);

        // rendering stuff
        AppUtils.enableMarquee(titleText);

        mediaItems = new ArrayList();
        mediaAdapter = new PlayMediaAdapter(this, mediaItems, thumbnailLoader, this);
        dragListView.setDragNDropAdapter(mediaAdapter);

        // assign listeners
        addItemText.setOnClickListener(new OpenChooserClickListener(this));
        addLinkText.setOnClickListener(new ExternalLinkClickListener(this));
        clearText.setOnClickListener(new ClearPlaylistClickListener(this));
        dragListView.setOnItemClickListener(new PlaylistItemClickListener(this));
        dragListView.setOnScrollListener(new PlaylistScrollListener(this));

        handleIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        // Cancels pending loads and stops thumbnails before the receiver is released.
        PlayQueue.cancelPending();
        thumbnailLoader.shutdown();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mediaReceiver);
        // Clearing the static flag lets the next instance register in its onStart.
        receiverRegistered = false;

        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();

        thumbnailLoader.setPaused(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        thumbnailLoader.setPaused(false);
        mediaAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registers once for the playmedia-receiver action.
        if (!receiverRegistered) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mediaReceiver, new IntentFilter("playmedia-receiver"));
            receiverRegistered = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
