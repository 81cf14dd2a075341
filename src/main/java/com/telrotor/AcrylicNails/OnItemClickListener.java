package com.telrotor.AcrylicNails;

/**
 * Told which item of a list or grid was clicked.
 */
public interface OnItemClickListener {

    /**
     * position is the index of the clicked item in the list or grid.
     */
    void onItemClick(int position);
}
