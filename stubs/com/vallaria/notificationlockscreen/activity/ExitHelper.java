// Stand-in for the exit-advert helper: where the exit advert would show; shows nothing.
package com.vallaria.notificationlockscreen.activity;

public class ExitHelper {
    public static void handleBackPress() {
    }

    public static void beforeExit() {
    }

    public static void exit() {
    }
}
