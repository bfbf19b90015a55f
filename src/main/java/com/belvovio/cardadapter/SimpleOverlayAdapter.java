/*
 * Supplies the card view for BaseOverlayPageAdapter by inflating the shared card layout with the
 * Context it keeps.
 */
package com.belvovio.cardadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The home screen's card stack, using the shared card page layout.
 */
public class SimpleOverlayAdapter extends BaseOverlayPageAdapter {

    private final Context context;

    public SimpleOverlayAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected View itemView() {
        // Each call inflates a fresh view, and because there is no parent the root's layout_
        // attributes are not applied.
        return LayoutInflater.from(context).inflate(R.layout.big_item_viewpager, null);
    }
}
