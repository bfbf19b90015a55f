package com.syvotro.android.presentation_util;

import android.app.Application;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

/**
 * Finds a second screen, such as a customer-facing display, for activities that show a
 * presentation. init is called from the application's onCreate.
 */
public class PresentationApp {

    private static final PresentationApp instance = new PresentationApp();

    private Application application;

    private PresentationApp() {
    }

    public static PresentationApp getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    /**
     * The first display suited to a presentation, or null when there is none or before init.
     */
    public Display getPresentationDisplay() {
        if (application == null) {
            return null;
        }
        DisplayManager displayManager = (DisplayManager) application.getSystemService(Context.DISPLAY_SERVICE);
        if (displayManager == null) {
            return null;
        }
        Display[] displays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        return displays.length > 0 ? displays[0] : null;
    }
}
