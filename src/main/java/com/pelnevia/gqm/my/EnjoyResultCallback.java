/*
 * Handles the server reply to a like toggle. The product's enjoy state, read before any change,
 * decides the direction: on success a liked product becomes unliked and the reverse, with the
 * icon, shown count and product fields updated together. On a null reply or a nonzero code only a
 * toast appears, using the server's message when it has one.
 */
package com.pelnevia.gqm.my;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.model.ShareProduct;
import com.pelnevia.gqm.util.Utils;

class EnjoyResultCallback implements ResultCallback
{
	final EnjoyClickListener clickListener;
	private final ShareProduct product;
	private final TextView textView;

	EnjoyResultCallback(EnjoyClickListener clickListener, ShareProduct product, TextView textView)
	{
		this.clickListener = clickListener;
		this.product = product;
		this.textView = textView;
	}

	@Override
	public void onResult(Object obj, int what)
	{
		NetResult netResult = (NetResult) obj;

		// flag true means the request was an unlike and false a like; it also picks which failure
		// text is shown.
		boolean flag = product.getEnjoyState();
		if (netResult == null)
		{
			if (flag)
			{
				Utils.showToast(clickListener.adapter.context, "取消点赞失败");
			}
			else
			{
				Utils.showToast(clickListener.adapter.context, "点赞失败");
			}
		}
		else
		{
			if (netResult.getCode() == 0)
			{
				if (flag)
				{
					Utils.showToast(clickListener.adapter.context, "取消点赞成功");
					Drawable drawable = clickListener.adapter.context.getResources().getDrawable(R.drawable.hui_1);
					textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

					// The count is kept as a string: for example "12" becomes "11" on unlike;
					// Integer.valueOf throws NumberFormatException if the stored count is not a
					// decimal integer.
					String count = String.valueOf(Integer.valueOf(product.getEnjoycount()) - 1);
					textView.setText(count);
					product.setEnjoycount(count);
					product.setEnjoyState(false);
				}
				else
				{
					Utils.showToast(clickListener.adapter.context, "点赞成功");
					Drawable drawable = clickListener.adapter.context.getResources().getDrawable(R.drawable.ye_1);
					textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

					String count = String.valueOf(Integer.valueOf(product.getEnjoycount()) + 1);
					textView.setText(count);
					product.setEnjoycount(count);
					product.setEnjoyState(true);
				}
			}
			else
			{
				String text = netResult.getMessage();
				if (TextUtils.isEmpty(text))
				{
					if (flag)// 取消点赞
					{
						Utils.showToast(clickListener.adapter.context, "取消点赞失败");
					}
					else
					{
						Utils.showToast(clickListener.adapter.context, "点赞失败");
					}
				}
				else
				{
					Utils.showToast(clickListener.adapter.context, text);
				}
			}
		}
	}
}
