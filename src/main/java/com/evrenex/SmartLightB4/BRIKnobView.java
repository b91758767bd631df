/*
 * Shows a knob image rotated by a stored angle that drag gestures turn in 3-degree steps. The
 * touch listener from initialize turns each touch point into an angle with getTheta, steps the
 * stored angle in the direction of change within the setKnobMaxMin limits, and on lift reports it
 * to the listener.
 */
package com.evrenex.SmartLightB4;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class BRIKnobView extends ImageView {
    private float angle = 0;
    private float theta_old = 0;
    float width = 360;
    float height = 360;
    float max = 0;
    float min = 0;
    private RotaryKnobListener listener;

    public BRIKnobView(Context context) {
        super(context);
    }

    public BRIKnobView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public BRIKnobView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }


    public void setKnobMaxMin(float max, float min)
    {
        this.max = max;
        this.min = min;
    }

    public void setKnobListener(RotaryKnobListener listener)
    {
        this.listener = listener;
    }

    /**
     * Maps a point to degrees around (180, 180), taken from the fixed width and height fields
     * rather than the view's size, running clockwise on screen from the right: (360, 180) gives 0
     * and (180, 360) gives 90, while atan2's negative half is shifted up so (180, 0) gives 270.
     */
    private float getTheta(float x, float y)
    {
        x -= width / 2f;
        y -= height / 2f;
        float r = (float) Math.sqrt(x*x + y*y);
        x /= r; y /= r;
        float theta = (float) Math.atan2(y, x) * (180 / (float) Math.PI);
        return theta < 0 ? 360 + theta : theta;
    }

    public void initialize()
    {
        setImageResource(R.drawable.bri_knob);
        setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                int action = e.getAction();
                int what = action & MotionEvent.ACTION_MASK;
                // Compares the raw action, so only the lift of the primary pointer reports the
                // angle.
                if (action == MotionEvent.ACTION_UP){
                    notifyListener(angle);
                }
                if (what == MotionEvent.ACTION_DOWN || what == MotionEvent.ACTION_POINTER_DOWN) {
                    float x = e.getX(0);
                    float y = e.getY(0);
                    theta_old = getTheta(x, y);
                } else if (what == MotionEvent.ACTION_MOVE) {
                    invalidate();
                    float x = e.getX(0);
                    float y = e.getY(0);
                    float theta = getTheta(x, y);
                    // Only the direction counts, not how far the finger moved; an unchanged angle
                    // counts as -1.
                    float sign = theta - theta_old > 0 ? 1 : -1;
                    theta_old = theta;
                    // The limits are checked before stepping, so the angle can pass max or min by
                    // up to 3 and then only a step back is accepted; with both limits at 0 the
                    // first step may go either way.
                    if(angle > max)
                    {
                        if(sign == -1 ){
                            angle += sign*3;
                        }
                    }
                    else if(angle < min)
                    {
                        if(sign == 1 ){
                            angle += sign*3;
                        }
                    }
                    else
                    {
                        angle += sign*3;
                    }
                }
                return true;
            }
        });
    }

    private void notifyListener(float angle)
    {
        if (listener != null) {
            listener.onKnobChanged(1, angle);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A positive canvas rotation turns the image clockwise before the ImageView draws it.
        canvas.rotate(angle, canvas.getHeight() / 2, canvas.getHeight() / 2);
        super.onDraw(canvas);
    }

    public interface RotaryKnobListener {
        void onKnobChanged(int n, float angle);
    }
}
