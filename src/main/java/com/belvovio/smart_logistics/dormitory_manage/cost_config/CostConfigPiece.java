/*
 * Supplies R.layout.cost_config_piece as its layout and adds no other behaviour to GuiPiece.
 */
package com.belvovio.smart_logistics.dormitory_manage.cost_config;

import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.R;

/**
 * 费用配置
 */
public class CostConfigPiece extends GuiPiece {
    @Override
    public int layout() {
        return R.layout.cost_config_piece;
    }
}
