package com.syvotro.android.block;

/**
 * Receives a line typed by an input device, such as a card reader that types like a keyboard.
 */
public interface TextInputListener {
    /**
     * @param totalInput the characters typed before Enter
     * @param deviceId   the id of the input device that typed them
     * @return true when the line was consumed
     */
    boolean onTextInput(String totalInput, int deviceId);
}
