/*
 * Screen where the user rates a finished work order: it shows the order passed in the intent,
 * loads a list of impression labels from the server into a tab row, and sends the rating plus the
 * chosen labels when the title's right button is pressed. Setup runs in onCreate in a fixed order,
 * with views found before data is shown and the label request sent last. Both network replies come
 * back through onSuccessCallBack, which tells them apart by the request code at the end of the
 * tag.
 */
package com.draritra.mender.module.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.activity.BaseActivity;
import com.draritra.mender.base.config.GlobeConfig;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.pub.TimeUtil;
import com.draritra.mender.common.util.MyUtil;
import com.draritra.mender.common.util.ToastUtil;
import com.draritra.mender.module.mine.bean.ImpressionLabelBean;
import com.draritra.mender.module.mine.bean.WorkOrderBean;
import com.draritra.mender.module.mine.request.DoEvaluationRequestBean;
import com.draritra.mender.module.mine.response.ImpressionLabelListResponseBean;
import com.draritra.mender.module.pub.request.CommonRequestBean;
import com.draritra.mender.module.pub.response.CommonResponseBean;
import com.draritra.mender.module.pub.util.PublicUtil;
import com.draritra.mender.module.pub.util.RequestAPIUtil;
import com.draritra.mender.common.constant.Action;

import java.util.ArrayList;
import java.util.List;

public class EvaluateAcivity extends BaseActivity
{

    private TextView tv_name;
    private TextView tv_evaluate_shop;
    private TextView tv_evaluate_price;
    private TextView tv_evaluate_time;
    private LinearLayout linear_tab;
    private RatingBar ratingbar;
    /**
     * Order read from the "work" entry of the intent's "data" bundle in initData; its users id, id
     * and dtype feed the evaluation request.
     */
    private WorkOrderBean workBean;

    /**
     * Labels from the latest non-empty label response; the same list object is passed to
     * PublicUtil.addTextViewLayout for display, and doEvaluation later reads each label's status
     * from it.
     */
    private List<ImpressionLabelBean> list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        initTitle();
        initView();
        initData();
        setListener();

        // The label request goes out after initView, since the reply fills linear_tab.
        getLabels();
    }

    @Override
    public void initView()
    {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_evaluate_shop = (TextView) findViewById(R.id.tv_evaluate_shop);
        tv_evaluate_price = (TextView) findViewById(R.id.tv_evaluate_price);
        tv_evaluate_time = (TextView) findViewById(R.id.tv_evaluate_time);
        ratingbar = (RatingBar) findViewById(R.id.ratingbar);
        linear_tab = (LinearLayout) findViewById(R.id.linear_tab);
    }

    @Override
    public void initData()
    {

        // The order arrives as a Serializable under the key "work" inside the bundle extra "data".
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null)
        {
            workBean = (WorkOrderBean) bundle.getSerializable("work");
        }
        tv_name.setText(StringUtil.StrTrim(workBean.getServiceName()));
        tv_evaluate_shop.setText(getString(R.string.mine_evaluate_shop) + "  " + StringUtil.StrTrim(workBean.getUsersName()));

        tv_evaluate_price.setText(getString(R.string.mine_evaluate_price) + "  " + StringUtil.StrTrim(workBean.getPrice()));
        // Service time is trimmed and then passed through TimeUtil's month-day formatter before
        // display.
        tv_evaluate_time.setText(getString(R.string.mine_evaluate_time) + "  " + TimeUtil.getInstance().getFormatMouthDay(StringUtil.StrTrim(workBean.getServiceTime())));

    }

    @Override
    public void initTitle()
    {
        setTitleLeftBlue();
        setTitle(getString(R.string.mine_evaluate));
        // The right title button carries the finish text; its click, id btn_right, submits the
        // evaluation in onClick.
        setTitleRightBlue(getString(R.string.basic_finish));
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.btn_right:
                doEvaluation();
                break;

            default:
                break;
        }
    }

    /**
     * 评价的方法
     */
    private void doEvaluation()
    {
        // The cast drops any fraction, so a rating of 3.5 stars is sent as 3.
        final int ratingValue = (int) ratingbar.getRating();
        List<ImpressionLabelBean> svsList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++)
        {
            ImpressionLabelBean bean = list.get(i);
            // Only labels whose status trims and parses to 1 are sent.
            int status = StringUtil.StrTrimInt(bean.getStatus());
            if (status == 1)
            {
                svsList.add(bean);
            }
        }
        String ids = "";
        String names = "";
        if (svsList.size() > 0)
        {
            // Joins ids and names into comma lists with no leading comma; labels with ids 4 and 9
            // give "4,9".
            for (int i = 0; i < svsList.size(); i++)
            {
                if (i == 0)
                {
                    ids = ids + svsList.get(i).getId();
                    names = svsList.get(i).getName();
                }
                else
                {
                    ids = ids + "," + svsList.get(i).getId();
                    names = names + "," + svsList.get(i).getName();
                }
            }
        }
        else
        {
            // With no label chosen, a toast asks for one and nothing is sent.
            ToastUtil.showToast("请选择印象标签");
            return;
        }

        // The evaluation type is 1 by default and 5 when the order's dtype is 1.
        int type = 1;
        if (StringUtil.StrTrimInt(workBean.getDtype()) == 1)
        {
            type = 5;
        }
        // Request code 304 tags this call so onSuccessCallBack can match the reply; the fourth
        // argument is true here and false for the label load.
        RequestAPIUtil.requestAPI(this, new DoEvaluationRequestBean(Action.DO_EVALUATION, StringUtil.StrTrimInt(workBean.getUsersId()), ratingValue, "", StringUtil.StrTrimInt(workBean.getId()), type, ids, names), CommonResponseBean.class, true, 304);

    }

    @Override
    public void setListener()
    {
    }

    /**
     * 加载印象标签
     */
    private void getLabels()
    {
        // Request code 311 tags the label load; the mender id comes from GlobeConfig.
        RequestAPIUtil.requestAPI(this, new CommonRequestBean(Action.GET_IMPRESSIONLABEL_LIST, 0, GlobeConfig.getMenderId()), ImpressionLabelListResponseBean.class, false, 311);
    }

    @Override
    public <T> void onSuccessCallBack(T t, String tag)
    {
        super.onSuccessCallBack(t, tag);

        if (tag.endsWith(String.valueOf(304)))
        {
            // Result code 101 tells the opening screen the evaluation succeeded before this one
            // closes.
            setResult(101);
            EvaluateAcivity.this.finish();
        }
        else if (tag.endsWith(String.valueOf(311)))
        {
            ImpressionLabelListResponseBean bean = (ImpressionLabelListResponseBean) t;
            List<ImpressionLabelBean> datas = bean.getRecordList();
            // An empty or missing label list leaves the current list and tab row unchanged.
            if (datas != null && datas.size() > 0)
            {
                list.clear();
                list.addAll(datas);
                // Old tag views are removed before new ones are added, so a repeated reply does
                // not duplicate them.
                linear_tab.removeAllViews();
                MyUtil.showLog("1111", list.size() + "");
                PublicUtil.addTextViewLayout(this, linear_tab, list);

            }
        }
    }

}
