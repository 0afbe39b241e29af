/*
 * Connects MainActivity's view fields and click handling to an inflated layout. bind looks up each
 * view by resource id in the given source, checks its type and stores it in the matching field of
 * the target, and unbind writes null back into the same 43 fields. Fourteen of the views also get
 * a debouncing click listener that forwards the click to the target's single onClick method, which
 * tells the views apart by id. bind must run after the layout exists and before any code reads
 * these fields; after unbind they read as null.
 */
package com.quadavan.vanrun.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadavan.vanrun.R;

/**
 * The bound T lets one binder serve MainActivity or any subclass, and lets bind write the
 * package-visible fields of the target directly.
 */
public class MainActivity$$ViewBinder<T extends com.quadavan.vanrun.ui.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required. A layout that lacks one of these ids, or holds a view of
   * another type under it, makes bind throw an exception whose message uses the description string
   * to name the field. Fields assigned before the failing lookup stay set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; the listeners below do not read it, since doClick
    // receives the clicked view as its own parameter.
    View view;
    view = finder.findRequiredView(source, R.id.mStepImageView, "field 'mStepImageView'");
    // castView returns whatever type the field expects, so no explicit cast is written here; a
    // type mismatch surfaces only at run time, as an exception from castView.
    target.mStepImageView = finder.castView(view, R.id.mStepImageView, "field 'mStepImageView'");
    view = finder.findRequiredView(source, R.id.mStepText, "field 'mStepText'");
    target.mStepText = finder.castView(view, R.id.mStepText, "field 'mStepText'");
    view = finder.findRequiredView(source, R.id.mStepTextView, "field 'mStepTextView'");
    target.mStepTextView = finder.castView(view, R.id.mStepTextView, "field 'mStepTextView'");
    view = finder.findRequiredView(source, R.id.mDistanceImageView, "field 'mDistanceImageView'");
    target.mDistanceImageView = finder.castView(view, R.id.mDistanceImageView, "field 'mDistanceImageView'");
    view = finder.findRequiredView(source, R.id.mDistanceText, "field 'mDistanceText'");
    target.mDistanceText = finder.castView(view, R.id.mDistanceText, "field 'mDistanceText'");
    view = finder.findRequiredView(source, R.id.mDistanceTextView, "field 'mDistanceTextView'");
    target.mDistanceTextView = finder.castView(view, R.id.mDistanceTextView, "field 'mDistanceTextView'");
    view = finder.findRequiredView(source, R.id.lyKM, "field 'lyKM'");
    target.lyKM = finder.castView(view, R.id.lyKM, "field 'lyKM'");
    view = finder.findRequiredView(source, R.id.lyStartUpper, "field 'lyStartUpper'");
    target.lyStartUpper = finder.castView(view, R.id.lyStartUpper, "field 'lyStartUpper'");
    view = finder.findRequiredView(source, R.id.mCaloryImageView, "field 'mCaloryImageView'");
    target.mCaloryImageView = finder.castView(view, R.id.mCaloryImageView, "field 'mCaloryImageView'");
    view = finder.findRequiredView(source, R.id.mCalText, "field 'mCalText'");
    target.mCalText = finder.castView(view, R.id.mCalText, "field 'mCalText'");
    view = finder.findRequiredView(source, R.id.mCaloryTextView, "field 'mCaloryTextView'");
    target.mCaloryTextView = finder.castView(view, R.id.mCaloryTextView, "field 'mCaloryTextView'");
    view = finder.findRequiredView(source, R.id.lyCalorie, "field 'lyCalorie'");
    target.lyCalorie = finder.castView(view, R.id.lyCalorie, "field 'lyCalorie'");
    view = finder.findRequiredView(source, R.id.mTimeImageView, "field 'mTimeImageView'");
    target.mTimeImageView = finder.castView(view, R.id.mTimeImageView, "field 'mTimeImageView'");
    view = finder.findRequiredView(source, R.id.mTextTime, "field 'mTextTime'");
    target.mTextTime = finder.castView(view, R.id.mTextTime, "field 'mTextTime'");
    view = finder.findRequiredView(source, R.id.mTimeTextView, "field 'mTimeTextView'");
    target.mTimeTextView = finder.castView(view, R.id.mTimeTextView, "field 'mTimeTextView'");
    view = finder.findRequiredView(source, R.id.lyTime, "field 'lyTime'");
    target.lyTime = finder.castView(view, R.id.lyTime, "field 'lyTime'");
    view = finder.findRequiredView(source, R.id.lyStart, "field 'lyStart'");
    target.lyStart = finder.castView(view, R.id.lyStart, "field 'lyStart'");
    view = finder.findRequiredView(source, R.id.mStartLayout, "field 'mStartLayout'");
    target.mStartLayout = finder.castView(view, R.id.mStartLayout, "field 'mStartLayout'");
    view = finder.findRequiredView(source, R.id.mStartImage, "field 'mStartImage'");
    target.mStartImage = finder.castView(view, R.id.mStartImage, "field 'mStartImage'");
    view = finder.findRequiredView(source, R.id.mPauseLayout, "field 'mPauseLayout'");
    target.mPauseLayout = finder.castView(view, R.id.mPauseLayout, "field 'mPauseLayout'");
    view = finder.findRequiredView(source, R.id.mStopLayout, "field 'mStopLayout'");
    target.mStopLayout = finder.castView(view, R.id.mStopLayout, "field 'mStopLayout'");
    // The description names both the field and onClick, so an error for this id also reports that
    // the click binding is lost.
    view = finder.findRequiredView(source, R.id.mConnectView, "field 'mConnectView' and method 'onClick'");
    target.mConnectView = finder.castView(view, R.id.mConnectView, "field 'mConnectView'");
    // ButterKnife's DebouncingOnClickListener drops a click that follows another before it has
    // re-enabled itself on the main thread, so a quick double tap reaches onClick only once; only
    // doClick has to be supplied.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          // target is declared final in the signature so this anonymous class can capture it; the
          // view passed on is the clicked one, which onClick switches on by id.
          target.onClick(view);
        }
      });
    // The mode entry forwards to the same onClick as every other clickable view here.
    view = finder.findRequiredView(source, R.id.mModeView, "field 'mModeView' and method 'onClick'");
    target.mModeView = finder.castView(view, R.id.mModeView, "field 'mModeView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    // Like the connect and mode entries, the mine entry has both its field and a forwarding
    // listener.
    view = finder.findRequiredView(source, R.id.mMineView, "field 'mMineView' and method 'onClick'");
    target.mMineView = finder.castView(view, R.id.mMineView, "field 'mMineView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.lySettings, "field 'lySettings'");
    target.lySettings = finder.castView(view, R.id.lySettings, "field 'lySettings'");
    // All eight speed buttons forward to one onClick, which maps each id to a speed index from 0
    // to 7.
    view = finder.findRequiredView(source, R.id.btnSpeed1, "field 'btnSpeed1' and method 'onClick'");
    target.btnSpeed1 = finder.castView(view, R.id.btnSpeed1, "field 'btnSpeed1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.btnSpeed2, "field 'btnSpeed2' and method 'onClick'");
    target.btnSpeed2 = finder.castView(view, R.id.btnSpeed2, "field 'btnSpeed2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.btnSpeed3, "field 'btnSpeed3' and method 'onClick'");
    target.btnSpeed3 = finder.castView(view, R.id.btnSpeed3, "field 'btnSpeed3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.btnSpeed4, "field 'btnSpeed4' and method 'onClick'");
    target.btnSpeed4 = finder.castView(view, R.id.btnSpeed4, "field 'btnSpeed4'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.btnSpeed5, "field 'btnSpeed5' and method 'onClick'");
    target.btnSpeed5 = finder.castView(view, R.id.btnSpeed5, "field 'btnSpeed5'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.btnSpeed6, "field 'btnSpeed6' and method 'onClick'");
    target.btnSpeed6 = finder.castView(view, R.id.btnSpeed6, "field 'btnSpeed6'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.btnSpeed7, "field 'btnSpeed7' and method 'onClick'");
    target.btnSpeed7 = finder.castView(view, R.id.btnSpeed7, "field 'btnSpeed7'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.btnSpeed8, "field 'btnSpeed8' and method 'onClick'");
    target.btnSpeed8 = finder.castView(view, R.id.btnSpeed8, "field 'btnSpeed8'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    // lySpeed, txtResult and txtStatus are bound only as fields and get no listener.
    view = finder.findRequiredView(source, R.id.lySpeed, "field 'lySpeed'");
    target.lySpeed = finder.castView(view, R.id.lySpeed, "field 'lySpeed'");
    view = finder.findRequiredView(source, R.id.txtResult, "field 'txtResult'");
    target.txtResult = finder.castView(view, R.id.txtResult, "field 'txtResult'");
    view = finder.findRequiredView(source, R.id.txtStatus, "field 'txtStatus'");
    target.txtStatus = finder.castView(view, R.id.txtStatus, "field 'txtStatus'");
    // castView checks the actual class, so the layout must declare this custom progress bar type
    // or a subclass of it under this id.
    view = finder.findRequiredView(source, R.id.mCircleProgressBar, "field 'mCircleProgressBar'");
    target.mCircleProgressBar = finder.castView(view, R.id.mCircleProgressBar, "field 'mCircleProgressBar'");
    view = finder.findRequiredView(source, R.id.mFrameLayout, "field 'mFrameLayout'");
    target.mFrameLayout = finder.castView(view, R.id.mFrameLayout, "field 'mFrameLayout'");
    // Like the circle bar, the rectangle bar is a custom view class that the layout must supply
    // under this id.
    view = finder.findRequiredView(source, R.id.mRectangleProgressBar, "field 'mRectangleProgressBar'");
    target.mRectangleProgressBar = finder.castView(view, R.id.mRectangleProgressBar, "field 'mRectangleProgressBar'");
    // The pause, start and stop text views act as buttons, so each of them gets a forwarding
    // listener.
    view = finder.findRequiredView(source, R.id.mPauseTextView, "field 'mPauseTextView' and method 'onClick'");
    target.mPauseTextView = finder.castView(view, R.id.mPauseTextView, "field 'mPauseTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.mStartTextView, "field 'mStartTextView' and method 'onClick'");
    target.mStartTextView = finder.castView(view, R.id.mStartTextView, "field 'mStartTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.mStopTextView, "field 'mStopTextView' and method 'onClick'");
    target.mStopTextView = finder.castView(view, R.id.mStopTextView, "field 'mStopTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    // mLineLayout is bound last. Order matters only in that a failure stops at the first missing
    // view and leaves the later fields unassigned.
    view = finder.findRequiredView(source, R.id.mLineLayout, "field 'mLineLayout'");
    target.mLineLayout = finder.castView(view, R.id.mLineLayout, "field 'mLineLayout'");
  }

  /**
   * Only the field references are cleared. The click listeners set in bind stay attached to the
   * views, and the views themselves are not changed.
   */
  @Override public void unbind(T target) {
    // Each field assigned in bind is set to null here, in the same order.
    target.mStepImageView = null;
    target.mStepText = null;
    target.mStepTextView = null;
    target.mDistanceImageView = null;
    target.mDistanceText = null;
    target.mDistanceTextView = null;
    target.lyKM = null;
    target.lyStartUpper = null;
    target.mCaloryImageView = null;
    target.mCalText = null;
    target.mCaloryTextView = null;
    target.lyCalorie = null;
    target.mTimeImageView = null;
    target.mTextTime = null;
    target.mTimeTextView = null;
    target.lyTime = null;
    target.lyStart = null;
    target.mStartLayout = null;
    target.mStartImage = null;
    target.mPauseLayout = null;
    target.mStopLayout = null;
    target.mConnectView = null;
    target.mModeView = null;
    target.mMineView = null;
    target.lySettings = null;
    // MainActivity's btnSpeedx array holds its own references to these same buttons, and clearing
    // the fields here leaves those entries as they are.
    target.btnSpeed1 = null;
    target.btnSpeed2 = null;
    target.btnSpeed3 = null;
    target.btnSpeed4 = null;
    target.btnSpeed5 = null;
    target.btnSpeed6 = null;
    target.btnSpeed7 = null;
    target.btnSpeed8 = null;
    target.lySpeed = null;
    target.txtResult = null;
    target.txtStatus = null;
    target.mCircleProgressBar = null;
    target.mFrameLayout = null;
    target.mRectangleProgressBar = null;
    target.mPauseTextView = null;
    target.mStartTextView = null;
    target.mStopTextView = null;
    target.mLineLayout = null;
  }
}
