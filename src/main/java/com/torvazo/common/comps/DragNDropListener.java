package com.torvazo.common.comps;

/**
 * A listener to attach to a {@link DragNDropListView}.
 */
public interface DragNDropListener {
  /**
   * Dragging started on the specified position
   */
  public void onDragStarted(DragNDropListView listView, int position);

  /**
   * Dragged item to new position
   */
  public void onItemMoved(DragNDropListView listView, int position);

  /**
   * Dragged ended on the specified position
   */
  public void onDragEnded(DragNDropListView listView, int from, int to);
}
