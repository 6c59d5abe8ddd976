/*
 * Lists material entries in a ListView, each row showing the name with price and unit and an
 * EditText for a quantity. getView reuses rows through ViewHolder and rebinds each EditText with a
 * fresh TextChange watcher tied to that row's material. When the user edits a quantity, the
 * watcher reports the parsed number through onItemClick, or asks for removal through removeItem
 * when the field is emptied. CashierInputFilter, attached once per row, screens every typed chunk
 * as a decimal amount.
 */
package com.fenritec.ylxjshop.mvp.ui.vip.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.entity.VipModifyDetailInfo;
import com.fenritec.ylxjshop.util.StrUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 审改列表明细字典
 */
public class ModifyDictAdapter extends BaseAdapter {

    private StringBuffer sb = null;
    private Context context;
    /**
     * getCount calls size on this list directly, so it must not be null.
     */
    private List<VipModifyDetailInfo.MaterialInfo> list;
    public ModifyDictAdapter(Context context, List<VipModifyDetailInfo.MaterialInfo> list) {
        this.list = list;
        this.context = context;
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        VipModifyDetailInfo.MaterialInfo model = list.get(i);
        ViewHolder viewHolder = null;
        // New rows inflate material_item and keep their ViewHolder in the view tag; recycled rows
        // fetch it back instead of searching the view tree.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.material_item, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        /** 设置标题，并添加单位 */
        viewHolder.tv_dict_title.setText(model.getName() + "/(" + model.getPrice() + model.getUnit() + ")");
        viewHolder.material_unit.setText(model.getUnit());

        // A recycled row drops its earlier item's watcher, quantity and lock before binding.
        viewHolder.et_dict_values.removeTextChangedListener(viewHolder.textChange);
        viewHolder.et_dict_values.setEnabled(true);
        // Cleared only after the old watcher is gone, so emptying the field does not send
        // removeItem for the previous material.
        viewHolder.et_dict_values.setText("");
        //如果数量字符串非空
        if (!StrUtil.isEmpty(model.getNumber())) {
            // A row that already has a quantity is shown read-only. Its text is set before the new
            // watcher is attached, so filling it reports nothing.
            viewHolder.et_dict_values.setEnabled(false);
            viewHolder.et_dict_values.setText(model.getNumber());
        }

        // The watcher is kept in the holder so the next bind of this recycled row can detach it.
        // It captures this row's model, so edits report the right material.
        viewHolder.et_dict_values.addTextChangedListener(viewHolder.textChange = new TextChange(model, i));

        return view;
    }

    private class ViewHolder {

        public ViewHolder(View view) {
            tv_dict_title = (TextView) view.findViewById(R.id.tv_dict_title);
            material_unit = (TextView) view.findViewById(R.id.material_unit);
            et_dict_values = (EditText) view.findViewById(R.id.et_dict_values);
            // Attached once per inflated row and applied to every later edit of that field.
            et_dict_values.setFilters(new InputFilter[]{new CashierInputFilter()});
        }

        TextView tv_dict_title;
        EditText et_dict_values;
        TextView material_unit;
        TextChange textChange;
    }

    /**
     * 自定定义的监听器
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * 设置监听器
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Must be set before any quantity is edited, because the watcher calls the listener
        // without a null check.
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {

        /**
         * Called with the material id when its quantity field becomes empty.
         */
        public void removeItem(String id);

        /**
         * Called with the parsed quantity and its material after each non-empty edit.
         */
        public void onItemClick(Double val, VipModifyDetailInfo.MaterialInfo bean);

    }

    class TextChange implements TextWatcher {

        private VipModifyDetailInfo.MaterialInfo bean;
        private int position;

        public TextChange(VipModifyDetailInfo.MaterialInfo bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Non-empty text goes through Double.valueOf, and text it cannot parse is dropped by
            // the catch without any callback. An empty field, such as after deleting the last
            // digit, asks the listener to remove the material.
            if (editable.toString().length() > 0 && editable != null) {
                try {
                    mOnItemClickListener.onItemClick(Double.valueOf(editable.toString()), bean);
                } catch (Exception e) {
                }
            } else {
                mOnItemClickListener.removeItem(bean.getId());
            }
        }
    }

    /**
     * Returning "" drops the typed chunk. Returning dest.subSequence(dstart, dend) keeps the text
     * being replaced unchanged. Returning that plus sourceText lets the chunk through.
     */
    public class CashierInputFilter implements InputFilter {
        // 小数点后最多允许输入2位
        private static final int POINTER_LENGTH = 2;
        private static final String POINTER = ".";
        private static final String ZERO = "0";
        // 允许输入的最大值
        private static final int MAX_VALUE = Integer.MAX_VALUE;

        /**
         * Matches only runs of digits and dots, so a chunk with any other character is rejected
         * whole.
         */
        Pattern mPattern = Pattern.compile("([0-9]|\\.)*");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            String sourceText = source.toString();
            String destText = dest.toString();
            // Empty source is a deletion, and returning "" lets it happen.
            if (TextUtils.isEmpty(sourceText))
                return "";

            Matcher matcher = mPattern.matcher(source);
            //已经输入小数点的情况下，只能输入数字
            if (destText.contains(POINTER)) {
                // With a dot already present, a chunk containing another dot is dropped, so the
                // amount keeps one point.
                if (!matcher.matches()) {
                    return "";
                } else {
                    if (sourceText.contains(POINTER))  //只能输入一个小数点
                    {
                        return "";
                    }
                }
                //小数点后的长度不超过2位
                int index = destText.indexOf(POINTER);
                // Measures from the dot to the edit end. For dest "12.34" and a key at the end,
                // index is 2 and dend is 5, so length 3 exceeds 2 and the digit is refused.
                int length = dend - index;
                if (length > POINTER_LENGTH) {
                    return dest.subSequence(dstart, dend);
                }
            } else {
                //没有输入小数点的情况下，只能输入小数点和数字
                if (!matcher.matches()) {
                    return "";
                } else {
                    // A dot cannot start the amount, and after a lone "0" only a dot is accepted.
                    // So "0" then "5" is refused, while "0" then "." gives "0.".
                    if (POINTER.equals(source.toString()) && TextUtils.isEmpty(destText))  //第一个字符不能是小数点
                    {
                        return "";
                    }
                    if (!POINTER.equals(source.toString()) && ZERO.equals(destText))  //当第一个字符为0的时候，输入的第二个字符只能是小数点
                    {
                        return "";
                    }
                }
            }

            //输入的数字不能大于最大数字
            double sumText = Double.parseDouble(destText + sourceText);
            // Parses dest followed by the chunk and compares it with Integer.MAX_VALUE,
            // 2147483647. Typing "8" after "214748364" gives 2147483648, which is refused.
            if (sumText > MAX_VALUE) {
                return dest.subSequence(dstart, dend);
            }
            // For a plain insertion dstart equals dend, so this is just the typed chunk.
            return dest.subSequence(dstart, dend) + sourceText;
        }
    }
}
