// Stand-in for com.wx.wheelview.widget.WheelView (wheelview), written from this app's callers.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

/**
 * Vertical single-choice wheel: setting data selects the first item; a tap, setSelection or a
 * scroll that stops (the row under the centre) selects an item, centres it and reports it to the
 * listener.
 */
public class WheelView<T> extends ListView {
    private BaseWheelAdapter<T> mAdapter;
    private OnWheelItemSelectedListener<T> mListener;
    private WheelViewStyle mStyle;
    private int mSelection;
    private int mWheelSize;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && getChildCount() > 0) {
                    int i = 0;
                    while (i < getChildCount() - 1 && getChildAt(i).getBottom() < getHeight() / 2) {
                        i++;
                    }
                    select(getFirstVisiblePosition() + i);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        mAdapter = adapter;
        setAdapter(adapter);
    }

    public void setWheelData(List<T> list) {
        mAdapter.setData(list);
        mSelection = 0;
        if (mAdapter.getCount() > 0) {
            select(0);
        }
    }

    public T getSelectionItem() {
        return mAdapter.getCount() == 0 ? null : mAdapter.getItem(mSelection);
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mListener = listener;
    }

    /** Background colour, border line between rows, and row text colour/size (selected row apart). */
    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        setBackgroundColor(style.backgroundColor);
        setDivider(new ColorDrawable(style.holoBorderColor));
        setDividerHeight(1);
        invalidateViews();
    }

    /** Number of rows the wheel is tall. */
    public void setWheelSize(int wheelSize) {
        // Any size is accepted here, even an even one, unlike the library, which throws for a
        // wheel size that is not odd.
        mWheelSize = wheelSize;
        requestLayout();
    }

    @Override
    public void setSelection(int position) {
        select(position);
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        select(position);
        return super.performItemClick(view, position, id);
    }

    /** Called by BaseWheelAdapter for each bound row: colours and sizes the row's text. */
    public void applyStyle(View item, int position) {
        TextView text = findText(item);
        if (mStyle != null && text != null) {
            boolean selected = position == mSelection;
            text.setTextColor(selected ? mStyle.selectedTextColor : mStyle.textColor);
            text.setTextSize(selected ? mStyle.selectedTextSize : mStyle.textSize);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mWheelSize > 0 && mAdapter != null && mAdapter.getCount() > 0) {
            View row = mAdapter.getView(0, null, this);
            row.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            setMeasuredDimension(getMeasuredWidth(), row.getMeasuredHeight() * mWheelSize
                    + getDividerHeight() * (mWheelSize - 1) + getPaddingTop() + getPaddingBottom());
        }
    }

    private void select(int position) {
        mSelection = position;
        invalidateViews();
        int rowHeight = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
        setSelectionFromTop(position, (getHeight() - rowHeight) / 2);
        if (mListener != null) {
            mListener.onItemSelected(position, getSelectionItem());
        }
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView text = findText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /** Receives the position and item each time one is selected. */
    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    /** Colours (ARGB) and text sizes (sp) of a wheel. */
    public static class WheelViewStyle {
        public int backgroundColor;
        public int selectedTextColor;
        public int textColor;
        public int holoBorderColor;
        public int textSize;
        public int selectedTextSize;
    }
}
