/*
 * Shows a dialog that lets the user toggle facilities in a three-column grid while editing a copy
 * of the caller's list, so nothing reaches that list until confirm. The constructor makes the copy
 * by Java serialization. onCreateView then finds the views, binds the copy to the grid adapter and
 * wires the two buttons, in that order, since the later steps use the views found first. Confirm
 * replaces the caller's list contents with the edited copies and closes with Result.OK, while
 * cancel closes without touching the list.
 */
package com.belvovio.select_facility_dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.BackgroundType;
import com.syvotro.android.block.gui.GuiBox;
import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.select_facility_dialog.R;
import com.belvovio.select_facility_dialog.adapter.SelectFacilityDialogAdapter;
import com.belvovio.select_facility_dialog.model.FacilityModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class SelectFacilityDialog extends GuiPiece {

    private ImageView ivSelectfacilityDialogCancle;
    private RecyclerView recycleviewSelectfacilityDialog;
    private SelectFacilityDialogAdapter selectFacilityDialogAdapter;
    private GridLayoutManager gridLayoutManager;
    private TextView tvSelectfacilityDialogDetermine;
    private TextView iv_select_facility_dialog_title;

    /**
     * data is the caller's list and is written only on confirm. displayData is the working copy
     * that the grid shows and whose items the adapter toggles.
     */
    private List<FacilityModel> data, displayData;
    private String title;

    public SelectFacilityDialog(String title, List<FacilityModel> data) {
        this.title = title;
        this.data = data;
        try {
            // Requires the list and its elements to be serializable. If copying throws, the trace
            // is printed and displayData stays null.
            displayData = deepCopy(data);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int layout() {
        return R.layout.select_facility_dialog;
    }

    @Override
    public BackgroundType getBackgroundType(GuiBox container) {
        return BackgroundType.Translucent;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup viewGroup, Context context) {
        super.onCreateView(viewGroup, context);

        initView();

        initData();

        initListener();
    }

    private void initView() {
        ivSelectfacilityDialogCancle = findViewById(R.id.iv_select_facility_dialog_cancle);
        recycleviewSelectfacilityDialog = findViewById(R.id.recycleview_select_facility_dialog);
        tvSelectfacilityDialogDetermine = findViewById(R.id.tv_select_facility_dialog_determine);
        iv_select_facility_dialog_title = findViewById(R.id.iv_select_facility_dialog_title);
        iv_select_facility_dialog_title.setText(title);
    }

    private void initData() {
        // 纵向三列
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recycleviewSelectfacilityDialog.setLayoutManager(gridLayoutManager);
        recycleviewSelectfacilityDialog.setHasFixedSize(true);
        selectFacilityDialogAdapter = new SelectFacilityDialogAdapter(getContext());
        recycleviewSelectfacilityDialog.setAdapter(selectFacilityDialogAdapter);
        // The adapter keeps this reference, so each toggle changes the copy and not the caller's
        // objects.
        selectFacilityDialogAdapter.setData(displayData);
    }

    private void initListener() {
        ivSelectfacilityDialogCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remove();
            }
        });

        tvSelectfacilityDialogDetermine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectFacilityDialogAdapter != null) {
                    // Clearing and refilling in place, rather than reassigning, lets every holder
                    // of the caller's list see the result, so that list must be mutable. Example:
                    // the caller has [A unselected, B selected] and the user taps A. After confirm
                    // the list holds the two copies, with A now selected.
                    data.clear();
                    data.addAll(displayData);
                    remove(Result.OK);
                }
            }
        });
    }

    /**
     * Writes the whole list to a byte buffer and reads it back, giving a new list whose elements
     * are new objects as well.
     */
    private <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        return (List<T>) in.readObject();
    }
}
