/*
 * Builds the rows of a ListView-style menu of category titles from a list given at construction,
 * and reuses each recycled row through a ViewHolder kept in the view's tag. selectItem picks the
 * one highlighted row, which gets a white background, the highlight text color and a visible tag
 * icon. All other rows are reset to default text, a hidden icon and a transparent background.
 * setSelectItem only records the index, so the highlight moves when the host view next asks for
 * rows.
 */
package com.fenritec.ylxjshop.mvp.ui.category.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.entity.CategoryBean;

import java.util.List;

public class LeftMenuAdapter extends BaseAdapter {

    private List<CategoryBean.ListBean> list;
    private Context context;
    /**
     * Defaults to 0, so the first row starts highlighted. A value outside the list range
     * highlights no row.
     */
    private int selectItem=0;

    public LeftMenuAdapter(Context context, List<CategoryBean.ListBean> list) {
        this.list=list;
        this.context=context;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position itself as the id, so ids follow list order rather than the items
        // themselves.
        return i;
    }
    public int getSelectItem(){
        return selectItem;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated and its views are looked up once. A recycled row reuses the
        // holder saved in its tag, which is why both branches below must set every color and
        // visibility again.
        if(view==null){
            viewHolder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.item_category_menu,parent,false);
            viewHolder.tv_name=view.findViewById(R.id.tv_menu_name);
            viewHolder.img_tag=view.findViewById(R.id.iv_tag);
            viewHolder.rl_category_left=view.findViewById(R.id.rl_category_left);
            view.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder) view.getTag();
        }
        if(position==selectItem){
            viewHolder.tv_name.setTextColor(Color.parseColor("#eb5557"));
            viewHolder.img_tag.setVisibility(View.VISIBLE);
            viewHolder.rl_category_left.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }else {
            viewHolder.tv_name.setTextColor(Color.parseColor("#333333"));
            viewHolder.img_tag.setVisibility(View.INVISIBLE);
            // A reused row may still carry the white of an earlier selection.
            viewHolder.rl_category_left.setBackgroundColor(Color.TRANSPARENT);
        }
        viewHolder.tv_name.setText(list.get(position).getTitle());
        return view;
    }


    public void setSelectItem(int selectItem) {
        this.selectItem=selectItem;
    }

    static class  ViewHolder{
        private TextView tv_name;
        private ImageView img_tag;
        private RelativeLayout rl_category_left;

    }

}
