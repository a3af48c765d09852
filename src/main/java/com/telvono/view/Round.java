/*
 * Draws a ring split into coloured arcs, one per value in progress, and centres the truncated
 * total of those values and a fixed gray caption inside it. Sizes for the caption, the number and
 * the ring stroke come from the Custom_Attri styleable, while colours and values are set from
 * code. Both roundColor and progress must be set before the first draw, because onDraw indexes
 * them directly. roundColor needs at least as many entries as progress, and every progress entry
 * must parse as a double.
 */
package com.telvono.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ww.wwutils.WWUitls;
import com.telvono.android.R;

public class Round extends View {
    // 画笔对象
    private Paint paint;
    // 圆形的颜色
    private int[] roundColor;
    // 数字的字体大小
    private float numSize;
    // 标题文字的字体大小
    private float textSize;
    // 圆形的宽度
    private float roundWidth;
    // 各段圆弧对应的数值
    private String[] progress;

    public Round(Context context) {
        this(context, null);
    }

    public Round(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Round(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        // 获取此对象声明的自定义样式的属性
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.Custom_Attri);

        // Defaults 15, 18 and 10 are pixel values, used when the attribute is absent from the
        // layout.
        textSize = mTypedArray.getDimension(R.styleable.Custom_Attri_roundXTextSize, 15);
        numSize = mTypedArray.getDimension(R.styleable.Custom_Attri_roundYNumSize, 18);
        roundWidth = mTypedArray.getDimension(R.styleable.Custom_Attri_roundWidth, 10);

        // 回收TypedArray对象
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /**
         *  圆弧的内置点(圆心)
         * 圆弧的半径
         */
        int centre = getWidth() / 2;
        // Insetting by half the stroke keeps the ring inside the width. Both centre coordinates
        // come from the width alone.
        int radius = (int) (centre - roundWidth / 2);

        // 绘制圆形
        paint.setColor(roundColor[progress.length - 1]); // 设置圆形的颜色

        paint.setStrokeWidth(roundWidth); // 设置圆弧的宽度
        paint.setStyle(Style.STROKE); // 设置空心
        paint.setAntiAlias(true);  // 消除锯齿
        double sum = 0;
        for(int i=0;i< progress.length;i++){
            double item = Double.valueOf(progress[i]);
            sum += item;
        }
        canvas.drawCircle(centre, centre, radius, paint); // 画出圆圈

        // 绘制进度的圆弧
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius); // 定义的圆弧的形状和大小的界限

        double percent = 0;
        // Arcs go from largest to smallest, each starting at twelve o'clock and sweeping clockwise
        // over the running total of the first n-1-i values, so each smaller arc covers the start
        // of the previous one. With {"10","20","30"} the circle gets roundColor[2], then
        // roundColor[1] sweeps 180 degrees and roundColor[0] sweeps 60.
        for(int i = 0;i<progress.length-1;i++){
            paint.setColor(roundColor[progress.length-2-i]);
            for(int j=0;j<(progress.length-1-i);j++){
                percent += Double.valueOf(progress[j]);
            }
            canvas.drawArc(oval, -90, (float) (360 * percent / sum), false, paint); // 根据进度画圆弧
            percent = 0;
        }

        paint.setStrokeWidth(0);
        paint.setColor(Color.GRAY);
        paint.setTextSize(textSize);
        float textWidth = paint.measureText("总佣金");
        // The caption's baseline sits half the number size plus half the caption size below the
        // centre, while the number's baseline sits at the centre, so the caption appears under the
        // number.
        canvas.drawText("总佣金", centre - textWidth / 2, centre + numSize/2 + textSize/2, paint);  // 绘制"总佣金"标题

        // 绘制数字
        paint.setColor(Color.BLACK);
        paint.setTextSize(numSize);
        // The cast truncates the total, so 12.9 becomes 12 before formatting.
        int number = (int)sum;
        String strNumber = WWUitls.getHowMany(""+number);
        textWidth = paint.measureText(strNumber);
        canvas.drawText(strNumber, centre - textWidth / 2, centre, paint);
    }

    public int[] getRoundColor() {
        return roundColor;
    }

    public void setRoundColor(int[] roundColor) {
        this.roundColor = roundColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getNumSize() {
        return numSize;
    }

    public void setNumSize(float numSize) {
        this.numSize = numSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public String[] getProgress() {
        return progress;
    }

    /**
     * Only this setter calls invalidate; the size and colour setters take effect at the next
     * redraw.
     */
    public void setProgress(String[] progress) {
        this.progress = progress;

        // 刷新界面，当圆弧数值改变时重绘
        invalidate();
    }
}
