/*
 * Checks that the bundled province list parses into a three-level tree of provinces, cities and
 * districts. The test reads the raw asset bytes, lets Gson build the typed list, and looks up one
 * district by list positions to pin its names and codes. It then walks every branch to check that
 * each child's code starts with its parent's code prefix.
 */
package com.belvovio.smart_logistics.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The province list as MainActivity reads it from the assets and as the dormitory-area picker
 * (AreaAddPiece) indexes it: province, then its city, then the city's district.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProvinceUtilsTest {

    @Test
    public void theAreaPickerFindsProvinceCityAndDistrictByTheirPositions() {
        String json = new String(ProvinceUtils.readAssets(RuntimeEnvironment.getApplication(), "province.json"));
        // The anonymous TypeToken subclass carries the full List<Province> type to Gson, because a
        // plain List.class would lose the element type to erasure.
        List<Province> provinces = new Gson().fromJson(json, new TypeToken<List<Province>>() {
        }.getType());

        // The positions 18, 2 and 3 are the indexes the picker hands back, so any reordering of
        // the asset moves a different district under them.
        Province province = provinces.get(18);
        Province.City city = province.getCityList().get(2);
        Province.Area area = city.getAreaList().get(3);
        assertEquals("广东省-深圳市-宝安区", province.getName() + "-" + city.getName() + "-" + area.getName());
        assertEquals("440000/440300/440306", province.getCode() + "/" + city.getCode() + "/" + area.getCode());

        // Every district sits under the city and province its code names.
        for (Province p : provinces) {
            assertFalse(p.getCityList().isEmpty());
            for (Province.City c : p.getCityList()) {
                // A city shares the first two digits of its province's code, e.g. province 440000
                // gives the prefix "44" and city 440300 starts with it.
                assertTrue(c.getCode().startsWith(p.getCode().substring(0, 2)));
                for (Province.Area a : c.getAreaList()) {
                    // A district shares four digits with its city, e.g. city 440300 gives the
                    // prefix "4403" and district 440306 matches it.
                    assertTrue(a.getCode().startsWith(c.getCode().substring(0, 4)));
                }
            }
        }
    }
}
