package com.melbevo.facebook.launcher;

/**
 * Provides a callback from {@link Alarm} to an object when an alarm goes off.
 */
interface OnAlarmListener {
    /**
     * Receives the Alarm that fired, so one listener can serve several alarms.
     */
    void onAlarm(Alarm alarm);
}
