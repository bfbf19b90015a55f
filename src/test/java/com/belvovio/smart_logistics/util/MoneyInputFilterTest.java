/*
 * Checks MoneyInputFilter keystroke by keystroke, then that a cost turned into hundredths formats
 * back to the text typed.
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
 * A money field as AssetRepairPiece sets it up: the cost is typed through MoneyInputFilter, sent
 * in hundredths (BigDecimalUtil.mul by 100) and shown back with CommonUtil.moneyFormat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoneyInputFilterTest {

    @Test
    public void aCostKeepsOnePointAndTwoDecimalsAndComesBackAsTyped() {
        EditText cost = new EditText(RuntimeEnvironment.getApplication());
        cost.setFilters(new InputFilter[]{new MoneyInputFilter()});

        // After "12.50" the third decimal, the second point and the letter are all refused.
        type(cost, "12.505.x");
        assertEquals("12.50", cost.getText().toString());
        // Inserting right after the point would give three decimals, so it is refused; deleting
        // the point leaves "1250", which is allowed.
        cost.getText().insert(3, "1");
        assertEquals("12.50", cost.getText().toString());
        cost.getText().delete(2, 3);
        assertEquals("1250", cost.getText().toString());
        cost.getText().insert(2, ".");

        // 12.50 × 100 = 1250 is what gets sent, and moneyFormat keeps the leading zero, turning 5
        // into "0.05".
        String sent = BigDecimalUtil.mul(cost.getText().toString().trim(), "100", 0);
        assertEquals("1250", sent);
        assertEquals("12.50", CommonUtil.moneyFormat(Integer.parseInt(sent)));
        assertEquals("0.05", CommonUtil.moneyFormat(5));
    }

    /**
     * Appends one character at a time so the filter judges each key as typing would;
     * InputFilterMinMaxTest uses it too.
     */
    static void type(EditText field, String keys) {
        for (char key : keys.toCharArray()) {
            field.getText().append(String.valueOf(key));
        }
    }
}
