package com.fenritec.ylxjshop.mvp.ui.order.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a list with several item types. getDatas() always returns the same list, so an adapter
 * built on it sees later clearAll/add calls once notified.
 */
public class MultipleTypeDataHelper {
    private final List<MultipleTypeData> datas = new ArrayList<>();

    public List<MultipleTypeData> getDatas() {
        return datas;
    }

    public void add(int type, Object data) {
        datas.add(new MultipleTypeData(type, data));
    }

    public void clearAll() {
        datas.clear();
    }

    /**
     * One row: its item type and its model.
     */
    public static class MultipleTypeData {
        private final int type;
        private final Object data;

        public MultipleTypeData(int type, Object data) {
            this.type = type;
            this.data = data;
        }

        public int getType() {
            return type;
        }

        public Object getData() {
            return data;
        }
    }
}
