/*
 * Outcomes that a removed piece reports to its ResultCallback.
 */
package com.syvotro.android.block;

/**
 * How a piece ended. A piece removed without one hands back null.
 */
public enum Result {
    OK,
    CANCEL,
    FAILED,
    DELETE
}
