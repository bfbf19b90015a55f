/*
 * Loads weather on the network executor and delivers it on the UI executor. Gateway exceptions and
 * a null result share one failure path. isWorking is cleared inside the UI callback, after the
 * port has been told, and isWorking() lets callers check whether a request is still in flight.
 */
package com.belvovio.smart_logistics.main.child_piece.home.get_weather.interactor;

import com.belvovio.smart_logistics.main.child_piece.home.get_weather.dto.WeatherDto;
import com.belvovio.smart_logistics.main.child_piece.home.get_weather.gateway.GetWeatherGateway;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetWeatherUseCase {

    private volatile boolean isWorking = false;
    private GetWeatherGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private GetWeatherOutputPort outputPort;

    public GetWeatherUseCase(GetWeatherGateway gateway, GetWeatherOutputPort outputPort) {
        this.gateway = gateway;
        this.taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        this.responseHandler = ExecutorProvider.getInstance().uiExecutor();
        this.outputPort = outputPort;
    }

    public void getWeatherInfo(String key, String cityCode) {
        if (isWorking) {
            return;
        }
        isWorking = true;
        responseHandler.execute(() -> outputPort.startWeatherRequesting());

        taskExecutor.submit(() -> {
            WeatherDto result;
            try {
                result = gateway.getWeatherInfo(key, cityCode);
            } catch (Exception e) {
                result = null;
            }
            // Copied into an effectively final local so the lambdas below can capture it.
            WeatherDto dto = result;
            if (dto != null) {
                responseHandler.execute(() -> {
                    outputPort.getWeatherSuccess(dto);
                    // The flag is cleared after the callback, so a new request started from inside
                    // getWeatherSuccess is ignored.
                    isWorking = false;
                });
            } else {
                responseHandler.execute(() -> {
                    // The failure message is always empty, whether the gateway returned null or
                    // threw.
                    outputPort.getWeatherFail("");
                    isWorking = false;
                });
            }
        });
    }

    public boolean isWorking() {
        return isWorking;
    }
}
