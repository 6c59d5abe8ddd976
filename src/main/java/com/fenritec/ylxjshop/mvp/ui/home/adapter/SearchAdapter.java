/*
 * Shows search result goods, each with a Glide-loaded image, a title and a price, and reports a
 * row tap by adapter position. The click listener is attached once when a row view is created, not
 * on every bind. It reads the holder's position at the moment of the tap. setData swaps in the
 * argument list and redraws all rows, and a null list shows as zero rows.
 */
package com.fenritec.ylxjshop.mvp.ui.home.adapter;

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
import com.fenritec.ylxjshop.mvp.entity.SearchGoodBean;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewItemHeader>{
    private Context mContext;
    private List<SearchGoodBean.SearchBeanList> data;
    private int position;
    private OnItemClickListener mOnItemClickListener;

  public SearchAdapter(Context context,List<SearchGoodBean.SearchBeanList> list){
      mContext=context;
      data=list;
  }
    @NonNull
    @Override
    public ViewItemHeader onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_search_good,viewGroup,false);
        // The holder is final so the anonymous listener below can read its current position when
        // tapped.
        final ViewItemHeader holder = new ViewItemHeader(view);
        // This listener is set once per row view and stays with it when the view is recycled.
        // getAdapterPosition gives the row's position at tap time, which can be
        // RecyclerView.NO_POSITION, -1, for a row no longer in the data.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // report the clicked item's position, not the view type
                mOnItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewItemHeader viewHeader, int i) {
        // The image reloads on each bind so a recycled row does not keep another result's picture.
        Glide.with(mContext).load(data.get(i).getImg_url()).into(viewHeader.img_search_icon);
        viewHeader.tv_search_title.setText(data.get(i).getTitle());
        // The price is wrapped as ¥ + value + 元; for example, 8.8 shows as ¥8.8元.
        viewHeader.tv_search_price.setText("¥"+data.get(i).getSell_price()+"元");
    }

    @Override
    public int getItemCount() {
        return data==null?0:data.size();
    }

    class ViewItemHeader extends RecyclerView.ViewHolder{
       ImageView img_search_icon;
       TextView tv_search_title,tv_search_price;
       public ViewItemHeader(View view){
           super(view);
           img_search_icon=view.findViewById(R.id.img_search_icon);
           tv_search_title=view.findViewById(R.id.tv_search_title);
           tv_search_price=view.findViewById(R.id.tv_search_price);
       }

    }

    /**
     * Receives the position from getAdapterPosition, boxed as an Integer.
     */
    public  interface OnItemClickListener{
      void onItemClick(Integer i);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
      this.mOnItemClickListener=onItemClickListener;
    };
    public void setData(List<SearchGoodBean.SearchBeanList> searchBeanList){
      // A null argument is ignored. Otherwise the argument list itself replaces the held one, with
      // no copy made.
      if (searchBeanList!=null){
          data=searchBeanList;
          notifyDataSetChanged();
      }
    }

    /**
     * Stored for getPosition only; binding and clicks ignore it.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

}
