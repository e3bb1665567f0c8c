/*
 * Binds the settings list and the progress container of a SettingsActivity to their views by id,
 * and returns an unbinder that clears both fields again. Call bind only after the layout holding
 * both ids is set, because each lookup is required. The unbinder may then run once.
 */
package com.obrelin.obrelin.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrelin.obrelin.R;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws with the given field description when the id is absent, so a layout
    // missing either view stops binding here.
    view = finder.findRequiredView(source, R.id.settings_list, "field 'settingsList'");
    target.settingsList = finder.castView(view, R.id.settings_list, "field 'settingsList'");
    view = finder.findRequiredView(source, R.id.progress_container, "field 'progressContainer'");
    target.progressContainer = finder.castView(view, R.id.progress_container, "field 'progressContainer'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SettingsActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind finds target null and throws, so each unbinder clears its fields only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.settingsList = null;
      target.progressContainer = null;
    }
  }
}
