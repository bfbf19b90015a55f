/*
 * Groups the meal items shown on a card, each with picture, name, description, meal period, date
 * and shop.
 */
package com.belvovio.cardadapter.dto;

import java.util.ArrayList;
import java.util.List;

public class CardMealInfoDto {
    /**
     * Starts as an empty list, so a new object can be iterated without a null check.
     */
    public List<CardMealFood> foods = new ArrayList<>();

    /**
     * Being an inner, non-static class, each CardMealFood needs an enclosing CardMealInfoDto
     * instance to be created.
     */
    public class CardMealFood {
        /**
         * 餐品url
         */
        public String foodUrl;
        /**
         * 餐品名
         */
        public String foodName;
        /**
         * 餐品描述
         */
        public String foodDescription;
        /**
         * 下单的餐期名
         */
        public String dinnerName;
        /**
         * 展示的日期
         */
        public Long showDate;
        /**
         * 供应商名
         */
        public String shopName;
    }
}
