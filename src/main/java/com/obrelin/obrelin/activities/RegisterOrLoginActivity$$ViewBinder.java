/*
 * Connects the login-or-register screen to its layout. It finds the terms text view and stores it
 * in the activity's field, then puts debounced click listeners on three views that call register,
 * facebookLogin and login on the activity. The returned unbinder keeps those three views so that
 * unbind can clear the field and remove their listeners.
 */
package com.obrelin.obrelin.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrelin.obrelin.R;

public class RegisterOrLoginActivity$$ViewBinder<T extends RegisterOrLoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted text names the
    // member in that failure.
    view = finder.findRequiredView(source, R.id.log_reg_tnc_tv, "field 'logRegTncTv'");
    target.logRegTncTv = finder.castView(view, R.id.log_reg_tnc_tv, "field 'logRegTncTv'");
    view = finder.findRequiredView(source, R.id.log_reg_register_btn, "method 'register'");
    // Kept on the unbinder because unbind must reach this view again to remove its listener.
    unbinder.registerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = finder.findRequiredView(source, R.id.log_reg_login_fb_btn, "method 'facebookLogin'");
    unbinder.facebookLoginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.facebookLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.log_reg_member_link_tv, "method 'login'");
    unbinder.loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    return unbinder;
  }

  /**
   * Protected so that a subclass of this binder can supply its own unbinder for the same target.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends RegisterOrLoginActivity> implements Unbinder {
    private T target;

    View registerBtnView;

    View facebookLoginBtnView;

    View loginBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, since target is set to null once the first call has cleared the
      // bindings.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.logRegTncTv = null;

      registerBtnView.setOnClickListener(null);
      facebookLoginBtnView.setOnClickListener(null);
      loginBtnView.setOnClickListener(null);
    }
  }
}
