/*
 * The app's short name for the Glide stand-in.
 */
package com.bumptech.glide;

/**
 * Same as {@link Glide}: i_2.a(activity) or i_2.b(context).
 */
public class i_2 extends Glide {
}
