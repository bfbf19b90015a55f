package com.syvotro.android.block;

/**
 * Where a box shows its pieces.
 */
public interface Table {
}
