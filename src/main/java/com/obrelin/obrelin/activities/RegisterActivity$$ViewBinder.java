/*
 * Binds a RegisterActivity's email, password and terms text views to their fields, and routes
 * clicks on the login link and the register button to login and register. There is no parent
 * binder, so the unbinder holds the target itself and keeps both clicked views in order to remove
 * their listeners. The unbinder works only once: a second unbind throws.
 */
package com.obrelin.obrelin.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrelin.obrelin.R;

public class RegisterActivity$$ViewBinder<T extends com.obrelin.obrelin.activities.RegisterActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = finder.castView(view, R.id.email, "field 'email'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.log_reg_tnc_tv, "field 'logRegTncTv'");
    target.logRegTncTv = finder.castView(view, R.id.log_reg_tnc_tv, "field 'logRegTncTv'");
    // The login link is used only for its click, so no field is set. The view is kept in the
    // unbinder so that unbind can detach its listener.
    view = finder.findRequiredView(source, R.id.login_link, "method 'login'");
    unbinder.loginLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, R.id.register, "method 'register'");
    unbinder.registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.register();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.obrelin.obrelin.activities.RegisterActivity> implements Unbinder {
    private T target;

    View loginLinkView;

    View registerView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target means unbind has already run. Throwing stops a second clearing, and the
      // target is dropped afterwards so the unbinder no longer holds it.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Subclasses override this step and call super, while the null check and reset in unbind()
     * stay fixed.
     */
    protected void unbind(T target) {
      target.email = null;
      target.password = null;
      target.logRegTncTv = null;

      loginLinkView.setOnClickListener(null);
      registerView.setOnClickListener(null);
    }
  }
}
