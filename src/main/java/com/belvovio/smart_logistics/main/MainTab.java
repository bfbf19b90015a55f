/*
 * Names the three bottom tabs that other code may request.
 */
package com.belvovio.smart_logistics.main;

public enum MainTab {
    Home,
    Function,
    Mine
}
