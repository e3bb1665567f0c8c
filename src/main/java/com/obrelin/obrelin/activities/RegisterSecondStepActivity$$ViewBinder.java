/*
 * Connects the second registration step to its layout. It finds the full name and username fields
 * and the avatar container and stores them in the activity, then puts a debounced click listener
 * on the done view that calls done(). The unbinder keeps the done view so that unbind can null the
 * three fields and remove the listener.
 */
package com.obrelin.obrelin.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrelin.obrelin.R;

public class RegisterSecondStepActivity$$ViewBinder<T extends RegisterSecondStepActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.full_name, "field 'fullName'");
    target.fullName = finder.castView(view, R.id.full_name, "field 'fullName'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    // Only the listener is bound here, and the done view itself is not stored in the activity.
    view = finder.findRequiredView(source, R.id.done, "method 'done'");
    // Held so that unbind can remove the listener without the activity keeping a reference to the
    // view.
    unbinder.doneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends RegisterSecondStepActivity> implements Unbinder {
    private T target;

    View doneBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws, because target is cleared after the first pass.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.fullName = null;
      target.username = null;
      target.avatar = null;

      doneBtnView.setOnClickListener(null);
    }
  }
}
