/*
 * Copies the six views that the activity's layout must contain into the activity's fields when
 * bind runs, and clears those same fields again in unbind. Each lookup by layout id is followed by
 * a cast to the field's declared type. The quoted field description is passed along so that a
 * missing view or a type mismatch is reported by name.
 */
package com.quadavan.vanrun.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quadavan.vanrun.R;

public class RhythmMachineMainActivity$$ViewBinder<T extends RhythmMachineMainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder resolves each id inside source. A view the layout lacks fails here, at bind time,
   * rather than at its first use in the activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mTitleBarView, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.mTitleBarView, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.mLevelText, "field 'mLevelText'");
    target.mLevelText = finder.castView(view, R.id.mLevelText, "field 'mLevelText'");
    view = finder.findRequiredView(source, R.id.mTimeText, "field 'mTimeText'");
    target.mTimeText = finder.castView(view, R.id.mTimeText, "field 'mTimeText'");
    view = finder.findRequiredView(source, R.id.mDeviceName, "field 'mDeviceName'");
    target.mDeviceName = finder.castView(view, R.id.mDeviceName, "field 'mDeviceName'");
    view = finder.findRequiredView(source, R.id.mLevelSeekBar, "field 'mLevelSeekBar'");
    target.mLevelSeekBar = finder.castView(view, R.id.mLevelSeekBar, "field 'mLevelSeekBar'");
    view = finder.findRequiredView(source, R.id.mTimeSeekBar, "field 'mTimeSeekBar'");
    target.mTimeSeekBar = finder.castView(view, R.id.mTimeSeekBar, "field 'mTimeSeekBar'");
  }

  /**
   * Sets to null exactly the fields that bind assigned, so the target no longer holds its views.
   * Any later use of these fields sees null.
   */
  @Override public void unbind(T target) {
    target.mTitleBarView = null;
    target.mLevelText = null;
    target.mTimeText = null;
    target.mDeviceName = null;
    target.mLevelSeekBar = null;
    target.mTimeSeekBar = null;
  }
}
