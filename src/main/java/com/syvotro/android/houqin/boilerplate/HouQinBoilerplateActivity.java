/*
 * Activity that, after the base onCreate, installs an HqOssKeyGateway on ImageLoader through its
 * static setter, replacing any gateway set earlier.
 */
package com.syvotro.android.houqin.boilerplate;

import android.os.Bundle;

import com.syvotro.android.boilerplate.BoilerplateActivity;
import com.syvotro.android.image_loader.ImageLoader;
import com.syvotro.android.image_loader.get_image_data.gateway.oss_image.HqOssKeyGateway;

public class HouQinBoilerplateActivity extends BoilerplateActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageLoader.setOssKeyGateway(new HqOssKeyGateway());
    }
}
