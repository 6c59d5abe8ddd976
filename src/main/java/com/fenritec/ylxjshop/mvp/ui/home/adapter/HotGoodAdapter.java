/*
 * Shows HotGoods.ListHotGoods entries as product cards with a Glide-loaded image, title, price and
 * stock. It uses the same goods_category_item layout as the brand-exchange list. Card taps are
 * reported to the listener by position, and the listener must be set before the first tap. The
 * constructor's list is kept by reference and never replaced, so the caller must call notify after
 * editing it.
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
import com.fenritec.ylxjshop.mvp.entity.HotGoods;
import com.fenritec.ylxjshop.widget.view.RatioImageView;

import java.util.List;

public class HotGoodAdapter extends RecyclerView.Adapter<HotGoodAdapter.ItemViewHolder> {
    /**
     * The constructor overwrites the null initializer. getItemCount reads the size, so the list
     * passed in must not be null.
     */
    private List<HotGoods.ListHotGoods> list=null;
    private OnItemClickListener mOnItemClickListener;
    private Context mContent;
    /**
     * Stored by setPosition and returned by getPosition; nothing else here reads it.
     */
    private Integer position;

    public HotGoodAdapter(Context mContent, List<HotGoods.ListHotGoods> list) {
        this.list = list;
        this.mContent = mContent;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false, so the RecyclerView attaches the row while it keeps
        // the parent's layout params.
        View view = LayoutInflater.from(mContent).inflate(R.layout.goods_category_item,viewGroup,false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder , final int position) {
        // The image is reloaded on each bind so a reused card drops the picture of the entry it
        // showed before.
        Glide.with(mContent).load(list.get(position).getImg_url()).into(holder.im_goods_category_icon);
        holder.tv_goods_title.setText(list.get(position).getTitle());
        // Shown as ¥ + value + 元; for example, a sell price of 99 becomes ¥99元.
        holder.tv_goods_price.setText("¥"+list.get(position).getSell_price()+"元");
        holder.tv_goods_stock.setText("库存:"+list.get(position).getStock_quantity());
        // The listener is replaced on each bind and reports the position captured at that bind.
        holder.rl_goods_category.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Looks up the card's views once per inflated row.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout rl_goods_category;
        private RatioImageView im_goods_category_icon;
        private TextView tv_goods_title;
        private TextView tv_goods_price;
        private TextView tv_goods_stock;
        public ItemViewHolder(@NonNull View view) {
                super(view);
                rl_goods_category = view.findViewById(R.id.rl_goods_category);
                im_goods_category_icon = view.findViewById(R.id.im_goods_category_icon);
                tv_goods_title = view.findViewById(R.id.tv_goods_title);
                tv_goods_price = view.findViewById(R.id.tv_goods_price);
                tv_goods_stock = view.findViewById(R.id.tv_goods_stock);
        }
    }
    public interface OnItemClickListener{
        public void onItemClick(int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener=listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
