/*
 * Helpers the meeting tests share for acting outside the top piece. book posts a login and then a
 * booking straight to the server, and scan builds a camera frame carrying a QR code. pick, hour
 * and confirm drive wheel dialogs found in the activity's window. All view lookups go through
 * find, which walks the view tree newest child first, so when several matches are visible the most
 * recently added one wins. The steps that tap end with app.settle() before returning.
 */
package com.belvovio.smart_logistics.meeting_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.ImageFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belvovio.smart_logistics.AppHarness;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melvenex.canteen.decode_code.singleton.CameraDecode;

import java.io.IOException;
import java.util.Arrays;
import java.util.function.Predicate;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Steps the meeting tests share: a booking made through the server as another user would, and
 * the wheel pickers, which show over the pieces in the activity's window.
 */
public final class MeetingSteps {

    private MeetingSteps() {
    }

    /**
     * Books a one-day meeting with one member, logged in as the booker, through the server; extra
     * holds more form fields, name then value.
     */
    public static void book(AppHarness app, String mobile, String password, String roomId, String name,
                            String day, int start, int end, String memberId, String memberName,
                            String... extra) throws IOException {
        OkHttpClient http = new OkHttpClient();
        String base = app.server.baseUrl();
        FormBody login = new FormBody.Builder().add("mobile", mobile).add("password", password).build();
        String token;
        // The login reply's jwtToken is sent back as the raw Authorization header of the booking.
        try (Response reply = http.newCall(new Request.Builder().url(base + "hqauth/api/v1/loginAllUserByMobile").post(login).build()).execute()) {
            token = JsonParser.parseString(reply.body().string()).getAsJsonObject().get("jwtToken").getAsString();
        }
        FormBody.Builder form = new FormBody.Builder();
        // Extra pairs go in before the fixed fields; an odd count runs past the array's end.
        for (int i = 0; i < extra.length; i += 2) {
            form.add(extra[i], extra[i + 1]);
        }
        FormBody booking = form.add("roomId", roomId).add("meetingName", name)
                .add("startDate", day).add("endDate", day).add("startTime", "" + start).add("endTime", "" + end)
                .add("meetingCycle", "0").add("userList[0].userId", memberId).add("userList[0].userName", memberName).build();
        try (Response reply = http.newCall(new Request.Builder().url(base + "meeting/api/v1/meeting/add")
                .header("Authorization", token).post(booking).build()).execute()) {
            assertEquals(200, reply.code());
        }
    }

    /** Holds a QR code with that text before the open scanner: one preview frame to the decoder. */
    public static void scan(AppHarness app, String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        int width = matrix.getWidth(), height = matrix.getHeight();
        // An NV21 frame is a full-size luminance plane followed by interleaved chroma at a quarter
        // of the pixels each, so 400 by 400 takes 160000 + 80000 = 240000 bytes; filling with 128
        // leaves the chroma neutral.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Dark modules become luminance 0 and light ones 255, in the first width × height
                // bytes only.
                frame[y * width + x] = matrix.get(x, y) ? 0 : (byte) 255;
            }
        }
        CameraDecode.getInstance().onPreview(frame, width, height, ImageFormat.NV21);
        app.settle();
    }

    /** Taps the row showing this text in a list of the top piece (not in a page beside it). */
    public static void clickIn(AppHarness app, int list, String text) {
        View row = find(app.view(list), TextView.class, v -> text.contentEquals(v.getText()));
        // Climbs from the matched text to the nearest clickable ancestor, the row itself; with no
        // match, row is null and the loop throws.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        AppHarness.tappable(row).performClick();
        app.settle();
    }

    /** Opens a picker by its row and confirms the entry with this text. */
    public static void pick(AppHarness app, int row, String entry) {
        app.click(row);
        NumberPicker wheel = find(app.activity().getWindow().getDecorView(), NumberPicker.class, w -> true);
        // The entry's position among the displayed values becomes the wheel's value, which holds
        // when the wheel's minimum is 0. A missing entry fails the assert with its text.
        int index = Arrays.asList(wheel.getDisplayedValues()).indexOf(entry);
        assertTrue(entry, index >= 0);
        wheel.setValue(index);
        confirm(app);
    }

    /** Opens a time picker by its row and confirms it with the hour wheel turned to that hour. */
    public static void hour(AppHarness app, int row, int hour) {
        app.click(row);
        // The hour wheel is told apart by its maximum of 23.
        NumberPicker wheel = find(app.activity().getWindow().getDecorView(), NumberPicker.class, w -> w.getMaxValue() == 23);
        int old = wheel.getValue();
        // setValue does not notify the listener, so the shadow's stored listener is called by hand
        // with the old and new hour, as a turn of the wheel would do.
        wheel.setValue(hour);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, hour);
        confirm(app);
    }

    /** Confirms the picker shown (on the entry it opened on). */
    public static void confirm(AppHarness app) {
        AppHarness.tappable(find(app.activity().getWindow().getDecorView(), TextView.class, v -> "确定".contentEquals(v.getText()))).performClick();
        app.settle();
    }

    /** The newest shown view of the type that passes the test. */
    public static <V extends View> V find(View view, Class<V> type, Predicate<V> test) {
        // Hidden or gone views are skipped along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A NumberPicker's own inner views are not searched, so its inner text field never matches
        // as a TextView.
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            // Children run from last to first and before the view itself, so the latest added and
            // deepest match is returned.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                V found = find(((ViewGroup) view).getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        if (type.isInstance(view) && test.test(type.cast(view))) {
            return type.cast(view);
        }
        return null;
    }
}
