/*
 * Holds the frequently used function ids and an initialized flag in memory only. The list object
 * is created once and is never reassigned in this class. setFrequentlyFunctions clears and refills
 * that same list, so any list returned earlier by getFrequentlyFunctions shows later changes.
 * clear empties the list and resets the flag.
 */
package com.belvovio.smart_logistics.main.child_piece.qucik_function.config;

import java.util.ArrayList;
import java.util.List;

public class MemoryQuickFunctionConfig implements QuickFunctionConfig {
    private List<Integer> frequentlyFunctions = new ArrayList<>();

    private boolean isInitialized;

    @Override
    public List<Integer> getFrequentlyFunctions() {
        return frequentlyFunctions;
    }

    @Override
    public void setFrequentlyFunctions(List<Integer> functions) {
        // The argument is copied before clearing, so passing this object's own list (for example
        // through copyFrom on itself) refills it instead of emptying it.
        List<Integer> copy = new ArrayList<>(functions);
        frequentlyFunctions.clear();
        frequentlyFunctions.addAll(copy);
    }

    public void addFrequentlyFunction(Integer functionId) {
        if (!frequentlyFunctions.contains(functionId)) {
            // New ids go to the front, so the most recently added comes first. An id that is
            // already present keeps its place.
            frequentlyFunctions.add(0, functionId);
        }
    }

    public void removeFrequentlyFunction(Integer functionId) {
        // Because the argument is an Integer, this removes by value, not by index. An absent id
        // leaves the list unchanged.
        frequentlyFunctions.remove(functionId);
    }

    @Override
    public void copyFrom(QuickFunctionConfig moneyConfig) {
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
