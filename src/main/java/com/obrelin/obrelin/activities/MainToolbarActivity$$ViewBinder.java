/*
 * Binds the four toolbar icons shared by MainToolbarActivity subclasses. Each icon is stored in
 * its field and gets a click handler that calls home, missions, notifications or profile. Every
 * view is required, so a layout missing any of the four ids fails at bind time with the quoted
 * description. The InnerUnbinder keeps each clicked view, and unbinding detaches its listener and
 * nulls its field. Subclass binders such as ClipsActivity$$ViewBinder call this bind first and
 * extend the unbinder through createUnbinder.
 */
package com.obrelin.obrelin.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrelin.obrelin.R;

public class MainToolbarActivity$$ViewBinder<T extends MainToolbarActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.homeIco, "field 'homeIco' and method 'home'");
    target.homeIco = finder.castView(view, R.id.homeIco, "field 'homeIco'");
    unbinder.homeView = view;
    // DebouncingOnClickListener drops clicks that arrive before an earlier debounced click has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.home();
      }
    });
    view = finder.findRequiredView(source, R.id.missionIco, "field 'missionIco' and method 'missions'");
    target.missionIco = finder.castView(view, R.id.missionIco, "field 'missionIco'");
    unbinder.missionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.missions();
      }
    });
    view = finder.findRequiredView(source, R.id.bellIco, "field 'bellIco' and method 'notifications'");
    target.bellIco = finder.castView(view, R.id.bellIco, "field 'bellIco'");
    unbinder.bellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.notifications();
      }
    });
    view = finder.findRequiredView(source, R.id.profileIco, "field 'profileIco' and method 'profile'");
    target.profileIco = finder.castView(view, R.id.profileIco, "field 'profileIco'");
    unbinder.profileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.profile();
      }
    });
    return unbinder;
  }

  /**
   * Overridden by subclass binders so the unbinder created here can also hold their views.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Base of the unbinder chain: subclass unbinders call unbind(T) here first through super.
   */
  protected static class InnerUnbinder<T extends MainToolbarActivity> implements Unbinder {
    private T target;

    View homeView;
    View missionView;
    View bellView;
    View profileView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final, so every subclass goes through this once-only guard; a second call throws because
     * target is already null.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Detaches each icon's listener and then nulls its field, one icon at a time.
     */
    protected void unbind(T target) {
      homeView.setOnClickListener(null);
      target.homeIco = null;
      missionView.setOnClickListener(null);
      target.missionIco = null;
      bellView.setOnClickListener(null);
      target.bellIco = null;
      profileView.setOnClickListener(null);
      target.profileIco = null;

    }
  }
}
