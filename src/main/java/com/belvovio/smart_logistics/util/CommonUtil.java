package com.belvovio.smart_logistics.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.belvovio.smart_logistics.AppContext;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the screens: empty-value and error-message defaults, money and phone
 * display, simple input checks and a one-column options picker.
 */
public class CommonUtil {

    private static final String EMPTY_VALUE = "--";
    private static final String DEFAULT_ERROR_MESSAGE = "未知错误";
    private static final long FAST_CLICK_INTERVAL = 2000;
    private static long lastClickTime;

    /**
     * A null or empty value is shown as "--"; anything else as it is.
     */
    public static String formatEmptyString(String value) {
        return TextUtils.isEmpty(value) ? EMPTY_VALUE : value;
    }

    /**
     * The server may leave its error message out; a default message takes its place then.
     */
    public static String handleNullErrMsg(String errorMessage) {
        return TextUtils.isEmpty(errorMessage) ? DEFAULT_ERROR_MESSAGE : errorMessage;
    }

    /**
     * Amounts and sizes are kept in hundredths, so 123456 is shown as "1234.56".
     */
    public static String moneyFormat(double hundredths) {
        return BigDecimal.valueOf(hundredths).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Numbers on the hidden list (AppContext.vipPhoneList) are masked; others are shown as they are.
     */
    public static String hidePhone(String phone) {
        if (phone == null) return "";
        return AppContext.vipPhoneList.contains(phone) ? "******" : phone;
    }

    /**
     * 0 secret, 1 male, 2 female; any other code gives an empty string.
     */
    public static String getSexStr(Integer sex) {
        if (sex == null) return "";
        switch (sex) {
            case 0:
                return "保密";
            case 1:
                return "男";
            case 2:
                return "女";
            default:
                return "";
        }
    }

    public static boolean isPhoneNum(String phone) {
        return phone != null && Pattern.matches("^1\\d{10}$", phone);
    }

    /**
     * An 18-character resident ID: 17 digits and a check character computed from them.
     */
    public static boolean isLegalId(String id) {
        if (id == null || !Pattern.matches("^\\d{17}[0-9Xx]$", id)) return false;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] checks = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return Character.toUpperCase(id.charAt(17)) == checks[sum % 11];
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void hideSystemKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True when the previous call was less than two seconds ago.
     */
    public static boolean is2sFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL;
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }

    /**
     * First day, at midnight, of the month that lies the given number of months before this one.
     */
    public static Date getCalendarStartDate(int monthsBefore) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -monthsBefore);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Shows a one-column picker over the list, opened on selectedIndex, and reports the chosen
     * position.
     */
    public static <T> void showOptionsPicker(Context context, OnOptionSuccess listener, int selectedIndex, List<T> list, String title) {
        OptionsPickerBuilder builder = new OptionsPickerBuilder(context, (options1, option2, options3, v) -> listener.success(options1));
        builder.setSelectOptions(Math.max(selectedIndex, 0));
        OptionsPickerView pickerView = builder.setTitleText(title).build();
        pickerView.setPicker(list);
        pickerView.show();
    }

    public interface OnOptionSuccess {
        void success(int position);
    }
}
