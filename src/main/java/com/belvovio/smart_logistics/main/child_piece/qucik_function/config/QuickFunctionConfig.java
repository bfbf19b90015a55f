/*
 * Contract for storing an ordered list of frequently used function ids plus an initialization
 * flag, with copy and reset.
 */
package com.belvovio.smart_logistics.main.child_piece.qucik_function.config;

import java.util.List;

public interface QuickFunctionConfig {
    List<Integer> getFrequentlyFunctions();
    void setFrequentlyFunctions(List<Integer> functions);

    void copyFrom(QuickFunctionConfig moneyConfig);

    boolean isSpInit();

    void spInitialized();

    void clear();
}
