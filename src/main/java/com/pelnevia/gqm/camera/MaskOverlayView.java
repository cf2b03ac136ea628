/*
 * Draws the capture frame over the camera preview, reading its sizes from the owning mask view on
 * every draw. It draws a thin white rectangle centred horizontally and a fixed 84dp from the top.
 * It then adds four theme-coloured corner brackets just outside that rectangle and a centred hint
 * line below it. Drawing is skipped entirely unless the mask has a size that differs from the
 * preview in both dimensions.
 */
package com.pelnevia.gqm.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.util.Utils;

class MaskOverlayView extends View {

    final MaskSurfaceView maskView;
    private Paint borderPaint;
    //文字画笔
    private Paint textPaint;
    //文字度量
    private Paint.FontMetricsInt fontMetrics;
    private Paint mCornerPaint;

    public MaskOverlayView(MaskSurfaceView maskSurfaceView, Context context) {
        super(context);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        this.maskView = maskSurfaceView;
        //设置掩罩框的边框为白色
        borderPaint.setColor(Color.WHITE);

        //设置为空心矩形
        borderPaint.setStyle(Paint.Style.STROKE);

        //设置边线宽度为2
        borderPaint.setStrokeWidth(2);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStrokeWidth(3);
        textPaint.setTextSize(Utils.dipToPx(context, 20));
        //获取文字度量
        fontMetrics = textPaint.getFontMetricsInt();

        mCornerPaint = new Paint();
        // Corner brackets use the app theme colour, so they stand out against the white border.
        mCornerPaint.setColor(maskSurfaceView.context.getResources().getColor(R.color.theme_color));
    }

    @Override
    protected void onDraw(Canvas canvas) {

        //如果宽度和高度都是0或与父组件高、宽相等，不绘制
        if ((maskView.maskHeight != 0 || maskView.maskWidth != 0) && (maskView.maskHeight != maskView.previewHeight && maskView.maskWidth != maskView.previewWidth)) {
            int left = 0, top = 0;
            //水平居中绘制，left 预览区域宽度一半减去掩罩一半宽度
            int offsetY = Utils.dipToPx(maskView.context, 84);
            top += offsetY;
            // For a 1080-pixel preview and an 800-pixel mask, left is (1080-800)/2 = 140. Math.abs
            // keeps it non-negative if the mask is wider than the preview.
            left = Math.abs((maskView.previewWidth - maskView.maskWidth) / 2);
            canvas.drawRect(left, top, left + maskView.maskWidth, top + maskView.maskHeight, borderPaint);

            //四个角
            left -=5;
            top -=5;
            int left1 = left + maskView.maskWidth + 10;
            int top1 = top + maskView.maskHeight + 10;

            // Each corner has two 5-pixel-thick bars about 20dp long, one horizontal and one
            // vertical, meeting at that corner.
            canvas.drawRect(left, top, left + Utils.dipToPx(getContext(), 20), top + 5, mCornerPaint);
            canvas.drawRect(left, top + 5, left + 5, top + Utils.dipToPx(getContext(), 20), mCornerPaint);

            canvas.drawRect(left, top1 - 5, left + Utils.dipToPx(getContext(), 20), top1 , mCornerPaint);
            canvas.drawRect(left, top1 - Utils.dipToPx(getContext(), 20), left + 5 , top1 - 5, mCornerPaint);

            canvas.drawRect(left1 - Utils.dipToPx(getContext(), 20), top, left1, top + 5, mCornerPaint);
            canvas.drawRect(left1 - 5, top +5, left1, top + Utils.dipToPx(getContext(), 20) , mCornerPaint);

            canvas.drawRect(left1 - Utils.dipToPx(getContext(), 20), top1 - 5, left1, top1 , mCornerPaint);
            canvas.drawRect(left1 - 5, top1 - Utils.dipToPx(getContext(), 20), left1 , top1 - 5, mCornerPaint);
            //添加文字
            canvas.drawText("请对准店铺名和标示", left + 5 + maskView.maskWidth / 2, top + 5 + maskView.maskHeight -fontMetrics.top+fontMetrics.bottom, textPaint);
            super.onDraw(canvas);
        }
    }
}
