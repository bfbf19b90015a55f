/*
 * Inflates the empty-state layout into this LinearLayout and fills its two text lines once, at
 * construction, from the two title arguments.
 */
package com.belvovio.smart_logistics.vehicle_dossier.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovio.smart_logistics.R;

/**
 * @Description: 空view
 */
public class VehicleDossierEmptyView extends LinearLayout {
    private TextView tvTitle1, tvTitle2;

    public VehicleDossierEmptyView(Context context, String title1, String title2) {
        super(context);
        // attachToRoot is true, so the inflated views become children of this view and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.vehicle_dossier_empty_view, this, true);
        tvTitle1 = findViewById(R.id.title1);
        tvTitle1.setText(title1);
        tvTitle2 = findViewById(R.id.title2);
        tvTitle2.setText(title2);
    }
}
