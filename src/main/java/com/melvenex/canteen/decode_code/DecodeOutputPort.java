/*
 * Receives CameraDecode's results on the main thread: decoded text or a failure message.
 */
package com.melvenex.canteen.decode_code;

public interface DecodeOutputPort {

    void succeed(String text);

    void failed(String message);
}
