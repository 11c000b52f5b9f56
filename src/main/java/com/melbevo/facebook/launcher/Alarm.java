package com.melbevo.facebook.launcher;

/**
 * An alarm that tells its OnAlarmListener when it goes off.
 */
class Alarm {
}
