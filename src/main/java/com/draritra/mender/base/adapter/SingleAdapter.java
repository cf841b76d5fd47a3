/*
 * Renders each illness entry as a single-choice row showing its name, and reuses recycled rows
 * through a CategoryHolder stored in the view's tag.
 */
package com.draritra.mender.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.common.bean.IllnessBean;

/**
 * 单选类别
 */
public class SingleAdapter extends BaseAdapter<IllnessBean> {

    public SingleAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryHolder holder = null;
        // Without a recycled view, the row is inflated unattached because the list attaches it.
        // Its text view is looked up once and cached in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_singlechoice_lvitem, parent,
                    false);
            holder = new CategoryHolder();
            holder.tv_date = (TextView) convertView.findViewById(R.id.singlechoice_tv);
            convertView.setTag(holder);
        } else {
            holder = (CategoryHolder) convertView.getTag();
        }
        holder.tv_date.setText(dataList.get(position).getName());
        return convertView;
    }

}
