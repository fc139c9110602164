package com.solnevik.pandacal.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Shared parent of this app's card holders, such as the calendar and constellation cards.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Called when the activity showing the card is destroyed: a card releases here the receivers
     * and listeners it registered.
     */
    public void release() {
    }
}
