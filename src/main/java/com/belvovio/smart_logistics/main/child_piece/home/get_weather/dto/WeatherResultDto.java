/*
 * Top-level weather reply; the gateway reads only the first entry of lives.
 */
package com.belvovio.smart_logistics.main.child_piece.home.get_weather.dto;

import java.util.List;

public class WeatherResultDto {
    public String count;
    public String info;
    public List<WeatherDto> lives;
    public String status;
}
