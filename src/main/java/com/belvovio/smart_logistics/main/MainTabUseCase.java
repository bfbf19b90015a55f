/*
 * Keeps registered tab listeners and sends each changeMainTab call to all of them. Listeners are
 * added and removed around their page lifetime.
 */
package com.belvovio.smart_logistics.main;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MainTabUseCase implements MainTabInputPort {

    /**
     * A copy-on-write list lets registration change while a broadcast is running.
     */
    private final List<MainTabOutputPort> outputPorts = new CopyOnWriteArrayList<>();

    @Override
    public void addOutputPort(MainTabOutputPort outputPort) {
        this.outputPorts.add(outputPort);
    }

    @Override
    public void removeOutputPort(MainTabOutputPort outputPort) {
        // A null argument is ignored.
        if (outputPort != null) {
            this.outputPorts.remove(outputPort);
        }
    }

    @Override
    public void changeMainTab(MainTab tab) {
        // Walks the list backwards, so the newest listener is notified first.
        for (int i = this.outputPorts.size() - 1; i >= 0; i = i - 1) {
            MainTabOutputPort outputPort = this.outputPorts.get(i);
            outputPort.mainTabChanged(tab);
        }
    }

}
