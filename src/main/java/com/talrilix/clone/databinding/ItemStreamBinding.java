/*
 * Binds the item_stream row layout to typed fields: title, time and status texts and the stop and
 * cancel buttons. inflate builds the row and passes its root to bind, which finds every child by
 * id before constructing the holder, so a returned binding never has a null field. getRoot gives
 * the row's LinearLayout to the list that hosts it.
 */
package com.talrilix.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrilix.clone.R;

/**
 * Binding for item_stream, one row of the Live Slots list.
 */
public final class ItemStreamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnStop;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind after all five views were found.
   */
  private ItemStreamBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancel,
      @NonNull Button btnStop,
      @NonNull TextView tvStatus,
      @NonNull TextView tvTime,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnStop = btnStop;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStreamBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes from the XML are not applied until the row
    // joins a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so inflate returns this layout's root; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_stream, parent, false);
    // Added after inflation so bind still gets the row's own root rather than the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStreamBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // Lookups run in field order, btnCancel first; if btnStop and tvTitle are both absent the
    // error names btnStop.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnStop;
      Button btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The row root has to be a LinearLayout, otherwise this cast throws ClassCastException
      // instead of the missing-view error.
      return new ItemStreamBinding((LinearLayout) rootView, btnCancel, btnStop, tvStatus, tvTime, tvTitle);
    }
    // The numeric id is turned into its package:id/name form so the message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
