/*
 * Binds LoginActivity's email and password fields and attaches click handlers that call login and
 * register. Each looked-up view is required, and the quoted description names the field or method
 * in the error raised when the layout lacks that id. The returned InnerUnbinder keeps the two
 * clicked views so unbinding can detach their listeners. It works once; a second unbind call
 * throws.
 */
package com.obrelin.obrelin.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrelin.obrelin.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // Created through createUnbinder so a subclass binder can supply its own unbinder type, as
    // ClipsActivity$$ViewBinder does over its parent.
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = finder.castView(view, R.id.email, "field 'email'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.login, "method 'login'");
    unbinder.loginView = view;
    // DebouncingOnClickListener drops clicks that arrive before an earlier debounced click has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, R.id.login_no_account_link, "method 'register'");
    unbinder.registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.register();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends LoginActivity> implements Unbinder {
    private T target;

    /**
     * The clicked views are kept so unbind can detach their listeners; these two views have no
     * fields on the activity.
     */
    View loginView;
    View registerView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * A null target marks a finished unbind, so a second call throws instead of touching the views
     * again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Protected so a subclass unbinder can extend it. It nulls both bound fields and detaches both
     * click listeners.
     */
    protected void unbind(T target) {
      target.email = null;
      target.password = null;

      loginView.setOnClickListener(null);
      registerView.setOnClickListener(null);

    }
  }
}
