// Stand-in for co.ceryle.radiorealbutton.library.RadioRealButtonGroup (RadioRealButton), written from this app's callers.
package co.ceryle.radiorealbutton.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of RadioRealButton children, one of them selected. Clicking a child selects it and reports
 * its index; {@link #setPosition} selects without reporting.
 */
public class RadioRealButtonGroup extends LinearLayout {
    private OnClickedButtonPosition mListener;

    public RadioRealButtonGroup(Context context) {
        super(context);
    }

    public RadioRealButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    public void setOnClickedButtonPosition(OnClickedButtonPosition listener) {
        mListener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = indexOfChild(v);
                setPosition(position);
                if (mListener != null) {
                    mListener.onClickedButtonPosition(position);
                }
            }
        });
    }

    /** Receives the index of the clicked button. */
    public interface OnClickedButtonPosition {
        void onClickedButtonPosition(int position);
    }
}
