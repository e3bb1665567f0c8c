/*
 * Connects the profile edit screen's views and click handler to ProfileEditActivity through
 * ButterKnife's ViewBinder contract. bind looks up each required view in source by id and casts it
 * into the matching target field. It gives the back and save views a debouncing listener that
 * forwards to target.onClick. The returned InnerUnbinder keeps those two views so that unbind can
 * detach their listeners and null every bound field, and it may be used only once.
 */
package com.obrelin.obrelin.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrelin.obrelin.R;

public class ProfileEditActivity$$ViewBinder<T extends ProfileEditActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the member in the error ButterKnife raises when a required view
    // is missing from the layout.
    view = finder.findRequiredView(source, R.id.progress_container, "field 'progressContainer'");
    target.progressContainer = finder.castView(view, R.id.progress_container, "field 'progressContainer'");
    view = finder.findRequiredView(source, R.id.cover_photo, "field 'coverPhoto'");
    target.coverPhoto = finder.castView(view, R.id.cover_photo, "field 'coverPhoto'");
    view = finder.findRequiredView(source, R.id.full_name, "field 'fullName'");
    target.fullName = finder.castView(view, R.id.full_name, "field 'fullName'");
    view = finder.findRequiredView(source, R.id.paypal_mail, "field 'paypalMail'");
    target.paypalMail = finder.castView(view, R.id.paypal_mail, "field 'paypalMail'");
    view = finder.findRequiredView(source, R.id.about_me, "field 'aboutMe'");
    target.aboutMe = finder.castView(view, R.id.about_me, "field 'aboutMe'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    // Kept on the unbinder because the target has no field for this view, so unbind has no other
    // way to reach it to remove the listener.
    unbinder.backView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession before
    // passing one on to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.save, "method 'onClick'");
    unbinder.saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ProfileEditActivity> implements Unbinder {
    private T target;

    View backView;

    View saveView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the already-unbound marker, so a second unbind call throws instead of
      // touching cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.progressContainer = null;
      target.coverPhoto = null;
      target.fullName = null;
      target.paypalMail = null;
      target.aboutMe = null;
      target.avatar = null;
      // Removing the listeners drops the anonymous classes' references to the target activity.
      backView.setOnClickListener(null);
      saveView.setOnClickListener(null);
    }
  }
}
