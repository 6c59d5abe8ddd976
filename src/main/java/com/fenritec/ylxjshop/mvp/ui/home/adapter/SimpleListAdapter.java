/*
 * Binds gas-user entries (meter number, name, address) into list rows that each carry a toggle
 * view, and tracks a single chosen entry in one shared field. Each toggle click reports the row's
 * position and entry to the listener, updates that field, then redraws every row so only the
 * chosen entry shows as selected. The listener must be set through setOnItemClickListener before
 * any toggle is clicked, because onClick calls it directly.
 */
package com.fenritec.ylxjshop.mvp.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.entity.GasUserInfoBean;

import java.util.List;

public class SimpleListAdapter extends BaseAdapter {

    /**
     * The caller's list is kept by reference and read on every call, so the caller's edits show up
     * after notifyDataSetChanged.
     */
    private List<GasUserInfoBean.GasUserInfoBeanList> lists;
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    // 选中的item: a reused row view shows the selection of the item it now holds
    private GasUserInfoBean.GasUserInfoBeanList selected;

    public SimpleListAdapter(Context context, List<GasUserInfoBean.GasUserInfoBeanList> lists) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever the list is reordered.
        return i;
    }


    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        final GasUserInfoBean.GasUserInfoBeanList model = lists.get(i);
        final ViewHolder viewHolder;
        // A row is inflated and its holder cached in the tag only when there is no recycled view;
        // recycled rows reuse the cached holder.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.salegas_choose_item, parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tv_savegas_meterno.setText(model.getMeterno());
        viewHolder.tv_savegas_name.setText(model.getUsername());
        viewHolder.tv_savegas_address.setText(model.getAddress());
        // The entry is compared by identity, not equals, so if the list is refilled with new
        // objects, no row shows as selected even for the same meter.
        viewHolder.btn.setSelected(model == selected);

        viewHolder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's current state picks the branch: clicking the selected row clears the
                // selection, and clicking any other row makes it the selection. The listener gets
                // the same arguments in both branches, so it cannot tell selecting from
                // deselecting.
                if (viewHolder.btn.isSelected()) {
                    // 设置选中item
                    mOnItemClickListener.onItemClick(i, lists.get(i));
                    viewHolder.btn.setSelected(false);
                    selected = null;
                } else {
                    // 设置选中item
                    mOnItemClickListener.onItemClick(i, lists.get(i));
                    viewHolder.btn.setSelected(true);
                    selected = lists.get(i);
                }
                // A full redraw rebinds the previously selected row, whose button still shows
                // selected, so it now compares unequal to the field and turns off.
                notifyDataSetChanged();
            }
        });
        return view;
    }

    private class ViewHolder {
        TextView tv_savegas_meterno, tv_savegas_name, tv_savegas_address;
        TextView btn;

        public ViewHolder(View view) {
            tv_savegas_meterno = view.findViewById(R.id.savegas_meterno);
            tv_savegas_name = view.findViewById(R.id.savegas_name);
            tv_savegas_address = view.findViewById(R.id.savegas_address);
            btn = view.findViewById(R.id.meterinfo_choose);
        }

    }

    public interface OnItemClickListener {
        // 选中
        void onItemClick(int position, GasUserInfoBean.GasUserInfoBeanList mode);
    }


    // 监听
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


}
