/*
 * Backs a DragNDropListView whose rows can be reordered by dragging; subclasses bind the rows and
 * carry out the move itself. The drag callbacks edit the shared items list directly. On start the
 * dragged item is removed, and while it moves a single null placeholder follows the pointer. On
 * end the item either replaces the placeholder or goes back to its old slot. getView draws the
 * null slot as an invisible row, so the gap shows where the drop will land.
 */
package com.torvazo.common.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.torvazo.common.comps.DragNDropListView;
import com.torvazo.common.comps.DragNDropListener;

import java.util.List;

public abstract class DragNDropAdapter<T> extends ArrayAdapter<T> implements DragNDropListener {
    protected final List<T> items;
    protected final int layoutResId;
    protected final LayoutInflater inflater;
    protected T draggedItem;
    protected int sourcePosition;
    protected int targetPosition;

    public DragNDropAdapter(Context context, List<T> items, int layoutResId) {
        super(context, 0, items);
        // -1 means there is no drag source or drop slot yet, and the drag callbacks test for it.
        sourcePosition = targetPosition = -1;
        this.items = items;
        this.layoutResId = layoutResId;
        inflater = LayoutInflater.from(context);
    }

    public abstract int getItemLayoutRes();

    protected View inflatePlaceholder(View convertView, ViewGroup parent) {
        return (convertView == null) ? inflater.inflate(layoutResId, null) : convertView;
    }

    protected abstract View bindItem(T item, View convertView, ViewGroup parent);

    protected abstract void moveItem(int from, int to);

    @Override
    public void onDragStarted(DragNDropListView dndl, int position) {
        // Removing here shortens the list by one; the placeholder added in onItemMoved brings the
        // count back.
        draggedItem = items.remove(position);
        sourcePosition = position;
    }

    @Override
    public void onDragEnded(DragNDropListView dndl, int oldDragPosition, int newDragPosition) {
        if (targetPosition != -1) {
            // Puts the dragged item in place of the null placeholder. Example: dragging from 1 to
            // 3 removes the item at 1, inserts null at 3 and then sets the item at 3; moveItem(1,
            // 3) lets the subclass mirror the move.
            items.set(targetPosition, draggedItem);
            moveItem(sourcePosition, targetPosition);
        } else if (sourcePosition != -1) {
            items.add(sourcePosition, draggedItem);
        }
        draggedItem = null;
        sourcePosition = -1;
        targetPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public void onItemMoved(DragNDropListView dndl, int position) {
        if (position != targetPosition && position != -1) {
            // Only one placeholder may exist, so the old one is removed before a new one is
            // inserted.
            if (targetPosition != -1) items.remove(targetPosition);

            // a null entry marks the drop slot
            items.add(position, null);
            targetPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        View view = (item != null) ? bindItem(item, convertView, parent) : inflatePlaceholder(convertView, parent);
        // INVISIBLE rather than GONE keeps the placeholder row's height in the list.
        view.setVisibility((item != null) ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
