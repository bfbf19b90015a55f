/*
 * Level-filtered console sink that formats each entry through a FileLogBuilder and prints each
 * resulting string in order.
 */
package com.melvenex.canteen.system_log;

import com.melvenex.canteen.file_log.builder.FileLogBuilder;
import com.melvenex.canteen.log.BaseLogger;
import com.melvenex.canteen.log.Loggable;

/**
 * Prints entries to System.out in the file log's line format.
 */
public class SystemOutputLogger extends BaseLogger {

    private final FileLogBuilder builder = new FileLogBuilder();

    @Override
    public void logLevel(Loggable content) {
        // print adds no line break, so line endings come only from the builder's strings.
        for (String line : builder.build(content)) {
            System.out.print(line);
        }
    }
}
