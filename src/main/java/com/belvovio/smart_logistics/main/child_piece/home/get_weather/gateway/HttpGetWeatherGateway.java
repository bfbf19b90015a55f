/*
 * Queries the AMap weather web service, passing the key and city code as request parameters. It
 * parses the reply into a result DTO and returns the first live report, or null when the call
 * fails or holds no reports.
 */
package com.belvovio.smart_logistics.main.child_piece.home.get_weather.gateway;

import com.belvovio.smart_logistics.main.child_piece.home.get_weather.dto.WeatherDto;
import com.belvovio.smart_logistics.main.child_piece.home.get_weather.dto.WeatherResultDto;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetWeatherGateway implements GetWeatherGateway {

    public static final String API = "https://restapi.amap.com/v3/weather/weatherInfo";

    @Override
    public WeatherDto getWeatherInfo(String key, String cityCode) {
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("city", cityCode);
        // Posts through getHttpTool() with the full URL and a parameter map, not through a
        // relative endpoint.
        StringResponse httpResponse = HttpTools.getInstance().getHttpTool().post(API, params);
        ZysHttpResponse<WeatherResultDto> response = ZysApiUtil.parseResponse(httpResponse, WeatherResultDto.class);
        // Only the first report is returned. For example, a lives list of size 0 gives null, which
        // the use case then reports as a failure.
        if (response.success && response.data != null && response.data.lives.size() > 0) {
            return response.data.lives.get(0);
        } else {
            return null;
        }
    }
}
