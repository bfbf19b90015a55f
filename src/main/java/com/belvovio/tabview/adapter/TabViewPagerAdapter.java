package com.belvovio.tabview.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.syvotro.android.block.gui.GuiBox;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.GuiTable;

import java.util.ArrayList;
import java.util.List;

public class TabViewPagerAdapter extends PagerAdapter {
    private List<GuiPiece> pieces = new ArrayList<>();
    private SparseArray<GuiBox> boxes = new SparseArray<>();


    @Override
    public int getCount() {
        return pieces.size();
    }

    public List<GuiPiece> getDataList() {return pieces;}


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        int page = ((Integer) object).intValue();
        for (int i = 0; i < pieces.size(); i++) {
            GuiPiece guiPiece = pieces.get(i);
            View pieceView = guiPiece.getView();
            if (pieceView != null) {
                if (pieceView.equals(view)) {
                    if (i == page) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (boxes.indexOfKey(position) >= 0) {
            GuiBox box = boxes.get(position);
            box.setTable(new GuiTable(container));
        } else {
            GuiBox box = new GuiBox(container);
            box.add(pieces.get(position));
            boxes.put(position, box);
        }

        return Integer.valueOf(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (boxes.indexOfKey(position) >= 0) {
            boxes.get(position).remove(pieces.get(position));
            boxes.remove(position);
        }
    }

    public void addPiece(GuiPiece piece) {
        pieces.add(piece);
    }

    public void addPieces(List<GuiPiece> pieces) {
        if (pieces != null) {
            this.pieces.addAll(pieces);
        }
    }
}
