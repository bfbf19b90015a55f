/*
 * Shows the given cards in a ViewPager through BigOverlayAdapter, with a close button that removes
 * this piece. Tapping a card of type 5 opens AssetLossReasonPiece in box 0, and a successful
 * submission there closes this container as well.
 */
package com.belvovio.smart_logistics.main.child_piece.home.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.cardadapter.BigOverlayAdapter;
import com.belvovio.cardadapter.dto.CardInfoDto;
import com.belvovio.smart_logistics.R;

import java.util.List;

public class CardContainerPiece extends GuiPiece {


    /**
     * Cards passed in at construction; both the adapter and the click listener read this same
     * list.
     */
    private List<CardInfoDto> todayCard;
    private View close;
    private BigOverlayAdapter mCardAdapter;
    private ViewPager mCardVp;

    public CardContainerPiece(List<CardInfoDto> todayCard){
        this.todayCard = todayCard;
    }

    @Override
    public int layout() {
        return R.layout.card_container_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardContainerPiece.this.remove();
            }
        });

        mCardVp = (ViewPager) findViewById(R.id.viewpager);

        mCardVp.setCurrentItem(100000);
        mCardAdapter = new BigOverlayAdapter(getContext());
        mCardAdapter.setImgUrlsAndBindViewPager(mCardVp, todayCard, 3);
        mCardVp.setAdapter(mCardAdapter);
        // position is used directly as an index into todayCard, so it must lie within that list.
        mCardAdapter.setOnCardItemClickListener((position)->{
            CardInfoDto cardInfoDto = todayCard.get(position);
            // type 5: asset loss card, asks for the loss reason
            if(cardInfoDto.type==5) {
                // Only Result.OK, which AssetLossReasonPiece sends after a successful submit,
                // closes the container; any other result leaves it open.
                Boxes.getInstance().getBox(0).add(new AssetLossReasonPiece(cardInfoDto.cardWriteAssetLossVo), (result, relatedPiece) -> {
                   if(result==Result.OK){
                        CardContainerPiece.this.remove();
                   }
                });
            }

        });
    }

    @Override
    public boolean back() {
        return false;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }
}
