/*
 * Keeps the frequently used function ids and the initialized flag in memory only, so they last as
 * long as this object does; SPFunctionConfig wraps one to cache what it saves.
 */
package com.belvovio.smart_logistics.main.child_piece.function.config;

import java.util.ArrayList;
import java.util.List;

public class MemoryFunctionConfig implements FunctionConfig {
  private List<Integer> frequentlyFunctions = new ArrayList<>();
  private boolean isInitialized;
  
  @Override
  public List<Integer> getFrequentlyFunctions() {
    return frequentlyFunctions;
  }

  @Override
  public void setFrequentlyFunctions(List<Integer> functions) {
    // Copies the given list before clearing, so passing this object's own list keeps its
    // entries; a null list throws.
    List<Integer> copy = new ArrayList<>(functions);
    frequentlyFunctions.clear();
    frequentlyFunctions.addAll(copy);
  }
  
  /**
   * Appends the id only if it is absent, which keeps the ids unique.
   */
  public void addFrequentlyFunction(Integer functionId) {
    if(!frequentlyFunctions.contains(functionId)) {
      frequentlyFunctions.add(functionId);
    }
  }
  
  public void removeFrequentlyFunction(Integer functionId) {
    // Because the argument is an Integer, List.remove(Object) is chosen: it removes the first
    // equal id, not the element at that index, and an absent id changes nothing.
    frequentlyFunctions.remove(functionId);
  }

  @Override
  public void copyFrom(FunctionConfig moneyConfig) {
    setFrequentlyFunctions(moneyConfig.getFrequentlyFunctions());
  }

  @Override
  public boolean isSpInit() {
    return isInitialized;
  }

  @Override
  public void spInitialized() {
    isInitialized = true;
  }

  @Override
  public void clear() {
    setFrequentlyFunctions(new ArrayList<>());
    isInitialized = false;
  }
}
