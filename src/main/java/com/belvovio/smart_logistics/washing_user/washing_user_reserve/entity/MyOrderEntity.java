/*
 * Holds an order's selection as groups under one main module, where each group pairs a child
 * module with its clothes. addClothes and subClothes find an entry by matching the group's
 * childModule id to the argument's parentId, then the clothes id, and change that stored entry's
 * selectedNum in place. Subtracting removes entries that reach zero and groups left empty. The
 * count and money totals are computed fresh from the current groups on each call.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.entity;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto.ChildModuleDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto.ClothesModuleDto;

import java.util.ArrayList;
import java.util.List;

public class MyOrderEntity {
    public ChildModuleDto mainModule;
    /**
     * Starts empty, so the totals are 0 and getAllClothes returns an empty list until groups are
     * added.
     */
    public List<MyOrderDetailEntity> childModuleList = new ArrayList<>();

    public void clearClothes() {
        childModuleList.clear();;
    }

    /**
     * Only entries already present are incremented. An argument with no matching group or clothes
     * id changes nothing, and no new group or entry is created. If several entries share the id,
     * each one is incremented.
     */
    public void addClothes(ClothesModuleDto clothesModuleDto) {
        if (childModuleList != null) {
            for (MyOrderDetailEntity myOrderDetailEntity : childModuleList) {
                if (myOrderDetailEntity.childModule.id == clothesModuleDto.parentId) {
                    for (ClothesModuleDto clothes : myOrderDetailEntity.clothesModuleList) {
                        if (clothes.id == clothesModuleDto.id) {
                            clothes.selectedNum++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Decrements the matching entry. A count of 1 or less is set to 0 and the entry is removed.
     * Removals are collected and applied after each loop, because removing from a list while a
     * for-each walks it would throw ConcurrentModificationException.
     */
    public void subClothes(ClothesModuleDto clothesModuleDto) {
        if (childModuleList != null) {
            List<MyOrderDetailEntity> empty = new ArrayList<>();
            for (MyOrderDetailEntity myOrderDetailEntity : childModuleList) {
                List<ClothesModuleDto> emptyClothes = new ArrayList<>();
                if (myOrderDetailEntity.childModule.id == clothesModuleDto.parentId) {
                    for (ClothesModuleDto clothes : myOrderDetailEntity.clothesModuleList) {
                        if (clothes.id == clothesModuleDto.id) {
                            // At a count of 1, one more subtraction removes the entry instead of
                            // leaving it at zero.
                            if (clothes.selectedNum <= 1) {
                                emptyClothes.add(clothes);
                                clothes.selectedNum = 0;
                            }
                            else {
                                clothes.selectedNum--;
                            }
                        }
                    }
                    if (emptyClothes.size() > 0) {
                        for (ClothesModuleDto cdto : emptyClothes) {
                            myOrderDetailEntity.clothesModuleList.remove(cdto);
                        }
                    }
                }
                // This check runs for every group, not only the matched one, so any group that was
                // already empty is also pruned. For example, a group holding one entry at count 1
                // loses that entry and is then removed itself.
                if (myOrderDetailEntity.clothesModuleList.size() == 0) {
                    empty.add(myOrderDetailEntity);
                }
            }
            if (empty.size() > 0) {
                for (MyOrderDetailEntity detail : empty) {
                    childModuleList.remove(detail);
                }
            }
        }
    }

    /**
     * Adds up selectedNum across every group. Counts of 2 and 3 give 5.
     */
    public int getAllClothesCount() {
        int sum = 0;

        if (childModuleList != null && childModuleList.size() > 0) {
            for (MyOrderDetailEntity myOrderDetailEntity : childModuleList) {
                for (ClothesModuleDto clothesModuleDto : myOrderDetailEntity.clothesModuleList) {
                    sum += clothesModuleDto.selectedNum;
                }
            }
        }

        return sum;
    }

    /**
     * Flattens the groups in order into a new list. The list holds the same entry objects, so
     * changing a count through it changes this order.
     */
    public List<ClothesModuleDto> getAllClothes() {
        List<ClothesModuleDto> ret = new ArrayList<>();

        if (childModuleList != null && childModuleList.size() > 0) {
            for (MyOrderDetailEntity myOrderDetailEntity : childModuleList) {
                ret.addAll(myOrderDetailEntity.clothesModuleList);
            }
        }

        return ret;
    }

    /**
     * Sums price times count over all entries into an int. Entries priced 5 with count 2 and 8
     * with count 1 give 18.
     */
    public int getAllMoney() {
        int sum = 0;

        if (childModuleList != null && childModuleList.size() > 0) {
            for (MyOrderDetailEntity myOrderDetailEntity : childModuleList) {
                for (ClothesModuleDto clothesModuleDto : myOrderDetailEntity.clothesModuleList) {
                    sum += clothesModuleDto.price*clothesModuleDto.selectedNum;
                }
            }
        }

        return sum;
    }
}
