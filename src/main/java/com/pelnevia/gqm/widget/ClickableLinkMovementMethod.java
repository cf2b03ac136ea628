/*
 * Link movement method that, on down and up touches, maps the touch point to a text offset and
 * looks for a ClickableSpan there. On a hit, a down touch selects the span and an up touch fires
 * its onClick. On a miss, the selection is cleared and the event is passed to the parent view. The
 * widget background switches between two selectors to show whether a link was hit, and one shared
 * instance is created on first request.
 */
package com.pelnevia.gqm.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnevia.gqm.R;

public class ClickableLinkMovementMethod extends LinkMovementMethod {

	static ClickableLinkMovementMethod instance;

	public static ClickableLinkMovementMethod getInstance() {
		if (instance == null) {
			instance = new ClickableLinkMovementMethod();
		}
		return instance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer,
			MotionEvent event) {
		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Converts view coordinates into layout coordinates by removing padding and adding
			// scroll; for example, x 50 with 20 left padding and 10 scrolled gives 40.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			// Querying the range off to off returns only the spans that cover that single
			// character position.
			ClickableSpan[] link = buffer.getSpans(off, off,
					ClickableSpan.class);

			if (link.length != 0) {
				// 改变链接文字的背景颜色
				widget.setBackgroundResource(R.drawable.link_textview_selector);

				if (action == MotionEvent.ACTION_UP) {
					link[0].onClick(widget);
				} else if (action == MotionEvent.ACTION_DOWN) {
					Selection.setSelection(buffer,
							buffer.getSpanStart(link[0]),
							buffer.getSpanEnd(link[0]));
				}
				return true;
			} else {
				// 改变可点内容区域外的背景颜色
				widget.setBackgroundResource(R.drawable.textview_selector);
				Selection.removeSelection(buffer);

				// 将触摸事件传给父视图
				ViewGroup parent = (ViewGroup) widget.getParent();
				if (null != parent) {
					parent.onTouchEvent(event);
				}
			}
		}
		// Move events and touches that miss a link return false.
		return false;
	}

}
