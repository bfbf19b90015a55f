/*
 * Holds the EditText that shows one entered digit in the verification screen's horizontal digit
 * list.
 */
package com.syvotro.android.face.face_engine.verify_identity.ui;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.face.face_engine.R;

public class NumberViewHolder extends RecyclerView.ViewHolder {

    public EditText numberText;

    public NumberViewHolder(View itemView) {
        super(itemView);
        numberText = itemView.findViewById(R.id.item_number_text);
    }
}
