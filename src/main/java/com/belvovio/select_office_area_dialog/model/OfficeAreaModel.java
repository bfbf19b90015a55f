/*
 * Five node classes, one per tree depth, nested from OfficeAreaModel down to RoomAreaListBean; the
 * adapter picks view types 1 to 5 by class.
 */
package com.belvovio.select_office_area_dialog.model;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class OfficeAreaModel extends OfficeAreaBaseNode{
    public static class RoomAreaListBeanXXX extends OfficeAreaBaseNode{

        public static class RoomAreaListBeanXX extends OfficeAreaBaseNode {

            public static class RoomAreaListBeanX extends OfficeAreaBaseNode {

                public static class RoomAreaListBean extends OfficeAreaBaseNode {
                    /**
                     * Returning null children makes this the leaf level.
                     */
                    @Override
                    public List<BaseNode> getChildNode() {
                        return null;
                    }
                }
            }
        }
    }

}
