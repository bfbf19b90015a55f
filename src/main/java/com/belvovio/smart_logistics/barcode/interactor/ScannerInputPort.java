/*
 * Accepts scanned barcodes and registers or unregisters the output ports that receive them.
 */
package com.belvovio.smart_logistics.barcode.interactor;

public interface ScannerInputPort {
    void scanResult(String barcode);
    void addOutput(ScannerOutputPort outputPort);
    void removeOutput(ScannerOutputPort outputPort);
}
