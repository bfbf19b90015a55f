/*
 * Fetches the current weather for one city code using the given key, as a single report.
 */
package com.belvovio.smart_logistics.main.child_piece.home.get_weather.gateway;

import com.belvovio.smart_logistics.main.child_piece.home.get_weather.dto.WeatherDto;

public interface GetWeatherGateway {
    WeatherDto getWeatherInfo(String key, String cityCode);
}
