/*
 * Keeps one app-wide Timer that runs ServiceTask right away and then once a minute. Starting
 * replaces any running timer, so repeated starts never stack timers. Stopping cancels the timer
 * and clears the reference.
 */
package com.ralvenor.juhesdk.module.login;

import android.app.Activity;

import com.ralvenor.juhesdk.module.Global;

import java.util.Timer;

public class AddictionManager {

    private AddictionManager() {
    }

    private Timer addictionTimer;

    private static class LazyHolder {
        private static final AddictionManager INSTANCE = new AddictionManager();
    }

    public static AddictionManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    public void startAddictionTask(Activity context) {
        if (Global.getInstance().getPreventionAddiction() == 0) {
            return;
        }
        // A user whose real_auth is 0 or 4 gets no timer. For 0, JuheLoginManager shows the
        // real-name dialog instead.
        if (Global.getInstance().getReal_auth() == 4 || Global.getInstance().getReal_auth() == 0) {
            return;
        }
        if (addictionTimer != null) {
            addictionTimer.cancel();
            addictionTimer.purge();
        }

        addictionTimer = new Timer();
        // Delay 0, period 1 * 60 * 1000 = 60,000 ms.
        addictionTimer.schedule(new ServiceTask(context), 0, 1 * 60 * 1000);
    }

    public void stopAddictionTask() {
        if (addictionTimer != null) {
            addictionTimer.cancel();
            addictionTimer = null;
        }
    }

}
