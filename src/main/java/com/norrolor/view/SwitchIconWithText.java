/*
 * Inflates a layout containing an ImageView and a TextView and reads icon bitmaps, colors, text
 * and text size from XML attributes. It then switches between a normal look and a highlighted
 * look. setChecked stores the state and calls notifyDataChanged, which reapplies the text, the
 * size, and the color and bitmap for that state. The constructor makes the same call once, so a
 * new view starts in the unchecked look.
 */
package com.norrolor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrolor.utils.R;

/**
 * 用于导航切换
 */
public class SwitchIconWithText extends RelativeLayout {

    /**
     * Default size of 12sp converted to pixels. notifyDataChanged applies it in pixel units, so
     * the value is not scaled a second time.
     */
    private int mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
    private Bitmap mIconNormal, mIconHighLight;
    private int mTextColorNormal = Color.BLACK, mTextColorHighLight = 0xFF1d9db0;
    private String mText;
    private ImageView iconImageView;
    private TextView textView;
    private boolean isChecked = false;

    public SwitchIconWithText(Context context) {
        this(context, null);
    }

    public SwitchIconWithText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchIconWithText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view, which is why the findViewById calls below can
        // find its children.
        LayoutInflater.from(context).inflate(R.layout.layout_switch_icon_with_text, this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchIconWithText);
        iconImageView = (ImageView) findViewById(R.id.imageview);
        textView = (TextView) findViewById(R.id.textview);
        int n = a.getIndexCount();
        // Only attributes actually set in XML are visited. An unset color keeps its default, black
        // or the highlight blue, and an unset icon stays null.
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.SwitchIconWithText_icon_normal) {
                // Stores the drawable's bitmap so it can later be set on the ImageView with
                // setImageBitmap.
                mIconNormal = ((BitmapDrawable) a.getDrawable(attr)).getBitmap();
            } else if (attr == R.styleable.SwitchIconWithText_icon_highLight) {
                mIconHighLight = ((BitmapDrawable) a.getDrawable(attr)).getBitmap();
            } else if (attr == R.styleable.SwitchIconWithText_text_color_normal) {
                mTextColorNormal = a.getColor(attr, Color.BLACK);
            } else if (attr == R.styleable.SwitchIconWithText_text_color_highLight) {
                mTextColorHighLight = a.getColor(attr, 0xFF1d9db0);
            } else if (attr == R.styleable.SwitchIconWithText_text) {
                mText = a.getString(attr);
            } else if (attr == R.styleable.SwitchIconWithText_text_size) {
                // getDimension already returns pixels, which matches the pixel unit used in
                // notifyDataChanged.
                mTextSize = (int) a.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
            }
        }
        // Releases the attribute array after reading, so it must not be used after this line.
        a.recycle();
        // Applies the unchecked state so the text and normal icon are visible right after
        // construction.
        notifyDataChanged();
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
        notifyDataChanged();
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Rewrites every property on each call, so an icon left null clears the ImageView while the
     * view is in that state.
     */
    private void notifyDataChanged(){
        textView.setText(mText);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        if (isChecked){
            textView.setTextColor(mTextColorHighLight);
            iconImageView.setImageBitmap(mIconHighLight);
        } else{
            textView.setTextColor(mTextColorNormal);
            iconImageView.setImageBitmap(mIconNormal);
        }
    }

}
