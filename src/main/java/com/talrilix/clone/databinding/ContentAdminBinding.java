/*
 * Wraps the views of the admin content layout so callers reach its three buttons, payments
 * container and refresh control as typed final fields instead of repeated id lookups. Either
 * inflate overload passes the new tree to bind. bind looks each required child up once, then
 * either builds the immutable holder or fails fast with a NullPointerException naming the first
 * missing view. The layout root itself is the refresh control, so the root must be a
 * SwipeRefreshLayout.
 */
package com.talrilix.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrilix.clone.R;

public final class ContentAdminBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final Button btnAdminAnnouncement;

  @NonNull
  public final Button btnAdminResetPassword;

  @NonNull
  public final Button btnAdminUsage;

  @NonNull
  public final LinearLayout paymentsContainer;

  /**
   * Holds the same object as rootView, since bind casts the root rather than searching for a
   * child.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private ContentAdminBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull Button btnAdminAnnouncement, @NonNull Button btnAdminResetPassword,
      @NonNull Button btnAdminUsage, @NonNull LinearLayout paymentsContainer,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.btnAdminAnnouncement = btnAdminAnnouncement;
    this.btnAdminResetPassword = btnAdminResetPassword;
    this.btnAdminUsage = btnAdminUsage;
    this.paymentsContainer = paymentsContainer;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAdminBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container supplies layout params and the root is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root rather than the parent,
    // which is what bind needs; attaching is done by hand below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.content_admin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentAdminBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.btnAdminAnnouncement;
      Button btnAdminAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (btnAdminAnnouncement == null) {
        break missingId;
      }

      id = R.id.btnAdminResetPassword;
      Button btnAdminResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnAdminResetPassword == null) {
        break missingId;
      }

      id = R.id.btnAdminUsage;
      Button btnAdminUsage = ViewBindings.findChildViewById(rootView, id);
      if (btnAdminUsage == null) {
        break missingId;
      }

      id = R.id.paymentsContainer;
      LinearLayout paymentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentsContainer == null) {
        break missingId;
      }

      // There is no lookup here: a root of any other type throws ClassCastException, and only
      // after the four child views were found.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      return new ContentAdminBinding((SwipeRefreshLayout) rootView, btnAdminAnnouncement,
          btnAdminResetPassword, btnAdminUsage, paymentsContainer, swipeRefresh);
    }
    // getResourceName gives the full name, e.g. "com.talrilix.clone:id/btnAdminUsage", so the
    // message names the first missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
