/*
 * Checks that SPFunctionConfig keeps its frequently used function ids and its initialised flag
 * across instances built on the same Context, and that clear() wipes both. Each fresh instance can
 * only read what the one before it stored, so the assertions pass only if the values reach
 * persistent storage rather than staying inside the object.
 */
package com.belvovio.smart_logistics.main.child_piece.function.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SPFunctionConfigTest {

    @Test
    public void frequentlyUsedFunctionsSurviveARestartAndClearForgetsThem() {
        Context context = RuntimeEnvironment.getApplication();
        SPFunctionConfig config = new SPFunctionConfig(context);
        assertFalse(config.isSpInit());
        config.setFrequentlyFunctions(Arrays.asList(3, 7, 12));
        config.spInitialized();

        // A second instance stands for the app after a restart, with only storage to read from.
        SPFunctionConfig reloaded = new SPFunctionConfig(context);
        assertEquals(Arrays.asList(3, 7, 12), reloaded.getFrequentlyFunctions());
        assertTrue(reloaded.isSpInit());

        reloaded.clear();
        SPFunctionConfig cleared = new SPFunctionConfig(context);
        assertEquals(Collections.emptyList(), cleared.getFrequentlyFunctions());
        assertFalse(cleared.isSpInit());
    }
}
