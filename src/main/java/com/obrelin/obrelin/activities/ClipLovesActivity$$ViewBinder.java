/*
 * Binds the loves screen's view fields and its back-button click, and returns an unbinder that
 * undoes both. bind finds each required view in source, casts it into the matching field on
 * target, and keeps the back view in the unbinder so unbind can later detach its listener. unbind
 * may run only once per bind.
 */
package com.obrelin.obrelin.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrelin.obrelin.R;

/**
 * Binds by the ids of the annotated fields in ClipLovesActivity, so a layout without any of these
 * ids makes bind fail at the first missing one.
 */
public class ClipLovesActivity$$ViewBinder<T extends com.obrelin.obrelin.activities.ClipLovesActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string only names the field in the error raised when the view is absent from
    // source.
    view = finder.findRequiredView(source, R.id.following_list, "field 'followingList'");
    target.followingList = finder.castView(view, R.id.following_list, "field 'followingList'");
    view = finder.findRequiredView(source, R.id.progress_container, "field 'progressContainer'");
    target.progressContainer = finder.castView(view, R.id.progress_container, "field 'progressContainer'");
    view = finder.findRequiredView(source, R.id.toolbar_header, "field 'toolbarHeader'");
    target.toolbarHeader = finder.castView(view, R.id.toolbar_header, "field 'toolbarHeader'");
    view = finder.findRequiredView(source, R.id.no_following, "field 'noFollowers'");
    target.noFollowers = finder.castView(view, R.id.no_following, "field 'noFollowers'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.back, "method 'backBtn'");
    unbinder.view2131558535 = view;
    // ButterKnife's debouncing listener drops a click that follows another too quickly, so one
    // burst of taps calls backBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backBtn();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.obrelin.obrelin.activities.ClipLovesActivity> implements Unbinder {
    private T target;

    View view2131558535;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after the first unbind makes any second call throw instead of touching a
      // released activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulling the fields drops the activity's hold on its views, and removing the listener drops
     * the anonymous class that captures target.
     */
    protected void unbind(T target) {
      target.followingList = null;
      target.progressContainer = null;
      target.toolbarHeader = null;
      target.noFollowers = null;
      target.progressBar = null;
      view2131558535.setOnClickListener(null);
    }
  }
}
