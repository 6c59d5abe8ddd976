/*
 * Shows collected goods as RecyclerView rows, reusing the footprint list row layout. Each row gets
 * the item's image loaded with Glide, its title, and its sell price written as a yen sign, the
 * amount and 元. The list is kept by reference and has no setter, so changes to it reach the screen
 * only after a notify call on the adapter. A null list counts as zero rows. The listener interface
 * declares item and delete callbacks, but this class only stores the listener.
 */
package com.fenritec.ylxjshop.mvp.ui.vip.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.entity.CollectionBean;

import java.util.List;

public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.ItemViewHolder> {

    private Context mContext;
    private List<CollectionBean.CollectionList> data;
    private OnItemClickListener mOnItemClickListener;

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public CollectAdapter(Context mContext, List<CollectionBean.CollectionList> data) {
        this.mContext = mContext;
        this.data = data;
    }
    @Override
    public int getItemCount() {
        return data==null ? 0 : data.size();
    }
    @NonNull
    @Override
    public CollectAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CollectAdapter.ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_footprint_list,parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder,final int position) {
        // Glide loads the image asynchronously. Loading into the same image view again when the
        // row is recycled replaces the earlier request for that view.
        Glide.with(mContext).load(data.get(position).getImg_url()).into(holder.img_footprint_icon);
        holder.tv_footprint_title.setText(data.get(position).getTitle());
        // Example: a sell price of 12.5 is shown as ¥12.5元. The escape is the yen sign.
        holder.tv_footprint_price.setText("\u00A5"+data.get(position).getSell_price()+"元");

    }
    class ItemViewHolder extends RecyclerView.ViewHolder{
        ImageView img_footprint_icon;
        TextView tv_footprint_title;
        TextView tv_footprint_price;


        public ItemViewHolder (View itemView){
            super(itemView);
            img_footprint_icon = itemView.findViewById(R.id.img_footprint_icon);
            tv_footprint_title = itemView.findViewById(R.id.tv_footprint_title);
            tv_footprint_price = itemView.findViewById(R.id.tv_footprint_price);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Integer position);
        void onDeleteClick(Integer position, CollectionBean.CollectionList bean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

}
