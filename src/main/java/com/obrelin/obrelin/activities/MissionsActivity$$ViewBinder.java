/*
 * Binds the progress_container view of a MissionsActivity to its progressContainer field, on top
 * of whatever the parent toolbar binder binds, and clears that field again on unbind. The cast in
 * bind assumes the parent's bind returns the unbinder made by the createUnbinder override below.
 */
package com.obrelin.obrelin.activities;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obrelin.obrelin.R;

public class MissionsActivity$$ViewBinder<T extends com.obrelin.obrelin.activities.MissionsActivity>
    extends MainToolbarActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);

    View view;
    // findRequiredView fails the bind if no view has this id, so the field is never left null. The
    // text names the field for the failure message.
    view = finder.findRequiredView(source, R.id.progress_container, "field 'progressContainer'");
    target.progressContainer = finder.castView(view, R.id.progress_container, "field 'progressContainer'");
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.obrelin.obrelin.activities.MissionsActivity>
      extends MainToolbarActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      super.unbind(target);

      // Called after the parent's unbind, and it clears only the field this binder set.
      target.progressContainer = null;
    }
  }
}
