/*
 * Contract for storing the frequently used function ids and a one-time initialized flag, with copy
 * and reset operations.
 */
package com.belvovio.smart_logistics.main.child_piece.function.config;

import java.util.List;

public interface FunctionConfig {
  List<Integer> getFrequentlyFunctions();
  void setFrequentlyFunctions(List<Integer> functions);
  void copyFrom(FunctionConfig moneyConfig);
  boolean isSpInit();
  void spInitialized();
  void clear();
}
