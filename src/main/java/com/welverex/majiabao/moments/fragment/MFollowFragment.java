package com.welverex.majiabao.moments.fragment;

import com.welverex.majiabao.home.fragment.HomeFragment;

/**
 * The log tab: the moments feed of {@link HomeFragment}.
 */
public class MFollowFragment extends HomeFragment {
}
