/*
 * Binds the profile content layout: a ScrollView root holding name, contact and avatar texts,
 * edit-profile and change-password buttons, and a theme radio group with light and dark options.
 * Both inflate overloads end in bind, which searches once for each of the eight required children.
 * It either returns an immutable holder or throws a NullPointerException naming the first missing
 * id. This layout has no refresh control, and the root is kept only for getRoot.
 */
package com.talrilix.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrilix.clone.R;

public final class ContentProfileBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnChangePassword;

  @NonNull
  public final Button btnEditProfile;

  /**
   * Bound as a separate field besides rgTheme; bind does not check that the two buttons sit inside
   * that group.
   */
  @NonNull
  public final RadioButton rbDark;

  @NonNull
  public final RadioButton rbLight;

  @NonNull
  public final RadioGroup rgTheme;

  @NonNull
  public final TextView tvAvatar;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvName;

  private ContentProfileBinding(@NonNull ScrollView rootView, @NonNull Button btnChangePassword,
      @NonNull Button btnEditProfile, @NonNull RadioButton rbDark, @NonNull RadioButton rbLight,
      @NonNull RadioGroup rgTheme, @NonNull TextView tvAvatar, @NonNull TextView tvContact,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnChangePassword = btnChangePassword;
    this.btnEditProfile = btnEditProfile;
    this.rbDark = rbDark;
    this.rbLight = rbLight;
    this.rgTheme = rgTheme;
    this.tvAvatar = tvAvatar;
    this.tvContact = tvContact;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so root is the ScrollView itself, which bind casts.
    // Attaching happens by hand below, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.content_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentProfileBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.btnChangePassword;
      Button btnChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePassword == null) {
        break missingId;
      }

      id = R.id.btnEditProfile;
      Button btnEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnEditProfile == null) {
        break missingId;
      }

      id = R.id.rbDark;
      RadioButton rbDark = ViewBindings.findChildViewById(rootView, id);
      if (rbDark == null) {
        break missingId;
      }

      id = R.id.rbLight;
      RadioButton rbLight = ViewBindings.findChildViewById(rootView, id);
      if (rbLight == null) {
        break missingId;
      }

      // Lookups go in constructor order, and the group is checked after both buttons, so a layout
      // missing both rbLight and rgTheme reports rbLight.
      id = R.id.rgTheme;
      RadioGroup rgTheme = ViewBindings.findChildViewById(rootView, id);
      if (rgTheme == null) {
        break missingId;
      }

      id = R.id.tvAvatar;
      TextView tvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatar == null) {
        break missingId;
      }

      id = R.id.tvContact;
      TextView tvContact = ViewBindings.findChildViewById(rootView, id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast needs a ScrollView root and, unlike in the refresh-layout bindings, runs only
      // after every lookup has succeeded.
      return new ContentProfileBinding((ScrollView) rootView, btnChangePassword, btnEditProfile,
          rbDark, rbLight, rgTheme, tvAvatar, tvContact, tvName);
    }
    // The message carries the full resource name of the first missing view, e.g.
    // "com.talrilix.clone:id/tvContact".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
