/*
 * GUI piece whose only behaviour is to supply the rule_config_piece layout.
 */
package com.belvovio.smart_logistics.dormitory_manage.rule_config;

import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.R;

public class RuleConfigPiece extends GuiPiece {
    @Override
    public int layout() {
        return R.layout.rule_config_piece;
    }

}
