/*
 * Draws a coloured bar with a centred title and a back text on the start side, both created in the
 * constructor. A click on the back view calls the registered TitleBarBackListener and does nothing
 * until setTitleBarBackListener sets one. Screens set the title with setTitleText and may hide the
 * back view with setBackVisibility.
 */
package com.quadavan.vanrun.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadavan.vanrun.R;

/**
 * Title bar of every screen: a back button at the start and the title in the middle. Its
 * children are built here, so no layout file is needed.
 */
public class TitleBarView extends FrameLayout {

    private TextView mBackView;
    private TextView mTitleView;
    private TitleBarBackListener mListener;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // 12 dp is converted to pixels for the display density, for example 36 px at density 3,
        // and used as padding for both texts.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());

        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setSingleLine(true);
        mTitleView.setPadding(padding, padding, padding, padding);
        // The title is added first, so the back view added later draws above it where they
        // overlap.
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mBackView = new TextView(context);
        mBackView.setText(R.string.misc_back);
        mBackView.setTextColor(Color.WHITE);
        mBackView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mBackView.setGravity(Gravity.CENTER);
        // Only side padding is set, because the back view fills the bar's height and centres its
        // text vertically.
        mBackView.setPadding(padding, 0, padding, 0);
        mBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before any listener is set is ignored.
                if (mListener != null) {
                    mListener.onBackListener();
                }
            }
        });
        // START gravity puts the back view on the right in right-to-left layouts.
        addView(mBackView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void setTitleText(String title) {
        mTitleView.setText(title);
    }

    /** View.VISIBLE, View.INVISIBLE or View.GONE for the back button. */
    public void setBackVisibility(int visibility) {
        mBackView.setVisibility(visibility);
    }

    public void setTitleBarBackListener(TitleBarBackListener listener) {
        mListener = listener;
    }

    /** Told when the back button is pressed. */
    public interface TitleBarBackListener {
        void onBackListener();
    }
}
