/*
 * Renders each WalletBean in the inherited dataList as a wallet history row with a date, a remark,
 * a status label with a background image, and a signed amount. A row is inflated only when the
 * list supplies no convertView, and its TextViews are cached in a ViewHolder stored as the view's
 * tag. The operation type picks the label and decides whether the amount comes from addValue with
 * a plus sign or from reduceValue with a minus sign.
 */
package com.draritra.mender.module.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.adapter.BaseAdapter;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.pub.TimeUtil;
import com.draritra.mender.module.mine.bean.WalletBean;

/*
* 普通的adapter继承baseAdapter即可。（其中，<>范型后为item数据项的bean类名字）
 */
public class WalletAdapter extends BaseAdapter<WalletBean> {
    Context context;

    public WalletAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.layout_wallet_item, parent, false);
            mHolder = new ViewHolder();
            mHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            mHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            mHolder.tv_describe = (TextView) convertView.findViewById(R.id.tv_describe);
            mHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        //赋值
        String time = TimeUtil.getInstance().changeDateFormat(dataList.get(position).getTime(), "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd");
        // The time shown is the stored time after TimeUtil converts it from the "yyyy-MM-dd
        // HH:mm:ss" pattern to the "yyyy.MM.dd" pattern.
        mHolder.tv_date.setText(time);

        // This fallback label stays in place for any operation type outside 1 to 4.
        String status = "未知";
        WalletBean bean = dataList.get(position);
        mHolder.tv_describe.setText(StringUtil.StrTrim(bean.getRemark()));
        //1：微信收入，2：账户收入，3：账户消费，4：提现
        int type = StringUtil.StrTrimInt(bean.getOperationType());
        // Types 1 and 2 use the img_sr background and show "+" with addValue. Types 3 and 4 use
        // img_tx and show "-" with reduceValue. When no case matches, tv_num and the background
        // are left as the recycled row had them.
        switch (type) {
            case 1:
                status = context.getResources().getString(R.string.mine_income);
                mHolder.tv_status.setBackgroundResource(R.drawable.img_sr);
                mHolder.tv_num.setText("+" + StringUtil.StrTrim(bean.getAddValue()));
                break;
            case 2:
                status = context.getResources().getString(R.string.mine_sr);
                mHolder.tv_status.setBackgroundResource(R.drawable.img_sr);
                mHolder.tv_num.setText("+" + StringUtil.StrTrim(bean.getAddValue()));
                break;
            case 3:
                status = context.getResources().getString(R.string.mine_xf);
                mHolder.tv_status.setBackgroundResource(R.drawable.img_tx);
                mHolder.tv_num.setText("-" + StringUtil.StrTrim(bean.getReduceValue()));
                break;
            case 4:
                status = context.getResources().getString(R.string.mine_tx);
                mHolder.tv_status.setBackgroundResource(R.drawable.img_tx);
                mHolder.tv_num.setText("-" + StringUtil.StrTrim(bean.getReduceValue()));
                break;
        }

        // The label is set after the switch so that the fallback still reaches the view when no
        // case matched.
        mHolder.tv_status.setText(status);


        return convertView;
    }

    private class ViewHolder {
        private TextView tv_date;
        private TextView tv_describe;
        private TextView tv_num;
        private TextView tv_status;


    }
}
