/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), a tab indicator library
 * that no registry here serves: a small replacement with the members that this app calls.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

import android.content.Context;

/**
 * The app's short name for CommonNavigatorAdapter: the count of tabs, a title view for each and
 * the indicator.
 */
public abstract class a_2 {

    public abstract int getCount();

    public abstract d_2 getTitleView(Context context, int index);

    public abstract c_2 getIndicator(Context context);
}
