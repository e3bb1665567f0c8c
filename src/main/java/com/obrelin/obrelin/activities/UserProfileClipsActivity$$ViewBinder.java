/*
 * Binds the progress container, the clips container and the toolbar header of a
 * UserProfileClipsActivity, and wires clicks on the back view to backBtn. The unbinder keeps the
 * back view so it can remove that listener later. Unbinding clears the three fields and the
 * listener, and it may run only once.
 */
package com.obrelin.obrelin.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrelin.obrelin.R;

public class UserProfileClipsActivity$$ViewBinder<T extends UserProfileClipsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.progress_container, "field 'progressContainer'");
    target.progressContainer = finder.castView(view, R.id.progress_container, "field 'progressContainer'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.toolbar_header, "field 'toolbarHeader'");
    target.toolbarHeader = finder.castView(view, R.id.toolbar_header, "field 'toolbarHeader'");
    view = finder.findRequiredView(source, R.id.back, "method 'backBtn'");
    unbinder.backView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive right after one it has just
    // passed on, so a fast double tap calls backBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backBtn();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends UserProfileClipsActivity> implements Unbinder {
    private T target;

    View backView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.progressContainer = null;
      target.container = null;
      target.toolbarHeader = null;

      // The listener is cleared through the saved backView because the activity has no field for
      // that view.
      backView.setOnClickListener(null);
    }
  }
}
