/*
 * Data holder for one special item: its id, type, name and supplier id, with getters and setters.
 * RoomItemConfigPiece turns each item into a selectable label using its id and name.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.room_item_special;

public class ItemSpecialDto {
    int goodsUniqueId;
    int goodsUniqueType;//物品类别 2房间物品特色
    /**
     * Package-private, so RoomItemConfigPiece reads this field directly as well as through the
     * getter.
     */
    String goodsUniqueName;
    int supplierId;

    public int getGoodsUniqueId() {
        return goodsUniqueId;
    }

    public void setGoodsUniqueId(int goodsUniqueId) {
        this.goodsUniqueId = goodsUniqueId;
    }

    public int getGoodsUniqueType() {
        return goodsUniqueType;
    }

    public void setGoodsUniqueType(int goodsUniqueType) {
        this.goodsUniqueType = goodsUniqueType;
    }

    public String getGoodsUniqueName() {
        return goodsUniqueName;
    }

    public void setGoodsUniqueName(String goodsUniqueName) {
        this.goodsUniqueName = goodsUniqueName;
    }

    public int getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }
}
