/*
 * Checks that InputFilterMinMax refuses keystrokes that would leave the range or not parse, and
 * how the kept text converts to whole hundredths.
 */
package com.belvovio.smart_logistics.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A room's area as RoomEditPiece takes it: bounded to 0..9999999 while typed, then kept as whole
 * hundredths (Integer.parseInt of BigDecimalUtil.mul by 100).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputFilterMinMaxTest {

    @Test
    public void anAreaOverTheMaximumOrNotANumberIsRefusedAndTheRestIsKeptInHundredths() {
        EditText area = new EditText(RuntimeEnvironment.getApplication());
        area.setFilters(new InputFilter[]{new InputFilterMinMax(0.0F, 9999999.0F)});

        // Typed one key at a time, the eighth nine would make 99999999, above the maximum, so
        // seven nines stay; 9999999 × 100 = 999999900 still fits in an int.
        MoneyInputFilterTest.type(area, "99999999");
        assertEquals("9999999", area.getText().toString());
        assertEquals(999999900, Integer.parseInt(BigDecimalUtil.mul(area.getText().toString(), "100", 0)));

        area.getText().clear();
        // The "-" and "a" are refused and the rest kept; 12.555 × 100 = 1255.5 comes back rounded
        // up to 1256.
        MoneyInputFilterTest.type(area, "-a12.555");
        assertEquals("12.555", area.getText().toString());
        assertEquals(1256, Integer.parseInt(BigDecimalUtil.mul(area.getText().toString(), "100", 0)));
    }
}
