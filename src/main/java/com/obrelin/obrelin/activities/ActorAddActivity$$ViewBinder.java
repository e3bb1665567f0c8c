/*
 * Binds the views of ActorAddActivity by id into its fields through ButterKnife, and gives the
 * right button a click handler that calls the activity's onClick. bind returns an InnerUnbinder
 * that holds the target and the button view. Calling unbind nulls every bound field and removes
 * the listener, and it can be called only once per bind.
 */
package com.obrelin.obrelin.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrelin.obrelin.R;

public class ActorAddActivity$$ViewBinder<T extends com.obrelin.obrelin.activities.ActorAddActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each view must be present in the source, and castView checks it against the field's type;
    // the quoted strings only name the field in the error that is raised.
    view = finder.findRequiredView(source, R.id.contact_list, "field 'contactList'");
    target.contactList = finder.castView(view, R.id.contact_list, "field 'contactList'");
    view = finder.findRequiredView(source, R.id.right_button, "field 'ready' and method 'onClick'");
    target.ready = finder.castView(view, R.id.right_button, "field 'ready'");
    // The unbinder keeps this view so that unbind can still remove the click listener from it
    // after the target's field has been nulled.
    unbinder.readyView = view;
    // ButterKnife's debouncing listener filters out rapid repeat clicks, so one burst of taps
    // starts a single clip update.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.progress_container, "field 'progressContainer'");
    target.progressContainer = finder.castView(view, R.id.progress_container, "field 'progressContainer'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.obrelin.obrelin.activities.ActorAddActivity> implements Unbinder {
    private T target;

    View readyView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target means the bindings were already cleared, so a second unbind throws instead
      // of touching the activity again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.contactList = null;
      readyView.setOnClickListener(null);
      target.ready = null;
      target.progressContainer = null;
      target.back = null;
      target.search = null;
    }
  }
}
