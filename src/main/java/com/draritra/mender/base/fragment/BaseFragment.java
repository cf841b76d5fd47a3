/*
 * Abstract base for the app's fragments that keeps the host activity from attach time, reports
 * page start and end to Umeng analytics on resume and pause, and turns failed network calls into
 * toasts. Subclasses supply initTitle, initView, initData and setListener, and the subclasses
 * shown call them in that order from onViewCreated. The HTTP callbacks and interceptors here do
 * nothing or pass bytes through, so a subclass overrides only what it needs. Title-bar helpers
 * look up shared button and label ids, and the skip overloads start another activity with an
 * optional "data" extra, can finish the host, and then apply a slide transition.
 */
package com.draritra.mender.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.draritra.mender.R;
import com.draritra.mender.base.interfaces.OnConnectFragmentActivityListener;
import com.rh.android.network_common.Interface.IHttpCallBack;
import com.rh.android.network_common.Interface.IHttpInterceptor;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

public abstract class BaseFragment extends Fragment implements View.OnClickListener,
        IHttpCallBack, IHttpInterceptor, OnConnectFragmentActivityListener{
    /**
     * Simple name of the runtime subclass, used as the analytics page name, so each subclass
     * reports its own page.
     */
    private String name = getClass().getSimpleName();
    public Button btn_left;
    public Button btn_right;

    /**
     * Set in onAttach and used for toasts, view lookups and navigation; it is null until the
     * fragment is attached, so these helpers must run after attach.
     */
    public Activity mActivity;

    public abstract void initData();

    public abstract void initTitle();

    public abstract void initView();

    public abstract void setListener();

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    public void onClick(View v) {
    }

    @Override
    public void onCancelCallBack(String errMsg) {

    }

    /**
     * Picks the toast text in three ways. A null message gives the generic error string. A message
     * that contains "java" or "Exception", or ends with "Error", is taken as raw exception text
     * and replaced by the network-error string. Any other message is shown as given:
     * "java.net.SocketTimeoutException" becomes the network-error string, while "Invalid password"
     * is shown unchanged.
     */
    @Override
    public void onFailureCallBack(String errMsg, String caller) {
        if (errMsg == null) {
            Toast.makeText(mActivity, getString(R.string.reterror_error),
                    Toast.LENGTH_LONG).show();
        } else {
            if ((errMsg.indexOf("java") >= 0) || errMsg.endsWith("Error") || errMsg.indexOf("Exception") >= 0){
                Toast.makeText(mActivity, getString(R.string.reterror_network_java_net_error),
                        Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(mActivity, errMsg, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onStartCallBack(String caller) {

    }

    @Override
    public <T> void onSuccessCallBack(T response, String caller) {

    }

    /**
     * Identity interceptors: request and response bytes pass through unchanged unless a subclass
     * overrides them.
     */
    @Override
    public byte[] requestProcess(byte[] request) {
        return request;
    }

    @Override
    public byte[] responseProcess(byte[] response) {
        return response;
    }

    /**
     * Ends the analytics page that onResume started under the same name, so the two calls must
     * stay paired.
     */
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(name);

    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(name);
    }

    /**
     * Casts the context to Activity, so callers must pass an Activity; the animation applies to
     * the transition just started or finished.
     */
    public static void leftOutRightIn(Context activity) {
        ((Activity) activity).overridePendingTransition(
                R.anim.in_from_right, R.anim.out_to_left);
    }

    public static void rightOut(Context activity) {
        ((Activity) activity).overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Searches this fragment's own view, so getView() must be non-null, which means this runs
     * after onCreateView; a layout without the label is silently skipped.
     */
    protected void setTitle(String strTitle) {
        TextView lblTitle = (TextView) getView().findViewById(
                R.id.title_center_txt);
        if (lblTitle != null) {
            lblTitle.setText(strTitle);
        }
    }
    /**
     * Finds the left button in the host activity's layout rather than in the fragment's view,
     * labels it with the back string, and sends its clicks to this fragment's onClick.
     */
    public void setTitleLeft() {
        btn_left = (Button) mActivity.findViewById(com.draritra.mender.R.id.btn_left);
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setText(getString(R.string.basic_back));
        btn_left.setOnClickListener(this);
    }
    /**
     * A null or empty label leaves the right button untouched, and btn_right is not assigned in
     * that case.
     */
    public void setTitleRight(String lablee) {
        if (lablee != null && !lablee.equals("")) {
            btn_right = (Button) getView().findViewById(
                    com.draritra.mender.R.id.btn_right);
            btn_right.setText(lablee);
            btn_right.setVisibility(View.VISIBLE);
            btn_right.setOnClickListener(this);
        }
    }
    /**
     * Same as setTitleRight, but also sets the white title-bar background and white text.
     */
    public void setTitleRightBlue(String lablee) {
        if (lablee != null && !lablee.equals("")) {
            btn_right = (Button) getView().findViewById(
                    com.draritra.mender.R.id.btn_right);
            btn_right.setText(lablee);
            btn_right.setBackgroundResource(R.drawable.titlebar_btn_bg_white);
            btn_right.setTextColor(getResources().getColor(R.color.white));
            btn_right.setVisibility(View.VISIBLE);
            btn_right.setOnClickListener(this);
        }
    }

    /**
     * The new activity starts before the host is finished, and the transition is applied after
     * both so that it covers the switch.
     */
    public void skip(Class<?> clazz, boolean isFinish) {
        Intent intent = new Intent(mActivity, clazz);
        mActivity.startActivity(intent);
        if (isFinish){
            mActivity.finish();
        }
        leftOutRightIn(mActivity);
    }

    /**
     * The bundle is wrapped under the "data" extra, so the receiver must read a Bundle from that
     * key; a null bundle adds no extra.
     */
    public void skip(Class<?> clazz, Bundle bundle, boolean isFinish) {
        Intent intent = new Intent(mActivity, clazz);

        if (bundle != null)
            intent.putExtra("data", bundle);

        mActivity.startActivity(intent);
        if (isFinish) {
            mActivity.finish();
        }
        leftOutRightIn(mActivity);
    }

    /**
     * Shares the "data" key with the Bundle overload, so the receiving activity must know which
     * type to read.
     */
    public void skip(Class<?> clazz, Serializable se, boolean isFinish) {
        Intent intent = new Intent(mActivity, clazz);
        if (se != null) {
            intent.putExtra("data", se);
        }
        mActivity.startActivity(intent);
        if (isFinish) {
            mActivity.finish();
        }
        leftOutRightIn(mActivity);
    }

    @Override
    public void notifyFragment(Bundle bundle) {

    }
}
