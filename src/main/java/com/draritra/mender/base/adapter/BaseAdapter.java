/*
 * Serves as a generic list adapter that holds a data list, answers count and item queries from it,
 * and leaves row rendering to subclasses through getView. When built with an Activity, it searches
 * that activity's content view tree for a ListView and registers itself as that list's long-click
 * handler. Long-press deletion works only after setDelete(true). A confirmation dialog appears,
 * and on OK the position goes to the OnDeleteListener, which removes the data, before the adapter
 * refreshes. setData swaps the list and refreshes.
 */
package com.draritra.mender.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draritra.mender.R;
import com.draritra.mender.common.util.DialogUtil;

import java.util.List;

/**
 * 适配器基类
 * 重载getView方法，实现数据绑定显示
 */
public class BaseAdapter<T> extends android.widget.BaseAdapter implements AdapterView.OnItemLongClickListener {

    /**
     * Null until setData is called; getCount and getItem treat null as an empty list, and
     * subclasses read it directly in getView.
     */
    public List<T> dataList;
    public LayoutInflater inflater;
    protected Context context = null;// 显示当前的Context
    private OnDeleteListener deleteListener;
    private boolean isDelete = false;
    /**
     * Stays null when the context is not an Activity, or when no ListView is in the content view
     * at construction time.
     */
    private ListView listview;

    public BaseAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        findListView(context);
    }

    /**
     * Walks child views depth-first. The break only ends the loop of the current level, so a later
     * ListView elsewhere in the tree can replace an earlier match.
     */
    private void findListViewOfLayout(ViewGroup layout) {
        int count = layout.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = layout.getChildAt(i);
            if (v instanceof ListView) {
                listview = (ListView) v;
                listview.setOnItemLongClickListener(this);
                break;
            } else if (v instanceof ViewGroup) {
                findListViewOfLayout((ViewGroup) v);
            }
        }
    }

    public void findListView(Context context) {
        // Non-Activity contexts have no window to search, so no long-click listener is attached.
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        ViewGroup parentView = (ViewGroup) ((Activity) context).getWindow()
                .findViewById(android.R.id.content);
        findListViewOfLayout(parentView);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public OnDeleteListener getDeleteListener() {
        return deleteListener;
    }

    @Override
    public Object getItem(int position) {
        return dataList == null || position >= dataList.size() ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns the recycled view unchanged; subclasses override this to inflate and bind rows.
        return convertView;
    }

    public boolean isDelete() {
        return isDelete;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   final int position, long id) {
        if (isDelete) {
            int headerCount = listview.getHeaderViewsCount();
            // Header and footer rows are excluded. With 2 headers, 10 items and 1 footer, getCount
            // is 13 and only positions 2 to 11 open the dialog. The position handed to deleteData
            // still includes the header offset.
            if (headerCount == 0 || position >= headerCount) {
                int footerCount = listview.getFooterViewsCount();
                if (footerCount == 0
                        || position < listview.getCount() - footerCount) {
                    DialogUtil
                            .confirmDialog(
                                    context,
                                    context.getString(R.string.basic_notice),
                                    context.getString(R.string.basic_delete_tips),
                                    context.getString(R.string.basic_confirm),
                                    context.getString(R.string.basic_cancel),
                                    new DialogUtil.ConfirmDialog() {

                                        @Override
                                        public void onCancleClick() {
                                        }

                                        @Override
                                        public void onOKClick(Bundle bundle) {
                                            if (deleteListener != null) {
                                                deleteListener
                                                        .deleteData(position);
                                            }
                                            // Refreshes after the listener has changed dataList,
                                            // and also when no listener is set.
                                            notifyDataSetChanged();
                                        }
                                    }).show();
                    return true;
                }
            }
        }

        // Returning false lets the list treat the long press as unhandled.
        return false;
    }

    public void setData(List<T> list) {
        dataList = list;
        notifyDataSetChanged();
    }

    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface OnDeleteListener {
        public void deleteData(int position);
    }

}
