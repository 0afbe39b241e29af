/*
 * Fills a ModeSettingActivity's fields from the mode-setting layout and wires the click views back
 * to the activity. bind finds and casts four display views, then six views that are both fields
 * and click targets. Each of those six gets a DebouncingOnClickListener that passes the clicked
 * view to target.onClick, so one switch on the view id handles every click. unbind clears the ten
 * field references.
 */
package com.quadavan.vanrun.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadavan.vanrun.R;

/**
 * ModeSettingActivity ViewBinder
 * @param <T> 要绑定的对象
 */
public class ModeSettingActivity$$ViewBinder<T extends ModeSettingActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * The title bar, mode name, value text and slider are fields only and get no listener.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mTitleBarView = finder.castView(finder.findRequiredView(source, R.id.mTitleBarView, "field 'mTitleBarView'"), R.id.mTitleBarView, "field 'mTitleBarView'");
        target.mModeNameTextView = finder.castView(finder.findRequiredView(source, R.id.mModeNameTextView, "field 'mModeNameTextView'"), R.id.mModeNameTextView, "field 'mModeNameTextView'");
        target.mSettingValueTextView = finder.castView(finder.findRequiredView(source, R.id.mSettingValueTextView, "field 'mSettingValueTextView'"), R.id.mSettingValueTextView, "field 'mSettingValueTextView'");
        target.mMultiSlider = finder.castView(finder.findRequiredView(source, R.id.mMultiSlider, "field 'mMultiSlider'"), R.id.mMultiSlider, "field 'mMultiSlider'");
        // One local holds each clickable view, so the same view that is stored in the field is the
        // one that receives the listener.
        View view;
        // The description names both the field and onClick, so a missing id reports both uses.
        view = finder.findRequiredView(source, R.id.mSettingFinish, "field 'mSettingFinish' and method 'onClick'");
        target.mSettingFinish = finder.castView(view, R.id.mSettingFinish, "field 'mSettingFinish'");
        // DebouncingOnClickListener suppresses rapid repeated clicks. A later setOnClickListener
        // on the same view replaces this listener, because a view holds only one click listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The same field-plus-listener steps repeat for the walk, step, distance, calorie and time
        // layouts.
        view = finder.findRequiredView(source, R.id.mWalkLayout, "field 'mWalkLayout' and method 'onClick'");
        target.mWalkLayout = finder.castView(view, R.id.mWalkLayout, "field 'mWalkLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.mStepLayout, "field 'mStepLayout' and method 'onClick'");
        target.mStepLayout = finder.castView(view, R.id.mStepLayout, "field 'mStepLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.mDistanceLayout, "field 'mDistanceLayout' and method 'onClick'");
        target.mDistanceLayout = finder.castView(view, R.id.mDistanceLayout, "field 'mDistanceLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.mCaloryLayout, "field 'mCaloryLayout' and method 'onClick'");
        target.mCaloryLayout = finder.castView(view, R.id.mCaloryLayout, "field 'mCaloryLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.mTimeLayout, "field 'mTimeLayout' and method 'onClick'");
        target.mTimeLayout = finder.castView(view, R.id.mTimeLayout, "field 'mTimeLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * The click listeners set in bind stay on the views; only the activity's field references are
     * cleared.
     */
    @Override
    public void unbind(T target) {
        target.mTitleBarView = null;
        target.mModeNameTextView = null;
        target.mSettingValueTextView = null;
        target.mMultiSlider = null;
        target.mSettingFinish = null;
        target.mWalkLayout = null;
        target.mStepLayout = null;
        target.mDistanceLayout = null;
        target.mCaloryLayout = null;
        target.mTimeLayout = null;
    }
}
