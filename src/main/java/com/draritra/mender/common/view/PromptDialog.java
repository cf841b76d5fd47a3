package com.draritra.mender.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.draritra.mender.R;

import java.util.List;

/**
 * Prompt dialog made by its Builder: view style 4 is a list of choices, any other style a message;
 * below them one or two buttons.
 */
public class PromptDialog extends Dialog {

	/**
	 * index is 0 for button 1, 1 for button 2, or the row of the list item.
	 */
	public interface OnClickListener {
		void onClick(Dialog dialog, int index);
	}

	public PromptDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Collects the settings; nothing is shown until show(), which builds a new dialog on every
	 * call.
	 */
	public static class Builder {

		private Context context;
		private String title;
		private String message;
		private int viewStyle;
		private int listTextGravity = Gravity.CENTER;
		private List<String> dataList;
		private OnClickListener onItemClickListener;
		private String button1Text;
		private OnClickListener button1Listener;
		private String button2Text;
		private OnClickListener button2Listener;
		private boolean cancelable = true;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setViewStyle(int viewStyle) {
			this.viewStyle = viewStyle;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setButton1(String text, OnClickListener listener) {
			this.button1Text = text;
			this.button1Listener = listener;
			return this;
		}

		public Builder setButton2(String text, OnClickListener listener) {
			this.button2Text = text;
			this.button2Listener = listener;
			return this;
		}

		public Builder setListTextGravity(int gravity) {
			this.listTextGravity = gravity;
			return this;
		}

		public Builder setDataList(List<String> dataList) {
			this.dataList = dataList;
			return this;
		}

		public Builder setOnItemClickListener(OnClickListener listener) {
			this.onItemClickListener = listener;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		/**
		 * Builds, binds and shows the dialog, and returns it so the caller can dismiss it later.
		 */
		public PromptDialog show() {
			final PromptDialog dialog = new PromptDialog(context, R.style.PromptDialogStyle);
			View view = LayoutInflater.from(context).inflate(
					viewStyle == 4 ? R.layout.fynn_prompt_dialog_list : R.layout.fynn_prompt_dialog_normal, null);
			TextView tvTitle = (TextView) view.findViewById(R.id.title);
			// A null or empty title hides both the title and the divider under it.
			if (title == null || "".equals(title)) {
				tvTitle.setVisibility(View.GONE);
				view.findViewById(R.id.title_msg_divider).setVisibility(View.GONE);
			} else {
				tvTitle.setText(title);
			}
			TextView tvMessage = (TextView) view.findViewById(R.id.message);
			if (message == null || "".equals(message)) {
				tvMessage.setVisibility(View.GONE);
			} else {
				tvMessage.setText(message);
			}
			// List style without a data list leaves the list empty and binds no row clicks.
			if (viewStyle == 4 && dataList != null) {
				ListView listView = (ListView) view.findViewById(R.id.listview);
				listView.setAdapter(new ArrayAdapter<String>(context,
						android.R.layout.simple_list_item_1, dataList) {
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						View row = super.getView(position, convertView, parent);
						TextView text = (TextView) row.findViewById(android.R.id.text1);
						// Rows are recycled, so gravity and colour are set again on each call; the
						// chosen horizontal gravity keeps vertical centring.
						text.setGravity(listTextGravity | Gravity.CENTER_VERTICAL);
						text.setTextColor(0xff333333);
						return row;
					}
				});
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						// Without an item listener a tap only dismisses; a listener gets the row
						// index and must dismiss the dialog itself.
						if (onItemClickListener != null) {
							onItemClickListener.onClick(dialog, position);
						} else {
							dialog.dismiss();
						}
					}
				});
			}
			Button left = (Button) view.findViewById(R.id.button_left);
			Button center = (Button) view.findViewById(R.id.button_center);
			Button right = (Button) view.findViewById(R.id.button_right);
			// With both buttons set, button 1 goes on the left and button 2 on the right, and the
			// center button is hidden.
			if (button1Text != null && button2Text != null) {
				bindButton(dialog, left, button1Text, button1Listener, 0);
				bindButton(dialog, right, button2Text, button2Listener, 1);
				center.setVisibility(View.GONE);
				view.findViewById(R.id.btn_divider2).setVisibility(View.GONE);
			} else if (button1Text != null || button2Text != null) {
				// A single button goes in the center but keeps its own index, so a lone button 2
				// still reports 1.
				boolean first = button1Text != null;
				bindButton(dialog, center, first ? button1Text : button2Text,
						first ? button1Listener : button2Listener, first ? 0 : 1);
				left.setVisibility(View.GONE);
				right.setVisibility(View.GONE);
				view.findViewById(R.id.btn_divider1).setVisibility(View.GONE);
				view.findViewById(R.id.btn_divider2).setVisibility(View.GONE);
			} else {
				((View) left.getParent()).setVisibility(View.GONE);
				// With no buttons the row that holds them and the divider above it are hidden.
				view.findViewById(R.id.msg_btn_divider).setVisibility(View.GONE);
			}
			dialog.setContentView(view);
			// Cancelable defaults to true unless setCancelable(false) was called.
			dialog.setCancelable(cancelable);
			dialog.show();
			return dialog;
		}

		/**
		 * A null listener makes the button only dismiss; a listener gets the index and decides
		 * itself whether to dismiss.
		 */
		private void bindButton(final PromptDialog dialog, Button button, String text,
				final OnClickListener listener, final int index) {
			button.setVisibility(View.VISIBLE);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, index);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
