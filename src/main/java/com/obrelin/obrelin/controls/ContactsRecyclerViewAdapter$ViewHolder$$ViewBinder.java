/*
 * Finds the row views of a ContactsRecyclerViewAdapter.ViewHolder inside its item view and stores
 * them on the holder. Only text is required. The views photo, statusIcon and resendRequest may be
 * absent, and then they stay null. The returned unbinder clears all four fields once and throws if
 * unbind is called a second time.
 */
package com.obrelin.obrelin.controls;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrelin.obrelin.R;

public class ContactsRecyclerViewAdapter$ViewHolder$$ViewBinder<T extends ContactsRecyclerViewAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // Required lookup: a row layout without R.id.text fails here, naming the field in the error
    // message.
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    // Optional lookup, so a layout without this view leaves photo null instead of throwing; the
    // adapter null-checks it before use.
    view = finder.findOptionalView(source, R.id.photo, null);
    target.photo = finder.castView(view, R.id.photo, "field 'photo'");
    view = finder.findOptionalView(source, R.id.status_icon, null);
    target.statusIcon = finder.castView(view, R.id.status_icon, "field 'statusIcon'");
    view = finder.findOptionalView(source, R.id.resend_request, null);
    target.resendRequest = finder.castView(view, R.id.resend_request, "field 'resendRequest'");

    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ContactsRecyclerViewAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target marks bindings already released, so a second unbind throws instead of
      // clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.text = null;
      target.photo = null;
      target.statusIcon = null;
      target.resendRequest = null;
    }
  }
}
