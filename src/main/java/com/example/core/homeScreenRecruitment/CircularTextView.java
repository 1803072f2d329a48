/*
 * Draws a filled disc with an outer ring behind the view's normal text, for use as a round badge.
 * Callers set the fill colour, ring colour and ring width through the setters before the view is
 * drawn; each call to draw reads those three fields. Until a colour setter runs, both colour
 * fields hold 0, which is fully transparent.
 */
package com.example.core.homeScreenRecruitment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CircularTextView extends AppCompatTextView {

    int solidColor;
    int strokeColor;
    private float strokeWidth;

    public CircularTextView(Context context) {
        super(context);
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The outer circle fills the whole radius in the stroke colour, and the inner circle covers it
     * with the solid colour, leaving a ring strokeWidth pixels wide. For example, a 40x60 view
     * gives diameter 60 and radius 30, and a 6px stroke gives an inner radius of 24. super.draw
     * runs last so the text is painted on top of both circles.
     */
    @Override
    public void draw(Canvas canvas) {
        Paint circle = new Paint();
        circle.setColor(solidColor);
        circle.setFlags(Paint.ANTI_ALIAS_FLAG);

        Paint stroke = new Paint();
        stroke.setColor(strokeColor);
        stroke.setFlags(Paint.ANTI_ALIAS_FLAG);
        int height = getHeight();
        int width = getWidth();

        int diameter = height > width ? height : width;

        int radius = diameter / 2;

        this.setHeight(diameter);
        this.setWidth(diameter);

        canvas.drawCircle(radius, radius, radius, stroke);
        canvas.drawCircle(radius, radius, radius - strokeWidth, circle);

        super.draw(canvas);
    }

    /**
     * Converts dp to pixels using the screen density. For example, 2dp at density 3.0 gives 6px.
     */
    public void setStrokeWidth(int dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        strokeWidth = dp * scale;
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for a
     * string it cannot parse.
     */
    public void setStrokeColor(String color) {
        strokeColor = Color.parseColor(color);
    }

    public void setSolidColor(String color) {
        solidColor = Color.parseColor(color);
    }
}
