/*
 * Gives tools a default on/off state: turnOn and turnOff set the flag that isOn returns and always
 * report success, start does nothing, and startAlarm reports false.
 */
package com.draritia.android.pages.tool;

import com.draritia.android.pages.listener.ResultListener;

/**
 * Base of the turntable's tools (booster, flashlight, alarm). Each tool overrides the members it
 * needs; the rest keep these plain defaults.
 */
public class BaseCleanPage {

    /**
     * Whether the tool is on; read by isOn.
     */
    protected boolean turnedOn = false;

    public BaseCleanPage(ResultListener resultListener) {
    }

    public void start(ValueCallback listener) {
    }

    public boolean turnOn() {
        turnedOn = true;
        return true;
    }

    public boolean turnOff() {
        turnedOn = false;
        return true;
    }

    public boolean isOn() {
        return turnedOn;
    }

    public boolean startAlarm() {
        return false;
    }
}
