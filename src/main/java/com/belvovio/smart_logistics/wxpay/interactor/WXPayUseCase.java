package com.belvovio.smart_logistics.wxpay.interactor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXPayUseCase implements WXPayInputPort{

    private List<WXPayOutputPort> outputPorts = new CopyOnWriteArrayList<>();


    @Override
    public void addOutputPort(WXPayOutputPort outputPort) {
        outputPorts.add(outputPort);
    }

    @Override
    public void removeOutputPort(WXPayOutputPort outputPort) {
        outputPorts.remove(outputPort);
    }

    @Override
    public void wxpayResult(int result) {
        for (WXPayOutputPort outputPort: outputPorts) {
            outputPort.wxpayResult(result);
        }
    }
}
