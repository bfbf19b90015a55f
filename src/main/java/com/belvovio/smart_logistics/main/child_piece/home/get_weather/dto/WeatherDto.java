/*
 * Holds one live weather report, with every field, including temperature and humidity, kept as a
 * string.
 */
package com.belvovio.smart_logistics.main.child_piece.home.get_weather.dto;

public class WeatherDto {
    public String adcode ;
    public String city ;
    public String humidity ;
    public String province ;
    public String reporttime ;
    public String temperature ;
    public String weather ;
    public String winddirection ;
    public String windpower ;
}
