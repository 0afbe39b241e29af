/*
 * Connects the scanning screen's four views to the activity's fields by id, and sends taps on the
 * skip text to the activity's no-argument onClick. unbind clears the same four fields. Each lookup
 * goes through findRequiredView, so a layout missing any of these ids fails at bind time instead
 * of leaving a null field.
 */
package com.quadavan.vanrun.ui.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadavan.vanrun.R;
import com.quadavan.vanrun.ui.view.TitleBarView;

public class ScanningEquipmentActivity$$ViewBinder<T extends com.quadavan.vanrun.ui.activity.ScanningEquipmentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mTitleBarView, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.mTitleBarView, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.mGridView, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.mGridView, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.mBottomComTextView, "field 'mBottomComTextView'");
    target.mBottomComTextView = finder.castView(view, R.id.mBottomComTextView, "field 'mBottomComTextView'");
    view = finder.findRequiredView(source, R.id.mSKIPTextView, "field 'mSKIPTextView' and method 'onClick'");
    target.mSKIPTextView = finder.castView(view, R.id.mSKIPTextView, "field 'mSKIPTextView'");
    // The debouncing listener drops a click that arrives before the main thread has finished with
    // the previous one, so a quick double tap on skip does not start the main screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.mTitleBarView = null;
    target.mGridView = null;
    target.mBottomComTextView = null;
    target.mSKIPTextView = null;
  }
}
