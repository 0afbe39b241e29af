package com.quadavan.vanrun.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.db.chart.view.LineChartView;
import com.quadavan.vanrun.R;
import com.quadavan.vanrun.ui.view.ChartLineSportReportView;
import com.quadavan.vanrun.ui.view.TitleBarView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class UserDataCenterActivity$$ViewBinder<T extends UserDataCenterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is looked up as required, so a layout missing any of these ids fails at bind time
   * and does not leave a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.mTitleBarView, "field 'mTitleBarView'");
    target.mTitleBarView = (TitleBarView) finder.castView(view, R.id.mTitleBarView, "field 'mTitleBarView'");
    view = (View) finder.findRequiredView(source, R.id.mHeadImageView, "field 'mHeadImageView'");
    target.mHeadImageView = (ImageView) finder.castView(view, R.id.mHeadImageView, "field 'mHeadImageView'");
    view = (View) finder.findRequiredView(source, R.id.mUserInfoLayout, "field 'mUserInfoLayout' and method 'onClick'");
    target.mUserInfoLayout = (LinearLayout) finder.castView(view, R.id.mUserInfoLayout, "field 'mUserInfoLayout'");
    // Debouncing ignores a second click that comes in quickly after the first, so a double tap
    // does not, for example, move two months or open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // chartSport is bound but gets no click handler.
    view = (View) finder.findRequiredView(source, R.id.chartSport, "field 'chartSport'");
    target.chartSport = (LineChartView) finder.castView(view, R.id.chartSport, "field 'chartSport'");
    view = (View) finder.findRequiredView(source, R.id.mAboutUsTextView, "field 'mAboutUsTextView' and method 'onClick'");
    target.mAboutUsTextView = (TextView) finder.castView(view, R.id.mAboutUsTextView, "field 'mAboutUsTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.mLeftImageView, "field 'mLeftImageView' and method 'onClick'");
    target.mLeftImageView = (ImageView) finder.castView(view, R.id.mLeftImageView, "field 'mLeftImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.mDateTextView, "field 'mDateTextView'");
    target.mDateTextView = (TextView) finder.castView(view, R.id.mDateTextView, "field 'mDateTextView'");
    view = (View) finder.findRequiredView(source, R.id.mRightImageView, "field 'mRightImageView' and method 'onClick'");
    target.mRightImageView = (ImageView) finder.castView(view, R.id.mRightImageView, "field 'mRightImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.mChartLineSportReportView, "field 'mChartLineSportReportView'");
    target.mChartLineSportReportView = (ChartLineSportReportView) finder.castView(view, R.id.mChartLineSportReportView, "field 'mChartLineSportReportView'");
    view = (View) finder.findRequiredView(source, R.id.mUserInfoText, "field 'mUserInfoText'");
    target.mUserInfoText = (TextView) finder.castView(view, R.id.mUserInfoText, "field 'mUserInfoText'");
    view = (View) finder.findRequiredView(source, R.id.mStepLayout, "field 'mStepLayout' and method 'onClick'");
    target.mStepLayout = (RelativeLayout) finder.castView(view, R.id.mStepLayout, "field 'mStepLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.mDistanceLayout, "field 'mDistanceLayout' and method 'onClick'");
    target.mDistanceLayout = (RelativeLayout) finder.castView(view, R.id.mDistanceLayout, "field 'mDistanceLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.mCaloryLayout, "field 'mCaloryLayout' and method 'onClick'");
    target.mCaloryLayout = (RelativeLayout) finder.castView(view, R.id.mCaloryLayout, "field 'mCaloryLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.mTimeLayout, "field 'mTimeLayout' and method 'onClick'");
    target.mTimeLayout = (RelativeLayout) finder.castView(view, R.id.mTimeLayout, "field 'mTimeLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound without a listener; the activity sets the radio group listener itself in setListener.
    view = (View) finder.findRequiredView(source, R.id.mSelectTimeLayout, "field 'mSelectTimeLayout'");
    target.mSelectTimeLayout = (RelativeLayout) finder.castView(view, R.id.mSelectTimeLayout, "field 'mSelectTimeLayout'");
    view = (View) finder.findRequiredView(source, R.id.mChartButtton, "field 'mChartButtton'");
    target.mChartButtton = (RadioButton) finder.castView(view, R.id.mChartButtton, "field 'mChartButtton'");
    view = (View) finder.findRequiredView(source, R.id.mListButtton, "field 'mListButtton'");
    target.mListButtton = (RadioButton) finder.castView(view, R.id.mListButtton, "field 'mListButtton'");
    view = (View) finder.findRequiredView(source, R.id.mDataRadioGroup, "field 'mDataRadioGroup'");
    target.mDataRadioGroup = (RadioGroup) finder.castView(view, R.id.mDataRadioGroup, "field 'mDataRadioGroup'");
    view = (View) finder.findRequiredView(source, R.id.mListDataView, "field 'mListDataView'");
    target.mListDataView = (StickyListHeadersListView) finder.castView(view, R.id.mListDataView, "field 'mListDataView'");
    view = (View) finder.findRequiredView(source, R.id.mChartLayout, "field 'mChartLayout'");
    target.mChartLayout = (LinearLayout) finder.castView(view, R.id.mChartLayout, "field 'mChartLayout'");
  }

  /**
   * Clears every bound field so the activity holds no views after unbinding. Any access after this
   * point sees null.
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
