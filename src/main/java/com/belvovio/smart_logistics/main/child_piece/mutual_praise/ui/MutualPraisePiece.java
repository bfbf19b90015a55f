/*
 * Declares a GuiPiece whose layout() returns 0 and that adds nothing else.
 */
package com.belvovio.smart_logistics.main.child_piece.mutual_praise.ui;

import com.syvotro.android.block.gui.GuiPiece;

public class MutualPraisePiece extends GuiPiece {
    @Override
    public int layout() {
        return 0;
    }
}
