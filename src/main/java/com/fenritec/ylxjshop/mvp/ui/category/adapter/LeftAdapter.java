/*
 * Feeds the left-hand category column of a RecyclerView, where each row shows one category title
 * and setList swaps in the list and redraws. One index, thisPosition, marks the highlighted row.
 * Binding paints that row with a white background, the highlight text color and a visible tag
 * icon, and gives every other row default text, a hidden icon and a transparent background. A tap
 * on a row stores its layout position as the new highlighted index, then reports that position to
 * the listener registered through setOnItemLeftClckListener, so that listener must be set before
 * rows can be tapped.
 */
package com.fenritec.ylxjshop.mvp.ui.category.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.entity.CategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类目左侧
 */
public class LeftAdapter extends RecyclerView.Adapter<LeftAdapter.LeftViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before setList is first called. setList replaces this
     * reference with the caller's list rather than copying it.
     */
    private List<CategoryBean.ListBean> list = new ArrayList<>();
    private Context mcontext;
    /**
     * Index of the highlighted row. It defaults to 0, so the first category is highlighted before
     * any tap.
     */
    private  int thisPosition;

    public LeftAdapter(Context context) {
        this.mcontext = context;
    }

    public void setList(List<CategoryBean.ListBean> result)
    {
        this.list=result;
        notifyDataSetChanged();
    }

    public int getthisPosition() {
        return thisPosition;
    }

    /**
     * Only stores the index. Rows show the new highlight when they are next bound, for example
     * after setList or another notify call.
     */
    public void setThisPosition(int thisPosition) {
        this.thisPosition = thisPosition;
    }


    @Override
    public LeftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(mcontext).inflate(R.layout.category_left_item,parent,false);
        return new LeftViewHolder(itemView);
    }



    @Override
    public void onBindViewHolder(LeftViewHolder holder, int position) {
        holder.left_name.setText(list.get(position).getTitle());

        if(position==getthisPosition()){
            holder.item_color.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.left_name.setTextColor(Color.parseColor("#eb5557"));
            holder.left_icon.setVisibility(View.VISIBLE);

        }else {
            holder.left_name.setTextColor(Color.parseColor("#333333"));
            holder.left_icon.setVisibility(View.INVISIBLE);
            // A reused row may still carry the white of an earlier selection.
            holder.item_color.setBackgroundColor(Color.TRANSPARENT);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class LeftViewHolder extends RecyclerView.ViewHolder{
        private final TextView left_name;
        private final ImageView left_icon;
        private final RelativeLayout item_color;

        public LeftViewHolder(View itemView) {
            super(itemView);
            item_color=itemView.findViewById(R.id.rl_category_left);
            left_name=itemView.findViewById(R.id.tv_left_name);
            left_icon=itemView.findViewById(R.id.iv_tag);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is stored before the listener runs, so the listener can already
                    // read the new selection back through getthisPosition.
                    setThisPosition(getLayoutPosition());
                        onItemLeftClckListener.onItemLeftClick(getLayoutPosition());
                }
            });

        }
    }

    //自定义点击响应事件
    //1.定义接口
    public interface OnItemLeftClckListener{
        void onItemLeftClick(int position);

    }
    //2.获取外部传进来的接口引用
    private OnItemLeftClckListener onItemLeftClckListener;
    //3.编写外部访问该接口的方法
    public void setOnItemLeftClckListener(OnItemLeftClckListener onItemLeftClckListener){
        this.onItemLeftClckListener=onItemLeftClckListener;
    };


}
