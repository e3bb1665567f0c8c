/*
 * Binds the single list of a new-users row to the holder's scroll field. It returns an unbinder
 * that sets that field back to null; a second unbind throws IllegalStateException.
 */
package com.obrelin.obrelin.controls;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrelin.obrelin.R;

public class MyClipRecyclerViewAdapter$ViewHolderNewUsers$$ViewBinder<T extends MyClipRecyclerViewAdapter.ViewHolderNewUsers> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Fails at bind time when new_users_scroll is not in the inflated layout, and names field
    // 'scroll' in the error.
    view = finder.findRequiredView(source, R.id.new_users_scroll, "field 'scroll'");
    target.scroll = finder.castView(view, R.id.new_users_scroll, "field 'scroll'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MyClipRecyclerViewAdapter.ViewHolderNewUsers> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the target marks the bindings as cleared for the check above.
      target = null;
    }

    protected void unbind(T target) {
      target.scroll = null;
    }
  }
}
