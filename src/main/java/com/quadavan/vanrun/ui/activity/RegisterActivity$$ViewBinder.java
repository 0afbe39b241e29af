/*
 * Ties every view field of a RegisterActivity to the view with the matching id, and later releases
 * those fields. bind looks up each id in source through the ButterKnife Finder and casts the found
 * view to the field's declared type. unbind sets the same twenty-one fields back to null. The two
 * methods work as a pair: the fields hold views only between a bind and the next unbind, and code
 * that reads them outside that window sees null.
 */
package com.quadavan.vanrun.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quadavan.vanrun.R;
import com.quadavan.vanrun.ui.view.TitleBarView;
import com.norrolor.view.CircleImageView;

/**
 * The bound T extends RegisterActivity lets the binder assign the package-private fields of
 * RegisterActivity, or of any subclass, directly.
 */
public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each field takes two steps. findRequiredView fetches the view by id and fails with an error
     * naming the field when source has no such id. castView then converts the view to the field's
     * type and fails with the same description when the view is of another class. One local
     * variable is reused for every pair of calls.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A failing lookup throws out of bind at that point, so every field bound after it stays
        // unset.
        view = finder.findRequiredView(source, R.id.mTitleBarView, "field 'mTitleBarView'");
        target.mTitleBarView = finder.castView(view, R.id.mTitleBarView, "field 'mTitleBarView'");
        view = finder.findRequiredView(source, R.id.mAvatarImageView, "field 'mAvatarImageView'");
        target.mAvatarImageView = finder.castView(view, R.id.mAvatarImageView, "field 'mAvatarImageView'");
        view = finder.findRequiredView(source, R.id.mNicknameEditText, "field 'mNicknameEditText'");
        target.mNicknameEditText = finder.castView(view, R.id.mNicknameEditText, "field 'mNicknameEditText'");
        view = finder.findRequiredView(source, R.id.mNicknameLayout, "field 'mNicknameLayout'");
        target.mNicknameLayout = finder.castView(view, R.id.mNicknameLayout, "field 'mNicknameLayout'");
        view = finder.findRequiredView(source, R.id.mGenderTextView, "field 'mGenderTextView'");
        target.mGenderTextView = finder.castView(view, R.id.mGenderTextView, "field 'mGenderTextView'");
        view = finder.findRequiredView(source, R.id.mGenderLayout, "field 'mGenderLayout'");
        target.mGenderLayout = finder.castView(view, R.id.mGenderLayout, "field 'mGenderLayout'");
        view = finder.findRequiredView(source, R.id.mHeightTextView, "field 'mHeightTextView'");
        target.mHeightTextView = finder.castView(view, R.id.mHeightTextView, "field 'mHeightTextView'");
        view = finder.findRequiredView(source, R.id.mHeightLayout, "field 'mHeightLayout'");
        target.mHeightLayout = finder.castView(view, R.id.mHeightLayout, "field 'mHeightLayout'");
        view = finder.findRequiredView(source, R.id.mWeightTextView, "field 'mWeightTextView'");
        target.mWeightTextView = finder.castView(view, R.id.mWeightTextView, "field 'mWeightTextView'");
        view = finder.findRequiredView(source, R.id.mWeightLayout, "field 'mWeightLayout'");
        target.mWeightLayout = finder.castView(view, R.id.mWeightLayout, "field 'mWeightLayout'");
        view = finder.findRequiredView(source, R.id.mBirthdayTextView, "field 'mBirthdayTextView'");
        target.mBirthdayTextView = finder.castView(view, R.id.mBirthdayTextView, "field 'mBirthdayTextView'");
        view = finder.findRequiredView(source, R.id.mBirthdayLayout, "field 'mBirthdayLayout'");
        target.mBirthdayLayout = finder.castView(view, R.id.mBirthdayLayout, "field 'mBirthdayLayout'");
        view = finder.findRequiredView(source, R.id.mLocationTextView, "field 'mLocationTextView'");
        target.mLocationTextView = finder.castView(view, R.id.mLocationTextView, "field 'mLocationTextView'");
        view = finder.findRequiredView(source, R.id.mLocationLayout, "field 'mLocationLayout'");
        target.mLocationLayout = finder.castView(view, R.id.mLocationLayout, "field 'mLocationLayout'");
        view = finder.findRequiredView(source, R.id.mDoneButton, "field 'mDoneButton'");
        target.mDoneButton = finder.castView(view, R.id.mDoneButton, "field 'mDoneButton'");
        // The six views bound from here on are used by RegisterActivity only in the typeface call
        // in initViews.
        view = finder.findRequiredView(source, R.id.mNicknameText, "field 'mNicknameText'");
        target.mNicknameText = finder.castView(view, R.id.mNicknameText, "field 'mNicknameText'");
        view = finder.findRequiredView(source, R.id.mGenderText, "field 'mGenderText'");
        target.mGenderText = finder.castView(view, R.id.mGenderText, "field 'mGenderText'");
        view = finder.findRequiredView(source, R.id.mHeightText, "field 'mHeightText'");
        target.mHeightText = finder.castView(view, R.id.mHeightText, "field 'mHeightText'");
        view = finder.findRequiredView(source, R.id.mWeightText, "field 'mWeightText'");
        target.mWeightText = finder.castView(view, R.id.mWeightText, "field 'mWeightText'");
        view = finder.findRequiredView(source, R.id.mBirthdayText, "field 'mBirthdayText'");
        target.mBirthdayText = finder.castView(view, R.id.mBirthdayText, "field 'mBirthdayText'");
        view = finder.findRequiredView(source, R.id.mLocationText, "field 'mLocationText'");
        target.mLocationText = finder.castView(view, R.id.mLocationText, "field 'mLocationText'");
    }

    /**
     * Clears exactly the fields that bind set, in the same order, so the target no longer refers
     * to the bound views. Anything that runs afterwards and reads them, such as a dialog callback
     * reaching showUserInfo, would find null.
     */
    @Override
    public void unbind(T target) {
        target.mTitleBarView = null;
        target.mAvatarImageView = null;
        target.mNicknameEditText = null;
        target.mNicknameLayout = null;
        target.mGenderTextView = null;
        target.mGenderLayout = null;
        target.mHeightTextView = null;
        target.mHeightLayout = null;
        target.mWeightTextView = null;
        target.mWeightLayout = null;
        target.mBirthdayTextView = null;
        target.mBirthdayLayout = null;
        target.mLocationTextView = null;
        target.mLocationLayout = null;
        target.mDoneButton = null;
        target.mNicknameText = null;
        target.mGenderText = null;
        target.mHeightText = null;
        target.mWeightText = null;
        target.mBirthdayText = null;
        target.mLocationText = null;
    }
}
