/*
 * Connects UserProfileActivity to its layout for ButterKnife. bind finds each required view by id
 * in source, casts it into the matching field of target, and attaches debounced click listeners
 * that all forward to target.onClick. Each view that gets a listener is also kept in an
 * InnerUnbinder, which bind returns. Calling that unbinder's unbind later nulls the target's view
 * fields and removes those listeners. Lookups run one after another, so a layout missing any id
 * stops binding at that view.
 */
package com.obrelin.obrelin.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obrelin.obrelin.R;

public class UserProfileActivity$$ViewBinder<T extends UserProfileActivity> implements ViewBinder<T> {
  /**
   * target is final because every listener captures it. The local view variable is reused for each
   * lookup, but the listeners reference target, not view, so reassigning view later does not
   * change where a click goes.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each view that gets a listener can be stored on it as soon
    // as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted text
    // names the field or method in that failure message.
    view = finder.findRequiredView(source, R.id.progress_container, "field 'progressContainer'");
    // castView converts the found view to the declared type of the field, here a RelativeLayout,
    // so a layout that uses a different widget class for this id fails at this step.
    target.progressContainer = finder.castView(view, R.id.progress_container, "field 'progressContainer'");
    view = finder.findRequiredView(source, R.id.user_profile_avatar, "field 'userProfileAvatar'");
    target.userProfileAvatar = finder.castView(view, R.id.user_profile_avatar, "field 'userProfileAvatar'");
    view = finder.findRequiredView(source, R.id.user_profile_user_name, "field 'userProfileUserName'");
    target.userProfileUserName = finder.castView(view, R.id.user_profile_user_name, "field 'userProfileUserName'");
    view = finder.findRequiredView(source, R.id.user_profile_user_alias, "field 'userProfileUserAlias'");
    target.userProfileUserAlias = finder.castView(view, R.id.user_profile_user_alias, "field 'userProfileUserAlias'");
    // This id feeds both a field and the click handler, so the description names both.
    view = finder.findRequiredView(source, R.id.user_profile_followers_value, "field 'userProfileFollowersValue' and method 'onClick'");
    target.userProfileFollowersValue = finder.castView(view, R.id.user_profile_followers_value, "field 'userProfileFollowersValue'");
    // Kept so unbind can later remove the listener from this exact view.
    unbinder.followersValueView = view;
    // The debouncing listener filters rapid repeat taps and passes the rest to target.onClick,
    // where the view id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.user_profile_clips, "field 'clips'");
    target.clips = finder.castView(view, R.id.user_profile_clips, "field 'clips'");
    view = finder.findRequiredView(source, R.id.user_profile_followed_value, "field 'userProfileFollowedValue' and method 'onClick'");
    target.userProfileFollowedValue = finder.castView(view, R.id.user_profile_followed_value, "field 'userProfileFollowedValue'");
    unbinder.followedValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.user_profile_clips_value, "field 'userProfileClipsValue' and method 'onClick'");
    target.userProfileClipsValue = finder.castView(view, R.id.user_profile_clips_value, "field 'userProfileClipsValue'");
    unbinder.clipsValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.user_profile_about, "field 'about'");
    target.about = finder.castView(view, R.id.user_profile_about, "field 'about'");
    view = finder.findRequiredView(source, R.id.userAliasUpper, "field 'userAliasUpper'");
    target.userAliasUpper = finder.castView(view, R.id.userAliasUpper, "field 'userAliasUpper'");
    view = finder.findRequiredView(source, R.id.about, "field 'aboutHeader'");
    target.aboutHeader = finder.castView(view, R.id.about, "field 'aboutHeader'");
    view = finder.findRequiredView(source, R.id.user_profile_follow, "field 'userProfileFollow' and method 'onClick'");
    target.userProfileFollow = finder.castView(view, R.id.user_profile_follow, "field 'userProfileFollow'");
    unbinder.followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.user_profile_cover_photo, "field 'userProfileCoverPhoto'");
    target.userProfileCoverPhoto = finder.castView(view, R.id.user_profile_cover_photo, "field 'userProfileCoverPhoto'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    // back has a click handler but no field on the activity, so the unbinder's backView is the
    // only reference kept to it. The same holds for the three key labels below.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.user_profile_followed_key, "method 'onClick'");
    unbinder.followedKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.user_profile_followers_key, "method 'onClick'");
    unbinder.followersKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.user_profile_clips_key, "method 'onClick'");
    unbinder.clipsKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Besides the activity's own fields, the caller needs this object to undo the bindings.
    return unbinder;
  }

  /**
   * A subclass can override this to return its own InnerUnbinder subclass with extra cleanup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target plus the eight views that received click listeners. Four of them, back and
   * the three key labels, have no field on the activity.
   */
  protected static class InnerUnbinder<T extends UserProfileActivity> implements Unbinder {
    /**
     * Set to null after the first unbind, and that null marks the bindings as cleared.
     */
    private T target;

    View followersValueView;

    View followedValueView;

    View clipsValueView;

    View followView;

    View backView;

    View followedKeyView;

    View followersKeyView;

    View clipsKeyView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so the cleared check and the nulling of target always surround the overridable step. A
     * second call throws IllegalStateException instead of touching the views again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls each bound field and removes each click listener, so the views no longer reach the
     * activity through their listeners. It requires bind to have stored every view it uses here.
     */
    protected void unbind(T target) {
      target.progressContainer = null;
      target.userProfileAvatar = null;
      target.userProfileUserName = null;
      target.userProfileUserAlias = null;
      followersValueView.setOnClickListener(null);
      target.userProfileFollowersValue = null;
      target.clips = null;
      followedValueView.setOnClickListener(null);
      target.userProfileFollowedValue = null;
      clipsValueView.setOnClickListener(null);
      target.userProfileClipsValue = null;
      target.about = null;
      target.userAliasUpper = null;
      target.aboutHeader = null;
      followView.setOnClickListener(null);
      target.userProfileFollow = null;
      target.userProfileCoverPhoto = null;
      target.progressBar = null;
      backView.setOnClickListener(null);
      followedKeyView.setOnClickListener(null);
      followersKeyView.setOnClickListener(null);
      clipsKeyView.setOnClickListener(null);
    }
  }
}
