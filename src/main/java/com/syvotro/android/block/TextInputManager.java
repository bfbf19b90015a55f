/*
 * Buffers keystrokes per input device and hands a finished line to the registered listeners when
 * Enter arrives, stopping at the first listener that returns true. BoilerplateActivity routes
 * every key event through dispatchKeyEvent first, so a true return keeps the key from the screen.
 */
package com.syvotro.android.block;

import android.util.SparseArray;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects what hardware input devices type, such as card readers that act as keyboards, and
 * hands each line to the listeners when Enter comes. Keys go on to the screen while no listener
 * is added. Main thread only.
 */
public class TextInputManager {

    private static final TextInputManager instance = new TextInputManager();

    private final List<TextInputListener> listeners = new ArrayList<>();

    /**
     * One buffer per device id, so two readers typing at once never mix their characters.
     */
    private final SparseArray<StringBuilder> lines = new SparseArray<>();

    private TextInputManager() {
    }

    public static TextInputManager getInstance() {
        return instance;
    }

    public void addTextInputListener(TextInputListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeTextInputListener(TextInputListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns true when the key was taken as text input.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        int deviceId = event.getDeviceId();
        if (listeners.isEmpty() || deviceId == KeyCharacterMap.VIRTUAL_KEYBOARD
                || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Anything but a key-down is swallowed without adding text, so each key press is counted
        // once.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        StringBuilder line = lines.get(deviceId);
        if (line == null) {
            line = new StringBuilder();
            lines.put(deviceId, line);
        }
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            String totalInput = line.toString();
            line.setLength(0);
            // Iterates over a copy so a listener may remove itself. For keys 1, 2, 3 and then
            // Enter, the listeners get "123"; Enter alone gives them an empty string.
            for (TextInputListener listener : new ArrayList<>(listeners)) {
                if (listener.onTextInput(totalInput, deviceId)) {
                    break;
                }
            }
            return true;
        }
        int character = event.getUnicodeChar();
        // Keys with no character, such as Shift, give 0 and are consumed without adding anything.
        if (character != 0) {
            line.append((char) character);
        }
        return true;
    }
}
