/*
 * Turns a touch that starts on a row's handle view into a drag and reports the start, each row
 * passed over and the drop to the adapter, which also acts as the listener. setDragNDropAdapter
 * must be called first; until then listener is null and every touch falls through to ListView.
 * startPosition doubles as the flag that a drag is in progress.
 */
package com.torvazo.common.comps;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.torvazo.common.a.DragNDropAdapter;

/**
 * A ListView whose rows can be dragged by their handle (the view with the adapter's
 * getItemLayoutRes id). Other touches behave as in a plain ListView.
 */
public class DragNDropListView extends ListView {
    private DragNDropListener listener;
    private int handleId;
    /**
     * INVALID_POSITION here means no drag is in progress.
     */
    private int startPosition = INVALID_POSITION;
    private int lastPosition = INVALID_POSITION;

    public DragNDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragNDropAdapter(DragNDropAdapter adapter) {
        setAdapter(adapter);
        listener = adapter;
        handleId = adapter.getItemLayoutRes();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX(), y = (int) event.getY();
        int position = pointToPosition(x, y);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null && position != INVALID_POSITION && onHandle(position, x, y)) {
                    startPosition = lastPosition = position;
                    listener.onDragStarted(this, position);
                    // the placeholder takes the dragged row's place
                    listener.onItemMoved(this, position);
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (startPosition != INVALID_POSITION) {
                    // Moves over a gap or outside the rows give INVALID_POSITION and leave
                    // lastPosition unchanged, so the drop is reported at the last real row passed.
                    if (position != INVALID_POSITION) {
                        lastPosition = position;
                        listener.onItemMoved(this, position);
                    }
                    // Consuming every move during a drag keeps the events away from ListView's own
                    // scrolling and click handling.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (startPosition != INVALID_POSITION) {
                    // Dragging from row 2 and releasing over row 5 reports (2, 5). Releasing
                    // outside the rows after last passing row 4 reports (2, 4). Both positions are
                    // then reset so the next touch starts fresh.
                    listener.onDragEnded(this, startPosition, lastPosition);
                    startPosition = lastPosition = INVALID_POSITION;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean onHandle(int position, int x, int y) {
        // getChildAt indexes only the visible children, so the adapter position is shifted by the
        // first visible one; for example, position 12 with first visible 10 is child 2.
        View row = getChildAt(position - getFirstVisiblePosition());
        View handle = row != null ? row.findViewById(handleId) : null;
        if (handle == null) {
            return false;
        }
        Rect rect = new Rect();
        handle.getDrawingRect(rect);
        // getDrawingRect gives the handle's own coordinates; offsetting them into list coordinates
        // makes them comparable with the touch x and y.
        offsetDescendantRectToMyCoords(handle, rect);
        return rect.contains(x, y);
    }
}
