/*
 * Renders each WorkOrderBean in the inherited dataList as one row of layout_service_order_item,
 * showing the shop, the service name, a labelled time, the price and a colored status text.
 * getView inflates a row only when the list offers no view to recycle. It stores the looked-up
 * TextViews in a ViewHolder set as the row's tag, and on reuse reads them back from that tag, so
 * the tag must always hold this adapter's ViewHolder.
 */
package com.draritra.mender.module.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.adapter.BaseAdapter;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.pub.TimeUtil;
import com.draritra.mender.module.mine.bean.WorkOrderBean;

public class ServiceOrderAdapter extends BaseAdapter<WorkOrderBean> {
    /**
     * Kept for resource lookups of the label strings and status colors used in getView.
     */
    Context context;


    public ServiceOrderAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder = null;
        // A null convertView means there is nothing to recycle. findViewById runs only in this
        // branch, once per inflated row.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.layout_service_order_item, parent, false);
            mHolder = new ViewHolder();
            mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            mHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            mHolder.tv_shop = (TextView) convertView.findViewById(R.id.tv_shop);
            mHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            mHolder.tv_stutes = (TextView) convertView.findViewById(R.id.tv_stutes);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        //赋值

        WorkOrderBean itemBean = dataList.get(position);
        // A null item skips every setText, so a recycled row keeps the texts it showed for its
        // previous item.
        if (itemBean != null) {
            mHolder.tv_shop.setText(context.getResources().getString(R.string.mine_evaluate_shop) + " " + StringUtil.StrTrim(itemBean.getUsersName()));
            mHolder.tv_name.setText(StringUtil.StrTrim(itemBean.getServiceName()));
            // The label and the service time are joined and trimmed first, and formatReplyTime2
            // receives that whole labelled string rather than the bare time.
            mHolder.tv_date.setText(TimeUtil.getInstance().formatReplyTime2(StringUtil.StrTrim(context.getResources().getString(R.string.mine_evaluate_time) + " " + itemBean.getServiceTime())));
            mHolder.tv_price.setText(context.getResources().getString(R.string.mine_evaluate_price) + " ￥" + StringUtil.StrTrim(itemBean.getPrice()));
            // Codes 2 and 3 both show as paid in green, and 1, 5, 17, 18 and 19 each get their own
            // label in dark gray. Any other code sets neither text nor color, so the status view
            // keeps whatever it last showed.
            int status = StringUtil.StrTrimInt(itemBean.getServiceStatus());
            //服务单状态  1未支付 2、3已支付 5已完成 17已取消 18退款中 19已退款
            if (status == 2 || status == 3) {
                mHolder.tv_stutes.setText("已支付");
                mHolder.tv_stutes.setTextColor(context.getResources().getColor(R.color.green_dark));
            } else if (status == 1) {
                mHolder.tv_stutes.setText("未支付");
                mHolder.tv_stutes.setTextColor(context.getResources().getColor(R.color.color_text_gray_dark));
            } else if (status == 5) {
                mHolder.tv_stutes.setText("已完成");
                mHolder.tv_stutes.setTextColor(context.getResources().getColor(R.color.color_text_gray_dark));
            } else if (status == 17) {
                mHolder.tv_stutes.setText("已取消");
                mHolder.tv_stutes.setTextColor(context.getResources().getColor(R.color.color_text_gray_dark));
            } else if (status == 18) {
                mHolder.tv_stutes.setText("退款中");
                mHolder.tv_stutes.setTextColor(context.getResources().getColor(R.color.color_text_gray_dark));
            } else if (status == 19) {
                mHolder.tv_stutes.setText("已退款");
                mHolder.tv_stutes.setTextColor(context.getResources().getColor(R.color.color_text_gray_dark));
            }
        }
        return convertView;
    }

    /**
     * Holds a row's child views so that reused rows need no further findViewById calls.
     */
    private class ViewHolder {
        private ImageView img_product;
        private TextView tv_shop;
        private TextView tv_name;
        private TextView tv_date;
        private TextView tv_price;
        private TextView tv_stutes;


    }
}
