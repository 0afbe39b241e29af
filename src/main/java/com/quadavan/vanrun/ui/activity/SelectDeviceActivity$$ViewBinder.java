/*
 * Connects the device-type screen's title bar, bottom text and five machine tiles to the
 * activity's fields. Each tile is made to call the activity's onClick with the tapped view, so the
 * activity can choose what to do by the view's id. unbind clears all seven fields. A layout
 * missing any of these ids fails in findRequiredView at bind time instead of leaving a null field.
 */
package com.quadavan.vanrun.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadavan.vanrun.R;
import com.quadavan.vanrun.ui.view.TitleBarView;

public class SelectDeviceActivity$$ViewBinder<T extends com.quadavan.vanrun.ui.activity.SelectDeviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mTitleBarView, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.mTitleBarView, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.mBottomComTextView, "field 'mBottomComTextView'");
    target.mBottomComTextView = finder.castView(view, R.id.mBottomComTextView, "field 'mBottomComTextView'");
    // Each tile gets its own debouncing listener, which drops a click that arrives before the main
    // thread has finished with the previous one, so a double tap on a tile opens one screen.
    view = finder.findRequiredView(source, R.id.mTreadmillLayout, "field 'mTreadmillLayout' and method 'onClick'");
    target.mTreadmillLayout = finder.castView(view, R.id.mTreadmillLayout, "field 'mTreadmillLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // Passes the clicked view itself, which lets a single onClick in the activity serve all
          // five tiles.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mBikeLayout, "field 'mBikeLayout' and method 'onClick'");
    target.mBikeLayout = finder.castView(view, R.id.mBikeLayout, "field 'mBikeLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mDancingBedLayout, "field 'mDancingBedLayout' and method 'onClick'");
    target.mDancingBedLayout = finder.castView(view, R.id.mDancingBedLayout, "field 'mDancingBedLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mRowingMachineLayout, "field 'mRowingMachineLayout' and method 'onClick'");
    target.mRowingMachineLayout = finder.castView(view, R.id.mRowingMachineLayout, "field 'mRowingMachineLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mRhythmMachineLayout, "field 'mRhythmMachineLayout' and method 'onClick'");
    target.mRhythmMachineLayout = finder.castView(view, R.id.mRhythmMachineLayout, "field 'mRhythmMachineLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Releases the view references so the activity no longer holds them after unbinding.
    target.mTitleBarView = null;
    target.mBottomComTextView = null;
    target.mTreadmillLayout = null;
    target.mBikeLayout = null;
    target.mDancingBedLayout = null;
    target.mRowingMachineLayout = null;
    target.mRhythmMachineLayout = null;
  }
}
