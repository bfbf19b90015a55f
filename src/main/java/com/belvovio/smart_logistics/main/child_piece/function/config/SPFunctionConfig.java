/*
 * Persists the frequently used function ids and the initialized flag in the shop_display_config
 * SharedPreferences file, with a MemoryFunctionConfig as a cache. The constructor loads the stored
 * id list into the cache. Reads come from the cache, and each write updates the cache first and
 * then saves asynchronously with apply(). The initialized flag is not loaded at construction, so
 * isSpInit checks the cache first and falls back to the stored value.
 */
package com.belvovio.smart_logistics.main.child_piece.function.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SPFunctionConfig implements FunctionConfig {
  private static final String KEY_FUNCTION_FREQUENTLY_FUNCTIONS = "function_frequently_functions";
  private static final String KEY_FUNCTION_IS_INITIALIZED = "function_is_initialized";
  private MemoryFunctionConfig memoryShopDisplayConfig;
  private SharedPreferences sharedPreferences;

  public SPFunctionConfig(Context context) {
    sharedPreferences = context.getSharedPreferences("shop_display_config", Context.MODE_PRIVATE);
    memoryShopDisplayConfig = new MemoryFunctionConfig();

    String hiddenShopsStr = sharedPreferences.getString(KEY_FUNCTION_FREQUENTLY_FUNCTIONS, "");
    List<Integer> functions = new ArrayList<>();
    // The ids are stored joined by commas, so "3,7" gives [3, 7]. An empty string gives an empty
    // list, and a non-numeric part throws NumberFormatException.
    if(!TextUtils.isEmpty(hiddenShopsStr)) {
      String[] split = hiddenShopsStr.split(",");
      for(String hiddenShopId : split) {
        functions.add(Integer.parseInt(hiddenShopId));
      }
    }
    memoryShopDisplayConfig.setFrequentlyFunctions(functions);
  }

  @Override
  public List<Integer> getFrequentlyFunctions() {
    return memoryShopDisplayConfig.getFrequentlyFunctions();
  }

  @Override
  public void setFrequentlyFunctions(List<Integer> functions) {
    memoryShopDisplayConfig.setFrequentlyFunctions(functions);

    StringBuffer functionsStringBuffer = new StringBuffer();
    // Builds "3,7," for [3, 7], then drops the trailing comma; an empty list stores an empty
    // string.
    for(Integer modelId : functions){
      functionsStringBuffer.append(modelId+",");
    }
    String hiddenShopsStr;
    if(functionsStringBuffer.length()>0) {
      hiddenShopsStr = functionsStringBuffer.substring(0, functionsStringBuffer.length() - 1);
    } else {
      hiddenShopsStr = "";
    }
    sharedPreferences.edit().putString(KEY_FUNCTION_FREQUENTLY_FUNCTIONS, hiddenShopsStr).apply();
  }

  @Override
  public void copyFrom(FunctionConfig moneyConfig) {
    setFrequentlyFunctions(moneyConfig.getFrequentlyFunctions());
  }

  @Override
  public boolean isSpInit() {
    if(memoryShopDisplayConfig.isSpInit()) {
      return true;
    }
    return sharedPreferences.getBoolean(KEY_FUNCTION_IS_INITIALIZED, false);
  }

  @Override
  public void spInitialized() {
    memoryShopDisplayConfig.spInitialized();
    sharedPreferences.edit().putBoolean(KEY_FUNCTION_IS_INITIALIZED, true).apply();
  }

  @Override
  public void clear() {
    // Resets the cache and both stored keys, so isSpInit returns false afterwards.
    memoryShopDisplayConfig.clear();
    sharedPreferences.edit().putString(KEY_FUNCTION_FREQUENTLY_FUNCTIONS, "").apply();
    sharedPreferences.edit().putBoolean(KEY_FUNCTION_IS_INITIALIZED, false).apply();
  }
  
}
