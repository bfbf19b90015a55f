/*
 * Stores the frequently used function ids and the initialized flag in a private SharedPreferences
 * file, with a MemoryQuickFunctionConfig as an in-memory cache. The constructor loads the stored
 * comma-separated id string into the cache once. After that, reads come only from memory, while
 * each write updates memory first and then stores the new value with apply. The initialized flag
 * counts as set when either the cache or the stored preference says so.
 */
package com.belvovio.smart_logistics.main.child_piece.qucik_function.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SPQuickFunctionConfig implements QuickFunctionConfig {
    private static final String KEY_QUICK_FUNCTION_FREQUENTLY_FUNCTIONS = "quick_function_frequently_functions";
    private static final String KEY_QUICK_FUNCTION_IS_INITIALIZED = "quick_function_is_initialized";

    private MemoryQuickFunctionConfig memoryQuickFunctionConfig;

    private SharedPreferences sharedPreferences;

    public SPQuickFunctionConfig(Context context) {
        sharedPreferences = context.getSharedPreferences("quick_function_config", Context.MODE_PRIVATE);
        memoryQuickFunctionConfig = new MemoryQuickFunctionConfig();

        String hiddenShopsStr = sharedPreferences.getString(KEY_QUICK_FUNCTION_FREQUENTLY_FUNCTIONS, "");
        List<Integer> functions = new ArrayList<>();

        // A missing or empty entry yields an empty list, while "3,7,12" becomes [3, 7, 12]. A
        // field that is not a number makes parseInt throw, and the constructor then fails.
        if (!TextUtils.isEmpty(hiddenShopsStr)) {
            String[] fields = hiddenShopsStr.split(",");
            for (String hiddenShopId : fields) {
                functions.add(Integer.parseInt(hiddenShopId));
            }
        }

        memoryQuickFunctionConfig.setFrequentlyFunctions(functions);
    }

    @Override
    public List<Integer> getFrequentlyFunctions() {
        return memoryQuickFunctionConfig.getFrequentlyFunctions();
    }

    @Override
    public void setFrequentlyFunctions(List<Integer> functions) {
        // Memory is updated before the string is built and stored, so getFrequentlyFunctions
        // returns the new list right away.
        memoryQuickFunctionConfig.setFrequentlyFunctions(functions);

        StringBuffer functionsStringBuffer = new StringBuffer();
        for (Integer modelId : functions) {
            functionsStringBuffer.append(modelId + ",");
        }

        String hiddenShopsStr;

        // Every id is followed by a comma, so the last character is cut off. For example, [3, 7]
        // builds "3,7," and stores "3,7". An empty list stores an empty string, which the
        // constructor reads back as no ids.
        if (functionsStringBuffer.length() > 0) {
            hiddenShopsStr = functionsStringBuffer.substring(0,
                    functionsStringBuffer.length() - 1);
        } else {
            hiddenShopsStr = "";
        }

        sharedPreferences.edit().putString(KEY_QUICK_FUNCTION_FREQUENTLY_FUNCTIONS, hiddenShopsStr).apply();
    }

    @Override
    public void copyFrom(QuickFunctionConfig moneyConfig) {
        setFrequentlyFunctions(moneyConfig.getFrequentlyFunctions());
    }

    @Override
    public boolean isSpInit() {
        // The memory flag starts out false each time this object is built, so after a restart the
        // stored preference decides.
        if (memoryQuickFunctionConfig.isSpInit()) return true;
        return sharedPreferences.getBoolean(KEY_QUICK_FUNCTION_IS_INITIALIZED, false);
    }

    @Override
    public void spInitialized() {
        memoryQuickFunctionConfig.spInitialized();
        sharedPreferences.edit().putBoolean(KEY_QUICK_FUNCTION_IS_INITIALIZED, true).apply();
    }

    @Override
    public void clear() {
        // Resets the cache and both stored entries, each written by its own apply call.
        memoryQuickFunctionConfig.clear();
        sharedPreferences.edit().putString(KEY_QUICK_FUNCTION_FREQUENTLY_FUNCTIONS, "").apply();
        sharedPreferences.edit().putBoolean(KEY_QUICK_FUNCTION_IS_INITIALIZED, false).apply();
    }
}
