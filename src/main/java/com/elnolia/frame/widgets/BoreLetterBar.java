/*
 * Vertical A–Z index view. onDraw splits the height into 26 equal slots and draws each letter
 * centered in its slot, coloring the chosen one differently. onTouchEvent maps the finger's y to a
 * slot, stores it in choose, redraws and calls the listener only when the slot changes. Any action
 * other than down or move clears choose, so no letter stays highlighted.
 */
package com.elnolia.frame.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖排的字母索引条，手指按下或滑动到某个字母时回调该字母。
 */
public class BoreLetterBar extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	public interface OnLetterChangedListener {
		public void onLetterSelected(String letter);
	}

	private OnLetterChangedListener onLetterChangedListener;
	private Paint paint;
	/**
	 * -1 means no letter is highlighted; otherwise this is an index into LETTERS.
	 */
	private int choose = -1;

	public BoreLetterBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		// 12 sp is converted to pixels, so the text follows the user's font-size setting.
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
	}

	public void setOnLetterChangedListener(OnLetterChangedListener onLetterChangedListener) {
		this.onLetterChangedListener = onLetterChangedListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? 0xffcc0001 : 0xff666666);
			// This baseline centers the text box in its slot; ascent is negative, so subtracting
			// it adds the text height. For example, a 40 px slot with ascent -11 and descent 3
			// gives 40*i + 24.
			float y = itemHeight * i + (itemHeight - paint.ascent() - paint.descent()) / 2;
			canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// For example, with height 520 and y 130: 130/520*26 = 6.5, truncated to 6, which is
			// G. A finger above or below the view is clamped to the end slots.
			int index = (int) (event.getY() / getHeight() * LETTERS.length);
			if (index < 0) {
				index = 0;
			} else if (index >= LETTERS.length) {
				index = LETTERS.length - 1;
			}
			// A drag within one slot therefore fires the listener only once.
			if (index != choose) {
				choose = index;
				invalidate();
				if (onLetterChangedListener != null) {
					onLetterChangedListener.onLetterSelected(LETTERS[index]);
				}
			}
			return true;
		default:
			choose = -1;
			invalidate();
			return true;
		}
	}
}
