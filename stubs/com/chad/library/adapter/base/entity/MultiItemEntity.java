/*
 * Stand-in for the quick-adapter helper library (BaseRecyclerViewAdapterHelper), which no
 * registry here serves: only the members that this app calls.
 */
package com.chad.library.adapter.base.entity;

/**
 * An item whose row layout depends on its type.
 */
public interface MultiItemEntity {
    int getItemType();
}
