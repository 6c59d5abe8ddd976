/*
 * Shows BrandExchangeBean.BrandExChangeList entries as product cards, each with a Glide-loaded
 * image, a title, a price and a stock count, and passes card taps back to the owner by position.
 * The adapter keeps the caller's list by reference and never replaces it. Changes the caller makes
 * to that list appear only after a RecyclerView notify call. setOnItemClickListener must be called
 * before a card can be tapped, because onClick calls the listener directly.
 */
package com.fenritec.ylxjshop.mvp.ui.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.entity.BrandExchangeBean;
import com.fenritec.ylxjshop.widget.view.RatioImageView;

import java.util.List;

public class BlankAdapter extends RecyclerView.Adapter<BlankAdapter.ItemViewHolder>{
    /**
     * Held by reference, not copied. getItemCount reads its size, so the constructor argument must
     * not be null.
     */
    private List<BrandExchangeBean.BrandExChangeList> list;
    private Context mContent;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Written only by setPosition and read only by getPosition. Binding and clicks in this adapter
     * do not use it.
     */
    private Integer position;

    public BlankAdapter(Context mContent, List<BrandExchangeBean.BrandExChangeList> list) {
        this.list=list;
        this.mContent = mContent;
    }
    @Override
    @NonNull
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The parent is passed but attachToRoot is false. The row gets the parent's layout params,
        // and the RecyclerView, not the inflater, adds it.
        View view = LayoutInflater.from(mContent).inflate(R.layout.goods_category_item,viewGroup,false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder viewHolder, final int position) {
        // The image is reloaded on every bind, so a recycled card shows this entry's picture
        // instead of the last one it held.
        Glide.with(mContent).load(list.get(position).getImg_url()).into(viewHolder.im_goods_category_icon);
        viewHolder.tv_goods_title.setText(list.get(position).getTitle());
        // The sell price is framed by "¥" and "元"; for example, a value of 12.5 shows as ¥12.5元.
        viewHolder.tv_goods_price.setText("¥"+list.get(position).getSell_price()+"元");
        viewHolder.tv_goods_stock.setText("库存:"+list.get(position).getStock_quantity());
        // Each bind replaces the row's listener, so a tap reports the position this row was last
        // bound at.
        viewHolder.rl_goods_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Finds the card's five views once per inflated row, so binds do not repeat findViewById.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private RatioImageView im_goods_category_icon;
        private TextView tv_goods_title;
        private TextView tv_goods_price;
        private TextView tv_goods_stock;
        private RelativeLayout rl_goods_category;

        public ItemViewHolder(View view) {
                super(view);
            im_goods_category_icon = view.findViewById(R.id.im_goods_category_icon);
            tv_goods_title = view.findViewById(R.id.tv_goods_title);
            tv_goods_price = view.findViewById(R.id.tv_goods_price);
            tv_goods_stock = view.findViewById(R.id.tv_goods_stock);
            rl_goods_category = view.findViewById(R.id.rl_goods_category);
        }
    }

    public interface OnItemClickListener{
        public void onItemClick(int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener=listener;
    }
}
