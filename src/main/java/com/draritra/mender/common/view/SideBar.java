package com.draritra.mender.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Column of the letters A-Z and #; touching a letter reports it and shows it in the given
 * TextView until the touch ends.
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener listener;
	/**
	 * Index into LETTERS of the highlighted letter; -1 while nothing is touched.
	 */
	private int choose = -1;
	private final Paint paint = new Paint();
	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView textDialog) {
		mTextDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		// Each letter gets an equal band; e.g. height 540 gives 20 pixels per letter.
		float singleHeight = (float) getHeight() / LETTERS.length;
		paint.setAntiAlias(true);
		// Text fills 80% of a band but never exceeds 14 dp.
		paint.setTextSize(Math.min(singleHeight * 0.8f, 14 * getResources().getDisplayMetrics().density));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? 0xff1e88e5 : 0xff666666);
			float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			// Baseline at the band bottom, raised by half the spare space, so the letter sits
			// about centred in its band.
			float y = singleHeight * (i + 1) - (singleHeight - paint.getTextSize()) / 2f;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Maps the touch Y to a band; e.g. y 250 of 540 gives 12, "M". Indices outside 0 to 26 are
		// ignored below.
		int c = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			invalidate();
			break;
		default:
			// Reports only when the letter changes, so a held finger does not repeat the call.
			if (c != choose && c >= 0 && c < LETTERS.length) {
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(LETTERS[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
			break;
		}
		// Always consumes the touch, so the whole gesture stays with the bar.
		return true;
	}
}
