/*
 * A bottom panel that asks for one line of text with an optional title, hint and empty-input
 * message. The close button ends it with Result.CANCEL and no value. The confirm button either
 * shows a toast and stays open when the trimmed text is empty, or removes the panel with Result.OK
 * and the trimmed text.
 */
package com.belvovio.smart_logistics.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.ToastCompat;

public class InputTextBottomPiece extends GuiPiece {
  private TextView tvTitle;
  private String title;
  private String hint;
  private String alert;
  private EditText content;
  private View close;
  private View single_bt;


  @Override
  public int layout() {
    return R.layout.input_text_bottom_piece;
  }

  /**
   * With this constructor title, hint and alert stay null, so the layout's own title and hint
   * remain and the default toast text is used.
   */
  public InputTextBottomPiece() {
  }

  public InputTextBottomPiece(String title, String hint, String alert) {
    this.title = title;
    this.hint = hint;
    this.alert = alert;
  }

  @Override
  public void onCreateView(ViewGroup container, Context context) {
    super.onCreateView(container, context);
    tvTitle = (TextView) findViewById(R.id.input_text_bottom_piece_title);
    close = findViewById(R.id.close);
    close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        InputTextBottomPiece.this.remove(Result.CANCEL);
      }
    });
    single_bt = findViewById(R.id.single_bt);
    single_bt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Input made only of spaces trims to an empty string and is rejected; a null or empty
        // alert falls back to the built-in message.
        if (TextUtils.isEmpty(content.getText().toString().trim())){
          ToastCompat.makeText(getContext(), TextUtils.isEmpty(alert) ? "请输入拒绝理由" : alert, Toast.LENGTH_SHORT).show();
          return;
        }
        // The text is trimmed again here, so the value handed back never has leading or trailing
        // whitespace.
        InputTextBottomPiece.this.remove(Result.OK, content.getText().toString().trim());
      }
    });
    // The confirm listener only reads content when clicked, after this lookup has already run.
    content = (EditText) findViewById(R.id.content);
    // The title and hint are only set when non-empty, so otherwise the layout's defaults stay
    // visible.
    if (!TextUtils.isEmpty(title)) {
      tvTitle.setText(title);
    }
    if (!TextUtils.isEmpty(hint)) {
      content.setHint(hint);
    }
  }

  @Override
  public boolean isExclusive() {
    return false;
  }


  @Override
  public boolean back() {
    return false;
  }
}
