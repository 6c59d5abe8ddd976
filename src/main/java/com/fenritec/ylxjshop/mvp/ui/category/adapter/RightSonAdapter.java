/*
 * Supplies the cells of one section's grid in the right-hand category panel, showing each detailed
 * entry's title and loading its image URL with Glide. RightParentAdapter creates one of these per
 * section row. Recycled cells reuse the ViewHold kept in the view's tag.
 */
package com.fenritec.ylxjshop.mvp.ui.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.entity.CategoryBean;

import java.util.List;

public class RightSonAdapter extends BaseAdapter {

    private List<CategoryBean.ListBean.CategoryDetailedBean> RightItemBean;
    private Context context;

    public RightSonAdapter(Context context, List<CategoryBean.ListBean.CategoryDetailedBean> RightItemBean) {
        this.context=context;
        this.RightItemBean=RightItemBean;
    }

    @Override
    public int getCount() {

        // A null list counts as empty, so the grid shows no cells.
        return RightItemBean !=null ? RightItemBean.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return RightItemBean.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup viewGroup) {
        // The entry is fetched before the recycling check, because new and reused cells are both
        // filled from it.
        final CategoryBean.ListBean.CategoryDetailedBean bean=RightItemBean.get(position);
        ViewHold mViewhold;
        if(convertview==null){
            mViewhold =new ViewHold();

            convertview= LayoutInflater.from(context).inflate(R.layout.item_category_right_son,viewGroup,false);

            mViewhold.tv_name=convertview.findViewById(R.id.tv_item_category_subtitle);
            mViewhold.iv_icon=convertview.findViewById(R.id.sv_item_album);

            convertview.setTag(mViewhold);

        }else{
            mViewhold=(ViewHold)convertview.getTag();
        }

        mViewhold.tv_name.setText(bean.getTitle());

        // The image is loaded on every call, not only for freshly inflated cells, so a recycled
        // cell is pointed at this entry's image.
        Glide.with(context).load(bean.getImg_url()).into(mViewhold.iv_icon);

        return convertview;
    }

    private static class ViewHold{
        private TextView tv_name;
        private SimpleDraweeView iv_icon;

    }

}
