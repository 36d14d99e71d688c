package com.draritia.android.pages.turntable.layout;

import android.view.View;

/**
 * An adapter between view on click call and out side listener.
 * 
 */
final class ItemClickListener implements View.OnClickListener
{
    /**
     * The item whose click this adapter forwards; its view and listener are read at click time,
     * not copied here.
     */
    final TurntableItem item;

    ItemClickListener(TurntableItem item)
    {
        this.item = item;
    }

    @Override
    public final void onClick(View v)
    {
        // With no listener set, the click is dropped.
        if (item.listener != null)
        {
            // pass the item's view and its tagged item to let the listener decide what to do.
            final TurntableItem turntableItem = (TurntableItem) item.view.getTag();
            item.listener.notifySelected(item.view, turntableItem);
        }
    }
}
