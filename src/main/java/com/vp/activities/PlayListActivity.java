/*
 * Lists the stored playlists plus a built-in one with id -1, marking whichever is current in the
 * PlayQueue. Loading is asynchronous: onClear resets the list, then onPlayListLoaded adds each
 * stored list, and onLoadFinished re-enables the add button. Selecting a list makes it current,
 * starts its first item and closes the screen. Editing opens PlayMediaActivity with request code
 * 1, and a RESULT_OK from it closes this screen too.
 */
package com.vp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.torvazo.common.DialogHelper;
import com.torvazo.videopopup.R;
import com.vp.adapters.PlayListActionListener;
import com.vp.adapters.PlayListAdapter;
import com.vp.beans.PlayListBean;
import com.vp.playback.PlayListListener;
import com.vp.playback.PlayQueue;
import com.vp.playback.PopupMenuController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lists the playlists.
 */
public class PlayListActivity extends BaseActivity implements PlayListActionListener, PlayListListener {

    private static final String TAG = PlayListActivity.class.getName();

    private TextView addButtonText;
    private ListView listView;

    PopupMenuController popupController;
    PlayQueue playListStore;

    List playLists;
    PlayListAdapter playListAdapter;

    /**
     * Guards against opening the editor twice; onActivityResult clears it.
     */
    private boolean launching;
    /**
     * Guards against stacking remove dialogs.
     */
    boolean deleting;

    /**
     * Every new intent reloads all playlists from the store.
     */
    private void handleIntent(Intent intent) {
        // Async load: onClear first, then one onPlayListLoaded per stored list.
        playListStore.loadPlayListsAsync(this);
    }

    void updateAddButton(boolean enabled) {

        addButtonText.setCompoundDrawablesWithIntrinsicBounds(enabled ? R.drawable.ic_menu_add : R.drawable.ic_menu_disabled_add, 0, 0, 0);
        addButtonText.setEnabled(enabled);
    }

    // ****************
    // PlayListListener
    // ****************

    @Override
    public void onPlayListLoaded(PlayListBean playList) {

        // Only the list whose id matches the store's current id is shown as selected.
        playList.setSelected(playList.getId() == playListStore.getCurrentListId());

        playLists.add(playList);
        playListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClear() {

        // The built-in list with id -1 is always first, and it is selected when no stored list is
        // current.
        playLists.clear();

        // add built-in list
        playLists.add(new PlayListBean(-1, getString(R.string.default_playlist), playListStore.getCurrentListId() == -1));
        playListAdapter.notifyDataSetChanged();

        // The add button stays disabled until onLoadFinished re-enables it.
        addButtonText.setEnabled(false);
    }

    // **********************
    // PlayListActionListener
    // **********************

    @Override
    public void onSelect(PlayListBean playList) {

        // unmark actual
        Iterator iterator = new ArrayList(playLists).iterator();
        // Walks a copy of the list so every entry is unmarked before the chosen one is marked.
        while (iterator.hasNext()) {
            ((PlayListBean) iterator.next()).setSelected(false);
        }

        // mark and exit
        playList.setSelected(true);
        playListAdapter.notifyDataSetChanged();

        // The current id must be set before playFirst so that the new list is played.
        playListStore.setCurrentListId(playList.getId());
        popupController.playFirst();

        if (fromPopup) {
            popupController.playPending();
        }

        finish();
    }

    @Override
    public void onLoadFinished() {
        addButtonText.setEnabled(true);
    }

    @Override
    public void onEdit(PlayListBean playList) {

        // A second tap while the editor is opening is ignored.
        if (!launching) {

            launching = true;

            Intent intent = new Intent(this, PlayMediaActivity.class);
            intent.putExtra("play-list-bean", playList);
            intent.putExtra("from-popup", fromPopup);
            // Request code 1 is matched in onActivityResult.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onRemove(PlayListBean playList) {
        // While a confirm dialog is pending, further remove taps are ignored.
        if (!deleting) {

            deleting = true;

            DialogHelper.showConfirmDialogWithIcon(this, getString(R.string.delete_playlist), getString(R.string.sure_delete_playlist), R.drawable.ic_dialog_info, null, null, new PlayListRemoveCallback(this, playList), new PlayListDismissCallback(this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The editor returns RESULT_OK when it changed the list, and this screen then closes as
        // well; launching is cleared either way.
        if (requestCode == 1) {

            if (resultCode == RESULT_OK) {
                finish();
            }

            launching = false;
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
        setContentView(R.layout.play_list);

        popupController = PopupMenuController.getInstance(null);
        playListStore = PlayQueue.getInstance(this);

        // get references
        listView = (ListView) findViewById(R.id.listViewLists);
        addButtonText = (TextView) findViewById(R.id.textViewAdd);

        // render stuff
        playLists = new ArrayList();
        playListAdapter = new PlayListAdapter(this, playLists, this);
        listView.setAdapter(playListAdapter);

        // assign listeners
        addButtonText.setOnClickListener(new AddPlayListClickListener(this));

        handleIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        // Stops any playlist load still running before the activity goes away.
        PlayQueue.cancelPending();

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
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
