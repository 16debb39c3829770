/*
 * Shows a list of LabeledIntent choices, one row each, made of an icon and a label that the
 * PackageManager loads from the intent. Rows come from a shared layout and are reused through
 * convertView. The optional background is applied only when a row is first inflated, so a recycled
 * row keeps the background it already has.
 */
package com.torvazo.common.a;

import android.content.Context;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvazo.common.ViewIds;
import com.torvazo.common.LayoutIds;

import java.util.List;

public class AppChooserAdapter extends ArrayAdapter {
    private final LayoutInflater inflater;
    private final PackageManager packageManager;
    private final int backgroundResId;

    public AppChooserAdapter(Context context, List appChoices, int backgroundResId) {
        super(context, 0, appChoices);
        this.backgroundResId = backgroundResId;
        inflater = LayoutInflater.from(context);
        packageManager = context.getPackageManager();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(LayoutIds.app_chooser_item, null);
            // A backgroundResId of zero means no custom background, so the row keeps the layout's
            // own.
            if (backgroundResId != 0) view.setBackgroundResource(backgroundResId);
        }
        // The list is raw, so every element must be a LabeledIntent or this cast throws
        // ClassCastException.
        LabeledIntent item = (LabeledIntent) getItem(position);
        ImageView imageViewIcon = (ImageView) view.findViewById(ViewIds.imageViewIcon);
        TextView textViewName = (TextView) view.findViewById(ViewIds.textViewName);
        imageViewIcon.setImageDrawable(item.loadIcon(packageManager));
        textViewName.setText(item.loadLabel(packageManager));

        return view;
    }
}
