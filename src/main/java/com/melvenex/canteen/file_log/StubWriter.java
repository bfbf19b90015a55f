/*
 * A writer that discards every log, used until file permission is granted.
 */
package com.melvenex.canteen.file_log;

import com.melvenex.canteen.log.writer.LoggableWriter;

public class StubWriter implements LoggableWriter<String> {

    @Override
    public void write(String log) {
    }

}
