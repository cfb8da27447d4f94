/*
 * Plain stand-in for a screen of the host SNS app that ships this module (named by string in the
 * module's code): it shows what it was handed.
 */
package com.welverex.sns.activity;

public class VideoPlayActivity extends HostScreen {
}
