/*
 * Connects the fifteen view fields of UserInfoActivity to views in a layout, then disconnects
 * them. bind looks up each view by its resource id through the ButterKnife Finder, casts it to the
 * field's declared type and stores it on the target. unbind sets the same fifteen fields back to
 * null. The activity must not touch these fields before bind has run, and they are null again
 * after unbind.
 */
package com.quadavan.vanrun.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quadavan.vanrun.R;

/**
 * T is bounded by the activity type, so bind and unbind can assign its package-private fields
 * directly without reflection.
 */
public class UserInfoActivity$$ViewBinder<T extends com.quadavan.vanrun.ui.activity.UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch reference is reused for every lookup, and each pair of lines finds one required
    // view and then casts it. The quoted description appears only in the error the Finder raises
    // when the id is missing or the view has the wrong type. A layout lacking, for example,
    // R.id.btnMale therefore fails here, not later with a null field.
    View view;
    view = finder.findRequiredView(source, R.id.mTitleBarView, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.mTitleBarView, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.mNickNameEditText, "field 'mNickNameEditText'");
    target.mNickNameEditText = finder.castView(view, R.id.mNickNameEditText, "field 'mNickNameEditText'");
    view = finder.findRequiredView(source, R.id.btnMale, "field 'btnMale'");
    target.btnMale = finder.castView(view, R.id.btnMale, "field 'btnMale'");
    view = finder.findRequiredView(source, R.id.btnFemale, "field 'btnFemale'");
    target.btnFemale = finder.castView(view, R.id.btnFemale, "field 'btnFemale'");
    view = finder.findRequiredView(source, R.id.mGenderRadioRealButtonGroup, "field 'mGenderRadioRealButtonGroup'");
    target.mGenderRadioRealButtonGroup = finder.castView(view, R.id.mGenderRadioRealButtonGroup, "field 'mGenderRadioRealButtonGroup'");
    view = finder.findRequiredView(source, R.id.mHeightEditText, "field 'mHeightEditText'");
    target.mHeightEditText = finder.castView(view, R.id.mHeightEditText, "field 'mHeightEditText'");
    view = finder.findRequiredView(source, R.id.mWeightEditText, "field 'mWeightEditText'");
    target.mWeightEditText = finder.castView(view, R.id.mWeightEditText, "field 'mWeightEditText'");
    view = finder.findRequiredView(source, R.id.mBirthdayTextView, "field 'mBirthdayTextView'");
    target.mBirthdayTextView = finder.castView(view, R.id.mBirthdayTextView, "field 'mBirthdayTextView'");
    view = finder.findRequiredView(source, R.id.mLocationTextView, "field 'mLocationTextView'");
    target.mLocationTextView = finder.castView(view, R.id.mLocationTextView, "field 'mLocationTextView'");
    view = finder.findRequiredView(source, R.id.mTextNickName, "field 'mTextNickName'");
    target.mTextNickName = finder.castView(view, R.id.mTextNickName, "field 'mTextNickName'");
    view = finder.findRequiredView(source, R.id.mTextGender, "field 'mTextGender'");
    target.mTextGender = finder.castView(view, R.id.mTextGender, "field 'mTextGender'");
    view = finder.findRequiredView(source, R.id.mTextHeight, "field 'mTextHeight'");
    target.mTextHeight = finder.castView(view, R.id.mTextHeight, "field 'mTextHeight'");
    view = finder.findRequiredView(source, R.id.mTextWeight, "field 'mTextWeight'");
    target.mTextWeight = finder.castView(view, R.id.mTextWeight, "field 'mTextWeight'");
    view = finder.findRequiredView(source, R.id.mTextBirthday, "field 'mTextBirthday'");
    target.mTextBirthday = finder.castView(view, R.id.mTextBirthday, "field 'mTextBirthday'");
    view = finder.findRequiredView(source, R.id.mTextLocation, "field 'mTextLocation'");
    target.mTextLocation = finder.castView(view, R.id.mTextLocation, "field 'mTextLocation'");
  }

  @Override
  public void unbind(T target) {
    // Dropping these references means the target no longer holds the views after unbinding. Any
    // field added to bind has to be cleared here as well, or it keeps its old view.
    target.mTitleBarView = null;
    target.mNickNameEditText = null;
    target.btnMale = null;
    target.btnFemale = null;
    target.mGenderRadioRealButtonGroup = null;
    target.mHeightEditText = null;
    target.mWeightEditText = null;
    target.mBirthdayTextView = null;
    target.mLocationTextView = null;
    target.mTextNickName = null;
    target.mTextGender = null;
    target.mTextHeight = null;
    target.mTextWeight = null;
    target.mTextBirthday = null;
    target.mTextLocation = null;
  }
}
