package com.syvotro.android.block.gui;

/**
 * What a box puts behind a piece's view. A piece giving none gets nothing behind it.
 */
public enum BackgroundType {
    /**
     * A dimmed backdrop over the pieces below, which stay in sight.
     */
    Translucent
}
