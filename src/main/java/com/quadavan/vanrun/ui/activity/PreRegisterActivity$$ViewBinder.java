/*
 * Looks up the five views of the pre-register screen in the given source and stores each in the
 * matching field of the activity, then clears those fields again on unbind. Each field is filled
 * in two steps: findRequiredView locates the view by id, and castView converts it to the field's
 * type.
 */
package com.quadavan.vanrun.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quadavan.vanrun.R;

public class PreRegisterActivity$$ViewBinder<T extends PreRegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the error ButterKnife raises when the id has no
    // view in the source.
    view = finder.findRequiredView(source, R.id.mTitleBarView, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.mTitleBarView, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.mEmailTextView, "field 'mEmailTextView'");
    target.mEmailTextView = finder.castView(view, R.id.mEmailTextView, "field 'mEmailTextView'");
    view = finder.findRequiredView(source, R.id.mPasswordTextView, "field 'mPasswordTextView'");
    target.mPasswordTextView = finder.castView(view, R.id.mPasswordTextView, "field 'mPasswordTextView'");
    view = finder.findRequiredView(source, R.id.mConfirmPasswordTextView, "field 'mConfirmPasswordTextView'");
    target.mConfirmPasswordTextView = finder.castView(view, R.id.mConfirmPasswordTextView, "field 'mConfirmPasswordTextView'");
    view = finder.findRequiredView(source, R.id.mContinueButton, "field 'mContinueButton'");
    target.mContinueButton = finder.castView(view, R.id.mContinueButton, "field 'mContinueButton'");
  }

  /**
   * Setting every bound field to null leaves the activity holding no views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.mTitleBarView = null;
    target.mEmailTextView = null;
    target.mPasswordTextView = null;
    target.mConfirmPasswordTextView = null;
    target.mContinueButton = null;
  }
}
