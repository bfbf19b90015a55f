/*
 * Callback that receives each barcode a scanner input port forwards.
 */
package com.belvovio.smart_logistics.barcode.interactor;

public interface ScannerOutputPort {
    void scanResult(String barcode);
}
