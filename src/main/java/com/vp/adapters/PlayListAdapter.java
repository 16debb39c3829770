/*
 * Binds playlists to rows that have a radio button showing the name and selected state, an edit
 * button and a remove button. Each click goes through a small listener class to the
 * PlayListActionListener.
 */
package com.vp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torvazo.videopopup.R;
import com.vp.beans.PlayListBean;

import java.util.List;

public class PlayListAdapter extends ArrayAdapter<PlayListBean> {

	private final LayoutInflater inflater;
	final PlayListActionListener listener;
	
	public PlayListAdapter(Context context, List<PlayListBean> playItems, PlayListActionListener listener) {
		super(context, 0, playItems);
		this.listener = listener;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.play_list_row, null);
		} else {
			view = convertView;
		}
		
		PlayListBean playList = getItem(position);
		
		RadioButton radioButtonName = (RadioButton)view.findViewById(R.id.radioButtonName);
		// The name is prefixed with a single space.
		radioButtonName.setText(" " + playList.getName());
		radioButtonName.setChecked(playList.isSelected());
		
		TextView editView = (TextView)view.findViewById(R.id.textViewEdit);
		editView.setOnClickListener(new PlayListEditListener(this, playList));
		
		TextView removeView = (TextView)view.findViewById(R.id.textViewRemove);
		// A playlist with id -1 has no remove button, and its click listener is set to null so a
		// recycled row's old listener cannot fire for it.
		removeView.setVisibility(playList.getId() != -1 ? View.VISIBLE : View.GONE);
		removeView.setOnClickListener(playList.getId() != -1 ? new PlayListRemoveListener(this, playList) : null);
		
		// A click anywhere on the row selects that playlist.
		view.setOnClickListener(new PlayListSelectListener(this, playList));
		
		return view;
	}
}
