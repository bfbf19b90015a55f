/*
 * Two states for a function item, each shown by the adapter as its own icon.
 */
package com.belvovio.smart_logistics.main.child_piece.function.adapter;

public enum FunctionStatus {
  Show,
  Hidden,
}
