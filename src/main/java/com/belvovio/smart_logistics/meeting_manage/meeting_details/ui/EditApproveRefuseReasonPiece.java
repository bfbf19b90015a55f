/*
 * Reuses the bottom text input piece with a refusal title, hint and prompt, and keeps its EditText
 * so the reason can be read after the piece closes.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.widget.InputTextBottomPiece;

/**
 * Asks the approver for the reason of a refusal. It closes with Result.OK only when a reason was
 * entered; the caller then reads it with getRefuseContent.
 */
public class EditApproveRefuseReasonPiece extends InputTextBottomPiece {

    private EditText content;

    public EditApproveRefuseReasonPiece() {
        super("拒绝理由", "请输入拒绝理由", "请输入拒绝理由");
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        // The field is only looked up once the parent has built its view; calling getRefuseContent
        // before onCreateView would dereference a null field.
        content = findViewById(R.id.content);
    }

    /**
     * The entered reason, trimmed.
     */
    public String getRefuseContent() {
        // For example, "  busy  " returns "busy", and input made only of whitespace returns "".
        return content.getText().toString().trim();
    }
}
