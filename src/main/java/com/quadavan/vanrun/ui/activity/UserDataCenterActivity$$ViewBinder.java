/*
 * Connects UserDataCenterActivity's annotated view fields to the views of its layout and routes
 * clicks on eight of them to the activity's onClick. bind looks up each id in source through the
 * Finder, casts the view to the field's type and stores it on the target, and unbind clears those
 * fields again. The binder keeps no state of its own; everything lives on the target, so bind
 * needs the layout to exist already.
 */
package com.quadavan.vanrun.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadavan.vanrun.R;


public class UserDataCenterActivity$$ViewBinder<T extends UserDataCenterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls works the same way. findRequiredView fails with an exception that names the
   * description string when the id is not found in source, and castView then casts to the field
   * type, failing the same way on a type mismatch. One missing id therefore stops binding part way
   * and leaves the later fields null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mTitleBarView, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.mTitleBarView, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.mHeadImageView, "field 'mHeadImageView'");
    target.mHeadImageView = finder.castView(view, R.id.mHeadImageView, "field 'mHeadImageView'");
    // This view is both a field and a click source, so its description names both; the listener is
    // attached to view right after the cast, before view is reused for the next id.
    view = finder.findRequiredView(source, R.id.mUserInfoLayout, "field 'mUserInfoLayout' and method 'onClick'");
    target.mUserInfoLayout = finder.castView(view, R.id.mUserInfoLayout, "field 'mUserInfoLayout'");
    // Clicks go through ButterKnife's debouncing listener, which ignores clicks that arrive before
    // it re-enables itself on a posted message; the target's single onClick tells the eight
    // sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.chartSport, "field 'chartSport'");
    target.chartSport = finder.castView(view, R.id.chartSport, "field 'chartSport'");
    view = finder.findRequiredView(source, R.id.mAboutUsTextView, "field 'mAboutUsTextView' and method 'onClick'");
    target.mAboutUsTextView = finder.castView(view, R.id.mAboutUsTextView, "field 'mAboutUsTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The left and right arrows step the shown month back and forward through onClick.
    view = finder.findRequiredView(source, R.id.mLeftImageView, "field 'mLeftImageView' and method 'onClick'");
    target.mLeftImageView = finder.castView(view, R.id.mLeftImageView, "field 'mLeftImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mDateTextView, "field 'mDateTextView'");
    target.mDateTextView = finder.castView(view, R.id.mDateTextView, "field 'mDateTextView'");
    view = finder.findRequiredView(source, R.id.mRightImageView, "field 'mRightImageView' and method 'onClick'");
    target.mRightImageView = finder.castView(view, R.id.mRightImageView, "field 'mRightImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mChartLineSportReportView, "field 'mChartLineSportReportView'");
    target.mChartLineSportReportView = finder.castView(view, R.id.mChartLineSportReportView, "field 'mChartLineSportReportView'");
    view = finder.findRequiredView(source, R.id.mUserInfoText, "field 'mUserInfoText'");
    target.mUserInfoText = finder.castView(view, R.id.mUserInfoText, "field 'mUserInfoText'");
    view = finder.findRequiredView(source, R.id.mStepLayout, "field 'mStepLayout' and method 'onClick'");
    target.mStepLayout = finder.castView(view, R.id.mStepLayout, "field 'mStepLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mDistanceLayout, "field 'mDistanceLayout' and method 'onClick'");
    target.mDistanceLayout = finder.castView(view, R.id.mDistanceLayout, "field 'mDistanceLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mCaloryLayout, "field 'mCaloryLayout' and method 'onClick'");
    target.mCaloryLayout = finder.castView(view, R.id.mCaloryLayout, "field 'mCaloryLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mTimeLayout, "field 'mTimeLayout' and method 'onClick'");
    target.mTimeLayout = finder.castView(view, R.id.mTimeLayout, "field 'mTimeLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The views from here on get no listener in this binder; the activity attaches the radio
    // group's listener and the list's listener itself.
    view = finder.findRequiredView(source, R.id.mSelectTimeLayout, "field 'mSelectTimeLayout'");
    target.mSelectTimeLayout = finder.castView(view, R.id.mSelectTimeLayout, "field 'mSelectTimeLayout'");
    view = finder.findRequiredView(source, R.id.mChartButtton, "field 'mChartButtton'");
    target.mChartButtton = finder.castView(view, R.id.mChartButtton, "field 'mChartButtton'");
    view = finder.findRequiredView(source, R.id.mListButtton, "field 'mListButtton'");
    target.mListButtton = finder.castView(view, R.id.mListButtton, "field 'mListButtton'");
    view = finder.findRequiredView(source, R.id.mDataRadioGroup, "field 'mDataRadioGroup'");
    target.mDataRadioGroup = finder.castView(view, R.id.mDataRadioGroup, "field 'mDataRadioGroup'");
    view = finder.findRequiredView(source, R.id.mListDataView, "field 'mListDataView'");
    target.mListDataView = finder.castView(view, R.id.mListDataView, "field 'mListDataView'");
    view = finder.findRequiredView(source, R.id.mChartLayout, "field 'mChartLayout'");
    target.mChartLayout = finder.castView(view, R.id.mChartLayout, "field 'mChartLayout'");
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on the views, and each of them
   * still holds target.
   */
  @Override public void unbind(T target) {
    target.mTitleBarView = null;
    target.mHeadImageView = null;
    target.mUserInfoLayout = null;
    target.chartSport = null;
    target.mAboutUsTextView = null;
    target.mLeftImageView = null;
    target.mDateTextView = null;
    target.mRightImageView = null;
    target.mChartLineSportReportView = null;
    target.mUserInfoText = null;
    target.mStepLayout = null;
    target.mDistanceLayout = null;
    target.mCaloryLayout = null;
    target.mTimeLayout = null;
    target.mSelectTimeLayout = null;
    target.mChartButtton = null;
    target.mListButtton = null;
    target.mDataRadioGroup = null;
    target.mListDataView = null;
    target.mChartLayout = null;
  }
}
