/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), a tab indicator library
 * that no registry here serves: a small replacement with the members that this app calls.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abstracts;

/**
 * The mark under the selected tab.
 */
public interface IPagerIndicator {
    /**
     * The library's onPageSelected takes only the position.
     */
    void onPageSelected(int position, int count);
}
