/*
 * Binds a list of delivery addresses into RecyclerView rows. Each row shows the recipient name,
 * the phone number, the area joined to the street address, and a tag that is visible only for the
 * default address. The list is held by reference: setData swaps in a new list and redraws every
 * row, and a null list shows no rows. The position value and the item-click listener are only
 * stored and read back through their accessors; nothing in this class invokes the listener.
 */
package com.fenritec.ylxjshop.mvp.ui.vip.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.entity.DeliveryAddress;

import java.util.List;

// 收货地址
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewItemHeader> {
    private Context mContext;
    private List<DeliveryAddress.DeliveryAddressList> data;
    private OnItemClickListener mOnItemClickListener;

    private int position;

    public AddressAdapter(Context context, List<DeliveryAddress.DeliveryAddressList> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built before any data arrives.
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewItemHeader viewHolder, final int position) {
        // is_default is compared with the string "1", so any other value, including null, hides
        // the tag. Both branches set the visibility because a recycled row keeps the state of the
        // item it showed before.
        if( "1".equals(data.get(position).getIs_default())){
            viewHolder.tv_address_show.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tv_address_show.setVisibility(View.GONE);
        }
        viewHolder.tv_address_name.setText(data.get(position).getAccept_name());
        viewHolder.tv_address_tel.setText(data.get(position).getMobile());
        // Area and address are joined with no separator. For example, area "East District" and
        // address "No. 5" give "East DistrictNo. 5", and a null part appears as the text "null".
        viewHolder.tv_address.setText(data.get(position).getArea()+data.get(position).getAddress());
    }
    @NonNull
    @Override
    public ViewItemHeader onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params and leaves adding the row to the RecyclerView.
        return  new ViewItemHeader(LayoutInflater.from(mContext).inflate(R.layout.list_address_item,viewGroup, false));
    }

    class ViewItemHeader extends RecyclerView.ViewHolder{
        private TextView tv_address_name;
        private TextView tv_address_tel;
        private TextView tv_address;
        private TextView tv_address_show;
        public ViewItemHeader (View itemView){
            super(itemView);
            tv_address_name = (TextView)itemView.findViewById(R.id.tv_address_name);
            tv_address_tel = (TextView)itemView.findViewById(R.id.tv_address_tel);
            tv_address = (TextView)itemView.findViewById(R.id.tv_address);
            tv_address_show = (TextView)itemView.findViewById(R.id.tv_address_show);

        }
    }

    public void setData(List<DeliveryAddress.DeliveryAddressList> data) {
        // A null argument is ignored and the current list stays in place.
        if (data != null) {
            this.data = data;
            notifyDataSetChanged();
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public interface OnItemClickListener {
        void onItemClick(Integer position, String type);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
