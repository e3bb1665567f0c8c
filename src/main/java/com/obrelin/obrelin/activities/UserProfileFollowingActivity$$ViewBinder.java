/*
 * Binds the following-list activity's views. bind looks up five required views by id, casts each
 * into the matching field of the target, and attaches a debounced click listener to the back view
 * that calls backBtn. It returns an InnerUnbinder that keeps the target and the back view, so that
 * unbind can later null those fields and detach the listener. unbind works once for each bind.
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

public class UserProfileFollowingActivity$$ViewBinder<T extends UserProfileFollowingActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup uses the required form, so a layout missing one of these ids fails during bind.
    // The quoted text names the field in that failure.
    view = finder.findRequiredView(source, R.id.following_list, "field 'followingList'");
    target.followingList = finder.castView(view, R.id.following_list, "field 'followingList'");
    view = finder.findRequiredView(source, R.id.progress_container, "field 'progressContainer'");
    target.progressContainer = finder.castView(view, R.id.progress_container, "field 'progressContainer'");
    view = finder.findRequiredView(source, R.id.toolbar_header, "field 'toolbarHeader'");
    target.toolbarHeader = finder.castView(view, R.id.toolbar_header, "field 'toolbarHeader'");
    view = finder.findRequiredView(source, R.id.no_following, "field 'noFollowing'");
    target.noFollowing = finder.castView(view, R.id.no_following, "field 'noFollowing'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.back, "method 'backBtn'");
    // Kept on the unbinder because unbind needs this same view to remove its listener.
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.backBtn();
      }
    });
    return unbinder;
  }

  /**
   * Protected so that a subclass can return its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends UserProfileFollowingActivity> implements Unbinder {
    private T target;

    View backView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Clearing target after the first call makes a second unbind throw instead of touching the
      // fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.followingList = null;
      target.progressContainer = null;
      target.toolbarHeader = null;
      target.noFollowing = null;
      target.progressBar = null;

      backView.setOnClickListener(null);
    }
  }
}
