/*
 * UI callbacks for the weather request: startWeatherRequesting first, then getWeatherSuccess with
 * the report or getWeatherFail.
 */
package com.belvovio.smart_logistics.main.child_piece.home.get_weather.interactor;

import com.belvovio.smart_logistics.main.child_piece.home.get_weather.dto.WeatherDto;

public interface GetWeatherOutputPort {
    void startWeatherRequesting();

    void getWeatherFail(String errorMessage);

    void getWeatherSuccess(WeatherDto data);
}
