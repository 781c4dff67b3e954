/*
 * Binds the item_video row layout to typed fields: thumbnail, title, subtitle, cache badge and the
 * schedule and delete buttons. inflate builds the row and hands its root to bind, which looks up
 * each child by id and only constructs the holder when all are present. VideoAdapter inflates one
 * of these per view holder and reuses it as rows are recycled, so the fields keep pointing at that
 * row's views.
 */
package com.talrilix.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrilix.clone.R;

/**
 * Binding for item_video, one row of the Videos list.
 */
public final class ItemVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnSchedule;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final TextView tvCacheBadge;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so every instance comes from bind after all six views were found non-null.
   */
  private ItemVideoBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnDelete,
      @NonNull Button btnSchedule,
      @NonNull ImageView ivThumbnail,
      @NonNull TextView tvCacheBadge,
      @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnSchedule = btnSchedule;
    this.ivThumbnail = ivThumbnail;
    this.tvCacheBadge = tvCacheBadge;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the row's layout_ attributes from the XML unapplied until it is added
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so inflate returns this layout's root; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_video, parent, false);
    // Attaching here, after inflation, keeps bind working on the row's own root rather than the
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // Lookups run in field order starting at btnDelete; if ivThumbnail and tvTitle are both
    // absent, the error names ivThumbnail.
    missingId: {
      id = R.id.btnDelete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnSchedule;
      Button btnSchedule = ViewBindings.findChildViewById(rootView, id);
      if (btnSchedule == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.tvCacheBadge;
      TextView tvCacheBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvCacheBadge == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The row root must be a LinearLayout; any other root type fails this cast with
      // ClassCastException rather than the missing-view error.
      return new ItemVideoBinding((LinearLayout) rootView, btnDelete, btnSchedule, ivThumbnail, tvCacheBadge, tvSubtitle, tvTitle);
    }
    // The numeric id becomes its package:id/name form so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
