/*
 * Connects SportDataActivity's two views to its fields by resource ID, and clears them again. In
 * bind, findRequiredView throws if either view is missing from the source.
 */
package com.quadavan.vanrun.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quadavan.vanrun.R;

public class SportDataActivity$$ViewBinder<T extends SportDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mTitleBarView, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.mTitleBarView, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.mListView, "field 'mListView'");
  }

  /**
   * Nulling both fields drops the view references once the target no longer needs them.
   */
  @Override public void unbind(T target) {
    target.mTitleBarView = null;
    target.mListView = null;
  }
}
