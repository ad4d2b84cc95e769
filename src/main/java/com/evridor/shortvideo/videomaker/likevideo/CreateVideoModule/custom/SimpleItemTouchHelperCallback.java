/*
 * ItemTouchHelper callback for the image strip: it allows only left and right drags and forwards
 * each step of a drag to ImageSelectionAdapter.onItemMove.
 */
package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.custom;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.adapter.ImageSelectionAdapter;

/**
 * Drags the horizontal image strip's rows left and right to reorder them. Drags start from the
 * handle only, and rows are never swiped away.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ImageSelectionAdapter adapter;

    public SimpleItemTouchHelperCallback(ImageSelectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A long press never starts a drag; drags start through the handle's touch listener and
        // OnStartDragListener.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag directions are left and right, and the swipe flags are 0.
        return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move is done, so the drag continues from the
        // new position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
