/*
 * Builds the sections of a ListView-based right-hand category panel. Each section row shows the
 * category title over a GridViewForScrollView of that category's detailed entries, served by a new
 * RightSonAdapter. Grid taps are forwarded, together with the tapped entry, to the
 * OnItemClickListener set through setOnItemClickListener, so that listener must be set before a
 * tap. Rows are recycled through a ViewHold stored in the view's tag.
 */
package com.fenritec.ylxjshop.mvp.ui.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.entity.CategoryBean;
import com.fenritec.ylxjshop.widget.view.GridViewForScrollView;

import java.util.List;

public class RightParentAdapter extends BaseAdapter {

    private OnItemClickListener mOnItemClickListener;
    private Context context;
    private List<CategoryBean.ListBean> RightItemBean;


    public RightParentAdapter(Context context, List<CategoryBean.ListBean> RIBean) {
        this.context=context;
        this.RightItemBean=RIBean;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the panel shows no sections instead of calling
        // size() on null.
        return RightItemBean !=null ? RightItemBean.size() : 0;
    }


    @Override
    public Object getItem(int position) {
        return RightItemBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position,View convertView,ViewGroup parent){
        // Read first so the click listener further down can capture this section's entries.
        List<CategoryBean.ListBean.CategoryDetailedBean> dataBean= RightItemBean.get(position).getCategory_detailed();
        ViewHold mViewhold;
        if(convertView==null){
            mViewhold=new ViewHold();

            convertView= LayoutInflater.from(context).inflate(R.layout.item_category_right_parent,parent,false);

            mViewhold.gridView=convertView.findViewById(R.id.gv_category_good);
            mViewhold.tv_item_category_menu=convertView.findViewById(R.id.tv_item_category_menu);
            convertView.setTag(mViewhold);

        }else{
            mViewhold=(ViewHold)convertView.getTag();

        }
        RightSonAdapter sonAdapter = new RightSonAdapter(context, dataBean);
        mViewhold.tv_item_category_menu.setText(RightItemBean.get(position).getTitle());

        mViewhold.gridView.setAdapter(sonAdapter);

        // The listener is replaced on every getView call. Its position parameter is the index
        // inside this grid, not the section index. For example, tapping the second cell of a
        // section sends 1 along with that section's entry at index 1.
        mViewhold.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mOnItemClickListener.onItemClick(position,dataBean.get(position));
            }
        });

        return convertView;
    }

    private static class ViewHold{
        private GridViewForScrollView gridView;
        private TextView tv_item_category_menu;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener=onItemClickListener;
    }

    public interface  OnItemClickListener{
        void onItemClick(Integer position, CategoryBean.ListBean.CategoryDetailedBean item);
    }

}
