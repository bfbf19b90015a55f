/*
 * Appends each logged string to whichever file LogFileUtil currently selects, opening that file in
 * append mode and closing it again within every call.
 */
package com.melvenex.canteen.file_log.writer;

import com.melvenex.canteen.file_log.util.LogFileUtil;
import com.melvenex.canteen.log.writer.LoggableWriter;

import java.io.File;
import java.io.FileOutputStream;

public class FileLoggableWriter implements LoggableWriter<String> {
    private LogFileUtil logFileUtil;

    public FileLoggableWriter(LogFileUtil logFileUtil) {
        this.logFileUtil = logFileUtil;
    }

    @Override
    public void write(String str) {
        FileOutputStream outputStream = null;
        try {
            // A null file writes nothing; bytes use the platform default charset, and any
            // exception, including one from close, is dropped silently.
            File logFile = logFileUtil.getLogFile();
            if (logFile != null) {
                outputStream = new FileOutputStream(logFile, true);
                outputStream.write(str.getBytes());
            }
        } catch (Exception e) {

        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {

                }
            }
        }
    }
}
