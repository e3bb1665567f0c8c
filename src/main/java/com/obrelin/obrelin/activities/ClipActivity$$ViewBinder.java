/*
 * Binds the clip screen's layout views to the matching fields of the activity and connects its
 * clickable views to the activity's single onClick handler. bind finds each required view by id,
 * casts it to the field's type and stores it; each clickable view is also recorded on an
 * InnerUnbinder and given a DebouncingOnClickListener. The InnerUnbinder returned from bind later
 * removes those listeners and nulls the fields. It can do that only once, and only after bind has
 * run.
 */
package com.obrelin.obrelin.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.obrelin.video_player.view.MyVideoView;

import me.kaede.tagview.TagView;

/**
 * The type bound T accepts ClipActivity or a subclass, so the same binding code fills the
 * inherited fields of a subclass too.
 */
public class ClipActivity$$ViewBinder<T extends ClipActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be recorded on it
    // as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an error that quotes the description string when the id is
    // absent from the inflated layout. Every id listed here must therefore exist in the activity's
    // layout, or binding stops at the first missing one.
    view = finder.findRequiredView(source, R.id.progress_container, "field 'progressContainer'");
    target.progressContainer = finder.castView(view, R.id.progress_container, "field 'progressContainer'");
    // The description names both the field and the method, so a missing view is reported with both
    // of its uses.
    view = finder.findRequiredView(source, R.id.new_clip_avatar, "field 'newClipAvatar' and method 'onClick'");
    target.newClipAvatar = finder.castView(view, R.id.new_clip_avatar, "field 'newClipAvatar'");
    // The view is kept on the unbinder as well as on the activity, so unbind can still reach it to
    // clear the listener after the field is nulled.
    unbinder.newClipAvatarView = view;
    // All twelve listeners forward to the same target.onClick, which tells the views apart by id.
    // The debouncing base class drops a repeat click that arrives before the previous one has been
    // handled, so a double tap does not, for example, toggle a like twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.clipUserName, "field 'clipUserName'");
    target.clipUserName = finder.castView(view, R.id.clipUserName, "field 'clipUserName'");
    view = finder.findRequiredView(source, R.id.clipUserId, "field 'clipUserId'");
    target.clipUserId = finder.castView(view, R.id.clipUserId, "field 'clipUserId'");
    view = finder.findRequiredView(source, R.id.video, "field 'video'");
    target.video = finder.castView(view, R.id.video, "field 'video'");
    view = finder.findRequiredView(source, R.id.clipVideoFrame, "field 'clipVideoFrame'");
    target.clipVideoFrame = finder.castView(view, R.id.clipVideoFrame, "field 'clipVideoFrame'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.loveCounter, "field 'loveCounter' and method 'onClick'");
    target.loveCounter = finder.castView(view, R.id.loveCounter, "field 'loveCounter'");
    unbinder.loveCounterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.commentsCounter, "field 'commentsCounter'");
    target.commentsCounter = finder.castView(view, R.id.commentsCounter, "field 'commentsCounter'");
    view = finder.findRequiredView(source, R.id.clip_clip_title, "field 'clipClipTitle'");
    target.clipClipTitle = finder.castView(view, R.id.clip_clip_title, "field 'clipClipTitle'");
    view = finder.findRequiredView(source, R.id.tagview, "field 'tagview'");
    target.tagview = finder.castView(view, R.id.tagview, "field 'tagview'");
    view = finder.findRequiredView(source, R.id.loveIco, "field 'loveIco' and method 'onClick'");
    target.loveIco = finder.castView(view, R.id.loveIco, "field 'loveIco'");
    unbinder.loveIcoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.follow, "field 'follow' and method 'onClick'");
    target.follow = finder.castView(view, R.id.follow, "field 'follow'");
    unbinder.followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.clip_details, "field 'clipDetails'");
    target.clipDetails = finder.castView(view, R.id.clip_details, "field 'clipDetails'");
    view = finder.findRequiredView(source, R.id.show_hide_clip_details, "field 'showHideClipDetails' and method 'onClick'");
    target.showHideClipDetails = finder.castView(view, R.id.show_hide_clip_details, "field 'showHideClipDetails'");
    unbinder.showHideClipDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.right_button, "field 'rightButton' and method 'onClick'");
    target.rightButton = finder.castView(view, R.id.right_button, "field 'rightButton'");
    unbinder.rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.obrelin_adacemy_icn, "field 'obrelinAdacemyIcn'");
    target.obrelinAdacemyIcn = finder.castView(view, R.id.obrelin_adacemy_icn, "field 'obrelinAdacemyIcn'");
    view = finder.findRequiredView(source, R.id.obrelin_academy_header, "field 'obrelinAcademyHeader'");
    target.obrelinAcademyHeader = finder.castView(view, R.id.obrelin_academy_header, "field 'obrelinAcademyHeader'");
    view = finder.findRequiredView(source, R.id.obrelin_academy_text, "field 'obrelinAcademyText'");
    target.obrelinAcademyText = finder.castView(view, R.id.obrelin_academy_text, "field 'obrelinAcademyText'");
    view = finder.findRequiredView(source, R.id.obrelin_academy_reply, "field 'obrelinAcademyReply' and method 'onClick'");
    target.obrelinAcademyReply = finder.castView(view, R.id.obrelin_academy_reply, "field 'obrelinAcademyReply'");
    unbinder.obrelinAcademyReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_clip, "field 'editClip' and method 'onClick'");
    target.editClip = finder.castView(view, R.id.edit_clip, "field 'editClip'");
    unbinder.editClipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.moreIco, "field 'moreIco' and method 'onClick'");
    target.moreIco = finder.castView(view, R.id.moreIco, "field 'moreIco'");
    unbinder.moreIcoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.obrelin_academy_container, "field 'obrelinAcademyContainer'");
    target.obrelinAcademyContainer = finder.castView(view, R.id.obrelin_academy_container, "field 'obrelinAcademyContainer'");
    // back, commentsIco and shareIco have no field on the activity; they are bound only for
    // clicks, so the unbinder's stored view is the only reference kept to them.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.commentsIco, "method 'onClick'");
    unbinder.commentsIcoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shareIco, "method 'onClick'");
    unbinder.shareIcoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The caller keeps this unbinder; until unbind is called, the listeners hold the activity
    // through target.
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can return its own unbinder type while reusing bind.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target plus one view for each click binding, which gives unbind what it needs to
   * detach listeners without consulting the target's fields.
   */
  protected static class InnerUnbinder<T extends ClipActivity> implements Unbinder {
    /**
     * A null target marks the bindings as cleared; unbind checks it to refuse a second call.
     */
    private T target;

    View newClipAvatarView;

    View loveCounterView;

    View loveIcoView;

    View followView;

    View showHideClipDetailsView;

    View rightButtonView;

    View obrelinAcademyReplyView;

    View editClipView;

    View moreIcoView;

    View backView;

    View commentsIcoView;

    View shareIcoView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * The method is final so the clear-once check and the nulling of target cannot be skipped by
     * an override; the per-field work lives in the protected overload.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Nulled after the per-field clearing, so a second unbind call throws instead of touching
      // fields that are already null.
      target = null;
    }

    /**
     * Each click listener is removed through the stored view before the matching field is nulled;
     * the stored views stay referenced by this unbinder.
     */
    protected void unbind(T target) {
      target.progressContainer = null;
      newClipAvatarView.setOnClickListener(null);
      target.newClipAvatar = null;
      target.clipUserName = null;
      target.clipUserId = null;
      target.video = null;
      target.clipVideoFrame = null;
      target.progressBar = null;
      loveCounterView.setOnClickListener(null);
      target.loveCounter = null;
      target.commentsCounter = null;
      target.clipClipTitle = null;
      target.tagview = null;
      loveIcoView.setOnClickListener(null);
      target.loveIco = null;
      followView.setOnClickListener(null);
      target.follow = null;
      target.clipDetails = null;
      showHideClipDetailsView.setOnClickListener(null);
      target.showHideClipDetails = null;
      rightButtonView.setOnClickListener(null);
      target.rightButton = null;
      target.obrelinAdacemyIcn = null;
      target.obrelinAcademyHeader = null;
      target.obrelinAcademyText = null;
      obrelinAcademyReplyView.setOnClickListener(null);
      target.obrelinAcademyReply = null;
      editClipView.setOnClickListener(null);
      target.editClip = null;
      moreIcoView.setOnClickListener(null);
      target.moreIco = null;
      target.obrelinAcademyContainer = null;
      // These last three views have no activity field, so only their listeners need clearing.
      backView.setOnClickListener(null);
      commentsIcoView.setOnClickListener(null);
      shareIcoView.setOnClickListener(null);
    }
  }
}
