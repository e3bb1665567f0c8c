/*
 * Fills PaymentFragment's view fields from a layout and wires the subscribe button's click to
 * academy(). bind looks up each id in source, casts it to the field's type and assigns it, then
 * returns an unbinder. unbind on that unbinder nulls every field again and removes the click
 * listener, and it may be called only once.
 */
package com.obrelin.obrelin.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrelin.obrelin.R;

/**
 * T is bounded by PaymentFragment so the binder can write its package-visible fields directly.
 */
public class PaymentFragment$$ViewBinder<T extends PaymentFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before any lookup so that it can keep the subscribe view whose listener must later
    // be removed.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is not in the layout; the quoted text names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.payment_details_arrow, "field 'paymentDetailsArrow'");
    // castView throws with the same description if the view is not of the field's type.
    target.paymentDetailsArrow = finder.castView(view, R.id.payment_details_arrow, "field 'paymentDetailsArrow'");
    view = finder.findRequiredView(source, R.id.payment_details_title, "field 'paymentDetailsTitle'");
    target.paymentDetailsTitle = finder.castView(view, R.id.payment_details_title, "field 'paymentDetailsTitle'");
    view = finder.findRequiredView(source, R.id.payment_details_total, "field 'paymentDetailsTotal'");
    target.paymentDetailsTotal = finder.castView(view, R.id.payment_details_total, "field 'paymentDetailsTotal'");
    view = finder.findRequiredView(source, R.id.payment_details_baner_layout, "field 'paymentDetailsBanerLayout'");
    target.paymentDetailsBanerLayout = finder.castView(view, R.id.payment_details_baner_layout, "field 'paymentDetailsBanerLayout'");
    view = finder.findRequiredView(source, R.id.payment_details_content_layout, "field 'paymentDetailsContentLayout'");
    target.paymentDetailsContentLayout = finder.castView(view, R.id.payment_details_content_layout, "field 'paymentDetailsContentLayout'");
    view = finder.findRequiredView(source, R.id.payment_recycleview, "field 'paymentRecycleview'");
    target.paymentRecycleview = finder.castView(view, R.id.payment_recycleview, "field 'paymentRecycleview'");
    view = finder.findRequiredView(source, R.id.payment_empty_arrow, "field 'paymentEmptyArrow'");
    target.paymentEmptyArrow = finder.castView(view, R.id.payment_empty_arrow, "field 'paymentEmptyArrow'");
    view = finder.findRequiredView(source, R.id.payment_empty_arrow_desc, "field 'paymentEmptyArrowDesc'");
    target.paymentEmptyArrowDesc = finder.castView(view, R.id.payment_empty_arrow_desc, "field 'paymentEmptyArrowDesc'");
    view = finder.findRequiredView(source, R.id.payment_empty_learn, "field 'paymentEmptyLearn'");
    target.paymentEmptyLearn = finder.castView(view, R.id.payment_empty_learn, "field 'paymentEmptyLearn'");
    // The description also names method 'academy' because this view carries a click binding as
    // well as a field.
    view = finder.findRequiredView(source, R.id.payment_empty_subscribe, "field 'paymentEmptySubscribe' and method 'academy'");
    target.paymentEmptySubscribe = finder.castView(view, R.id.payment_empty_subscribe, "field 'paymentEmptySubscribe'");
    // Kept on the unbinder so that unbind can clear the listener even after the fragment's field
    // is nulled.
    unbinder.emptySubscribeView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the current click has
    // been handled, so a double tap calls academy once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.academy();
      }
    });
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.payment_no_payment_container, "field 'paymentNoPaymentContainer'");
    target.paymentNoPaymentContainer = finder.castView(view, R.id.payment_no_payment_container, "field 'paymentNoPaymentContainer'");
    return unbinder;
  }

  /**
   * Overridable hook: a binder subclass can return its own InnerUnbinder subclass with extra
   * cleanup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PaymentFragment> implements Unbinder {
    /**
     * Non-null until unbind runs; null marks the bindings as cleared.
     */
    private T target;

    View emptySubscribeView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Fields are cleared before the target is dropped, so the protected overload always gets a
      // non-null target.
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.paymentDetailsArrow = null;
      target.paymentDetailsTitle = null;
      target.paymentDetailsTotal = null;
      target.paymentDetailsBanerLayout = null;
      target.paymentDetailsContentLayout = null;
      target.paymentRecycleview = null;
      target.paymentEmptyArrow = null;
      target.paymentEmptyArrowDesc = null;
      target.paymentEmptyLearn = null;
      // Removing the listener drops the view's reference to the anonymous listener, which captures
      // the fragment.
      emptySubscribeView.setOnClickListener(null);
      target.paymentEmptySubscribe = null;
      target.progressBar = null;
      target.paymentNoPaymentContainer = null;
    }
  }
}
