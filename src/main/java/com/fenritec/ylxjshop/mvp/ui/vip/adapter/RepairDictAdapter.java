package com.fenritec.ylxjshop.mvp.ui.vip.adapter;

import android.content.Context;

import com.fenritec.ylxjshop.mvp.entity.VipModifyDetailInfo;
import com.fenritec.ylxjshop.mvp.entity.VipRepairDetailInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 报修明细字典: ModifyDictAdapter's rows and quantity rules for a repair order's materials. Each
 * repair material is shown through a modify material with the same id, name, price, number and
 * unit, and the edits are reported back with the repair material.
 */
public class RepairDictAdapter extends ModifyDictAdapter {

    private List<VipRepairDetailInfo.MaterialInfo> list;
    private List<VipModifyDetailInfo.MaterialInfo> shown;
    private VipModifyDetailInfo holder = new VipModifyDetailInfo(null, 0);

    public RepairDictAdapter(Context context, List<VipRepairDetailInfo.MaterialInfo> list) {
        this(context, list, new ArrayList<VipModifyDetailInfo.MaterialInfo>());
    }

    private RepairDictAdapter(Context context, List<VipRepairDetailInfo.MaterialInfo> list,
                              List<VipModifyDetailInfo.MaterialInfo> shown) {
        super(context, shown);
        this.list = list;
        this.shown = shown;
        copy();
    }

    /** The shown rows follow the repair list, which the caller refills before notifying. */
    @Override
    public void notifyDataSetChanged() {
        copy();
        super.notifyDataSetChanged();
    }

    private void copy() {
        shown.clear();
        for (VipRepairDetailInfo.MaterialInfo model : list) {
            VipModifyDetailInfo.MaterialInfo row = holder.new MaterialInfo();
            row.setId(model.getId());
            row.setName(model.getName());
            row.setPrice(model.getPrice());
            row.setNumber(model.getNumber());
            row.setUnit(model.getUnit());
            shown.add(row);
        }
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new ModifyDictAdapter.OnItemClickListener() {
            @Override
            public void removeItem(String id) {
                listener.removeItem(id);
            }

            @Override
            public void onItemClick(Double val, VipModifyDetailInfo.MaterialInfo bean) {
                listener.onItemClick(val, list.get(shown.indexOf(bean)));
            }
        });
    }

    public interface OnItemClickListener {

        public void removeItem(String id);

        public void onItemClick(Double val, VipRepairDetailInfo.MaterialInfo bean);

    }
}
