/*
 * Declaration order is the severity order. BaseLogger compares ordinals, so reordering or
 * inserting constants changes what gets filtered.
 */
package com.melvenex.canteen.log;

/**
 * Log levels, lowest first. A logger drops entries below its level.
 */
public enum Level {
    VERBOSE,
    INFO,
    WARN,
    ERROR
}
