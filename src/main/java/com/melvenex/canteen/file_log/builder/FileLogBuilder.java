/*
 * Formats one Loggable into text for a log file: a head line with time, level, thread, an optional
 * app version and an optional message, then, when there is a throwable, a second element holding
 * its whole stack trace. Each element already ends in a newline, so a writer can append them as
 * they are.
 */
package com.melvenex.canteen.file_log.builder;

import com.melvenex.canteen.log.Loggable;
import com.melvenex.canteen.log.util.LogTimeFormatUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns an entry into file lines: "time LEVEL [thread] (version) message", then the stack trace of
 * a throwable, each ending in a newline.
 */
public class FileLogBuilder {

    public List<String> build(Loggable content) {
        List<String> lines = new ArrayList<>();
        StringBuilder head = new StringBuilder();
        head.append(LogTimeFormatUtil.format(content.time))
                .append(' ').append(content.level)
                .append(" [").append(content.threadName).append(']');
        // A null version or message is left out together with its separator; with no version the
        // head reads "time INFO [main] message".
        if (content.appVersion != null) {
            head.append(" (").append(content.appVersion).append(')');
        }
        if (content.message != null) {
            head.append(' ').append(content.message);
        }
        lines.add(head.append('\n').toString());
        if (content.throwable != null) {
            StringWriter trace = new StringWriter();
            // printStackTrace writes every frame and cause, each line ending in a line separator,
            // so the whole trace becomes one list element rather than one per line.
            content.throwable.printStackTrace(new PrintWriter(trace));
            lines.add(trace.toString());
        }
        return lines;
    }
}
