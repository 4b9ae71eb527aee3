// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library), which no registry here serves.
package com.chad.library.adapter.base.entity;

/** A row whose layout is chosen by its item type. */
public interface MultiItemEntity {
    int getItemType();
}
