/*
 * Shows one message's title, time and content on a full screen piece and sends a read call for it
 * when shown. onCreateView binds the header and fields from the MessageItem given to the
 * constructor and builds the ReadDetailUsecase; onShown then passes the item's messageId to it, so
 * onCreateView must have run before onShown.
 */
package com.belvovio.smart_logistics.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.message.gateway.ReadDetailGateway;
import com.belvovio.smart_logistics.message.respone.MessagesRespone;
import com.belvovio.smart_logistics.message.usecase.ReadDetailUsecase;
import com.belvovio.smart_logistics.util.DensityUtils;

public class MessageDetailPiece extends GuiPiece {

    private MessagesRespone.MessageItem messageItem;

    public MessageDetailPiece(MessagesRespone.MessageItem messageItem) {
        this.messageItem = messageItem;
    }

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private TextView title, time, content;
    private ReadDetailUsecase readDetailUsecase;

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        // Sizes the top spacer to the status bar height so the header sits below it.
        params.height = DensityUtils.getStatusBarHeight(this.getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(view -> {
            remove();
        });

        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("消息详情");

        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(view -> {
            // Home goes through the app-wide AppContext.userTokenInvalidInputPort instead of
            // removing this piece.
            AppContext.userTokenInvalidInputPort.goHome();
        });

        title = findViewById(R.id.title);
        time = findViewById(R.id.time);
        content = findViewById(R.id.content);

        title.setText(messageItem.title);
        // Formatted with the same TimeStringUtils call as the list rows, so both screens show
        // matching times.
        time.setText(TimeStringUtils.getNewChatTime(messageItem.recordTime));
        content.setText(messageItem.content);

        readDetailUsecase = new ReadDetailUsecase(new ReadDetailGateway());
    }

    @Override
    public void onShown() {
        super.onShown();
        // Called from every onShown, so showing this piece again sends the read call again.
        readDetailUsecase.read(messageItem.messageId);
    }

    @Override
    public int layout() {
        return R.layout.message_detail;
    }

    @Override
    public boolean back() {
        return true;
    }
}
