/*
 * Forwards each scanned barcode to every registered output port, held in a copy-on-write list.
 */
package com.belvovio.smart_logistics.barcode.interactor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScannerUseCase implements ScannerInputPort {

    List<ScannerOutputPort> outputPortList = new CopyOnWriteArrayList<>();

    @Override
    public void addOutput(ScannerOutputPort outputPort) {
        outputPortList.add(outputPort);
    }

    @Override
    public void removeOutput(ScannerOutputPort outputPort) {
        outputPortList.remove(outputPort);
    }

    @Override
    public void scanResult(String barcode) {
        // Counts down from the last index, so the most recently added port hears first; a port
        // added twice is called twice.
        for (int i = outputPortList.size() - 1; i >= 0; i-- ) {
            outputPortList.get(i).scanResult(barcode);
        }
    }
}
