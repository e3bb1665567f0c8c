/*
 * Attaches the activity's five views to its fields and routes clicks on the back view to backBtn,
 * then returns an unbinder that undoes both. bind looks up each id in the source and casts the
 * view to the field's type. The quoted string names the field or method in the error raised when a
 * required view is missing. InnerUnbinder keeps the target and the back view so that unbind can
 * null the fields and remove the click listener, and it can run only once.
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

public class UserProfileFollowersActivity$$ViewBinder<T extends UserProfileFollowersActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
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
    unbinder.backView = view;
    // The debouncing listener keeps a fast double tap from calling backBtn twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backBtn();
      }
    });
    return unbinder;
  }

  /**
   * Kept overridable so a subclass binder can supply its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends UserProfileFollowersActivity> implements Unbinder {
    private T target;

    /**
     * Held so that unbind can remove the click listener, which otherwise keeps a reference to the
     * target.
     */
    View backView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so a second call fails here instead of
      // clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.followingList = null;
      target.progressContainer = null;
      target.toolbarHeader = null;
      target.noFollowers = null;
      target.progressBar = null;

      backView.setOnClickListener(null);
    }
  }
}
