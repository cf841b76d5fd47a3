/*
 * Binds a list of service tasks to rows of two kinds: date header rows and task rows.
 * getItemViewType reads each item's layout type, getView inflates and fills the matching layout,
 * and isEnabled keeps the headers from being clicked. Task rows show the customer, car, service
 * content, service type, appointment date, offer count and price. Their click listeners open the
 * task detail screen or the offer screen, passing the task id as "taskId" in a bundle stored under
 * the extra "data".
 */
package com.draritra.mender.module.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.adapter.BaseAdapter;
import com.draritra.mender.base.adapter.CategoryHolder;
import com.draritra.mender.base.wapi.WAPI;
import com.draritra.mender.common.enums.RecordLayoutType;
import com.draritra.mender.common.pub.ImageLoaderUtil;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.module.order.activity.MenderServiceActivity;
import com.draritra.mender.module.order.activity.OfferActivity;
import com.draritra.mender.module.order.bean.ServiceTaskBean;
import com.draritra.mender.module.pub.bean.UserCarBean;

public class ServiceTaskAdapter extends BaseAdapter<ServiceTaskBean>{
    /**
     * Kept for the click listeners, which start activities from it; the offer button also casts it
     * to Activity.
     */
    private Context context;
    public ServiceTaskAdapter(Context c) {
        super(c);
        this.context=c;
    }

    /**
     * Holds the views of one task row, looked up after inflation and then filled from the item at
     * that position.
     */
    private class ViewHolder{
        private ImageView img_car;
        private TextView tv_name;
        private TextView tv_model;
        private TextView tv_content;
        private TextView tv_kind;
        private TextView tv_time;
        private TextView tv_state;
        private TextView tv_offer;
        private LinearLayout linear;
    }

    @Override
    public int getViewTypeCount() {
        // Android requires getItemViewType to return values from 0 to this count minus 1, so the
        // ordinals of both layout types returned below must be under 2.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only a category item gets the header type; any other layout type falls back to the task
        // row layout.
        return RecordLayoutType.TYPE_CATEGORY==dataList.get(position).getLayoutType() ?RecordLayoutType.TYPE_CATEGORY.ordinal() : RecordLayoutType.TYPE_VALUE.ordinal();
    }
    @Override
    public boolean isEnabled(int position) {
        // Date headers are not clickable or selectable; only task rows are.
        return RecordLayoutType.TYPE_CATEGORY !=dataList.get(position).getLayoutType();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each position instead of assuming every
        // row is clickable.
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Turning the ordinal back into the enum works because getItemViewType returns ordinals of
        // this same enum.
        RecordLayoutType type = RecordLayoutType.values()[getItemViewType(position)];
        switch (type) {
            case TYPE_CATEGORY:
            CategoryHolder holder1;
                if (null == convertView) {
                    // Header rows are reused: a recycled convertView already carries its
                    // CategoryHolder in its tag, so only a new row is inflated and tagged.
                    convertView = inflater.inflate(R.layout.layout_order_date_item, parent, false);
                    holder1 = new CategoryHolder();
                    holder1.tv_date = (TextView) convertView.findViewById(R.id.ask_date);
                    convertView.setTag(holder1);
                } else {
                    holder1 = (CategoryHolder) convertView.getTag();
                }
                holder1.tv_date.setText(dataList.get(position).getDate());
                holder1.tv_date.setBackgroundResource(R.drawable.date_green);
                break;
            case TYPE_VALUE:
                ViewHolder holder=null;
                if (null == holder) {
                    convertView = inflater.inflate(R.layout.layout_order_content_item, null);
                    holder = new ViewHolder();
                    holder.img_car = (ImageView) convertView.findViewById(R.id.img_car);
                    holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                    holder.tv_model = (TextView) convertView.findViewById(R.id.tv_model);
                    holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    holder.tv_kind = (TextView) convertView.findViewById(R.id.tv_kind);
                    holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    holder.tv_offer = (TextView) convertView.findViewById(R.id.tv_offer);
                    holder.linear = (LinearLayout) convertView.findViewById(R.id.linear);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                ServiceTaskBean bean = dataList.get(position);
                ImageLoaderUtil.display(WAPI.urlFormatRemote(StringUtil.StrTrim(bean.getUserImg())),
                        holder.img_car, R.drawable.ic_launcher);
                holder.tv_name.setText(StringUtil.StrTrim(bean.getUserName()));
                // The car may be absent; in that case the model text is left unset.
                UserCarBean carBean = bean.getUserCar();
                if (carBean != null) {
                    holder.tv_model.setText("服务车型： "+StringUtil.StrTrim(carBean.getInfo()));
                }
                holder.tv_content.setText("服务内容: "+StringUtil.StrTrim(bean.getItemNames()));
                // Service type 0 shows as on-site service, 1 as in-store service, and any other
                // value, such as 2, as other.
                int index = StringUtil.StrTrimInt(bean.getServiceType());
                if(index==0) {
                    holder.tv_kind.setText("服务类型： 上门服务");
                }else if(index==1){
                    holder.tv_kind.setText("服务类型： 进店服务");
                }else{
                    holder.tv_kind.setText("服务类型： 其他");
                }
                holder.tv_time.setText("预约日期： "+StringUtil.StrTrim(bean.getAppointTime()));
                // The offer count is placed inside a sentence saying how many technicians have
                // already bid for this task.
                holder.tv_state.setText("已有"+StringUtil.StrTrimInt(bean.getOfferCount())+"位技师抢单");
                float price = StringUtil.StrTrimFloat(bean.getPrice());
                // A price of zero means no quote yet, so the button invites a quote and stays
                // clickable. Any other price is shown and the button is disabled; for example, a
                // price of "120" is parsed to the float 120.0 and displays as ￥120.0.
                if(price==0.0f){
                    holder.tv_offer.setText("我要报价");
                    holder.tv_offer.setEnabled(true);
                }else{
                    holder.tv_offer.setText("￥"+price);
                    holder.tv_offer.setEnabled(false);
                }
                // Both listeners read dataList at click time with the captured position, so they
                // use whichever item sits at that position when tapped.
                holder.linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context,MenderServiceActivity.class);
                        Bundle bundle=new Bundle();
                        // MenderServiceActivity receives the id as taskId inside the bundle stored
                        // under the extra "data".
                        bundle.putInt("taskId",dataList.get(position).getId());
                        intent.putExtra("data",bundle);
                        context.startActivity(intent);
                    }
                });
                holder.tv_offer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The context must be an Activity here, or the cast throws
                        // ClassCastException. The hosting activity receives the result with
                        // request code 100.
                        Intent intent=new Intent(context, OfferActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putInt("taskId", dataList.get(position).getId());
                        intent.putExtra("data",bundle);
                        ((Activity)context).startActivityForResult(intent,100);
                    }
                });
                break;
            default:
                break;
        }
        return convertView;
    }
}
