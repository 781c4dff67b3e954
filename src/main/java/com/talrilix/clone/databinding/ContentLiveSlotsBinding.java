/*
 * Binds the live-slots content layout, whose LinearLayout root contains a refresh control and a
 * stream list. Unlike the other content bindings here, the refresh control is a child found by id,
 * so bind checks it like any other required view instead of casting the root.
 */
package com.talrilix.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrilix.clone.R;

public final class ContentLiveSlotsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerStreams;

  /**
   * A child of the root found by bind, not the root itself.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private ContentLiveSlotsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerStreams, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.recyclerStreams = recyclerStreams;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentLiveSlotsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentLiveSlotsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand so bind gets the layout root; a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.content_live_slots, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentLiveSlotsBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.recyclerStreams;
      RecyclerView recyclerStreams = ViewBindings.findChildViewById(rootView, id);
      if (recyclerStreams == null) {
        break missingId;
      }

      // Both lookups search below rootView, so the list is found whether or not it sits inside the
      // refresh control.
      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ContentLiveSlotsBinding((LinearLayout) rootView, recyclerStreams, swipeRefresh);
    }
    // id still holds whichever of the two lookups failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
