/*
 * Ties the content_videos layout to typed view references: inflate builds the view tree from the
 * layout, bind looks up each required child beneath the root and builds the holder, and getRoot
 * hands back the root LinearLayout for setContentView or a container. Every reference is final and
 * set once in the constructor, so a binding always points at the one tree it was built from.
 * Callers reach the upload button, the preview and percent row and the swipe-refresh list through
 * the public fields instead of repeated findViewById calls.
 */
package com.talrilix.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrilix.clone.R;

/**
 * Binding for content_videos: the upload button and its progress row above the swipe-refresh
 * list of videos.
 */
public final class ContentVideosBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it typed as LinearLayout rather
   * than a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnUpload;

  @NonNull
  public final ImageView ivUploadPreview;

  @NonNull
  public final ProgressBar progressUpload;

  @NonNull
  public final RecyclerView recyclerVideos;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvUploadPercent;

  @NonNull
  public final LinearLayout uploadPreviewContainer;

  /**
   * Private, so every instance comes from bind, and only after each view has been found non-null.
   */
  private ContentVideosBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnUpload,
      @NonNull ImageView ivUploadPreview,
      @NonNull ProgressBar progressUpload,
      @NonNull RecyclerView recyclerVideos,
      @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView tvUploadPercent,
      @NonNull LinearLayout uploadPreviewContainer) {
    this.rootView = rootView;
    this.btnUpload = btnUpload;
    this.ivUploadPreview = ivUploadPreview;
    this.progressUpload = progressUpload;
    this.recyclerVideos = recyclerVideos;
    this.swipeRefresh = swipeRefresh;
    this.tvUploadPercent = tvUploadPercent;
    this.uploadPreviewContainer = uploadPreviewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentVideosBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes in the XML are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so inflate returns this layout's root; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.content_videos, parent, false);
    if (attachToParent) {
      // Adding after inflation gives the same tree as attaching inside inflate, while bind still
      // receives the layout's own root rather than the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentVideosBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // Views are looked up in field order, so when several are missing the first in that order is
    // the one reported; with both btnUpload and tvUploadPercent absent, the message names
    // btnUpload.
    missingId: {
      id = R.id.btnUpload;
      Button btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.ivUploadPreview;
      ImageView ivUploadPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadPreview == null) {
        break missingId;
      }

      id = R.id.progressUpload;
      ProgressBar progressUpload = ViewBindings.findChildViewById(rootView, id);
      if (progressUpload == null) {
        break missingId;
      }

      id = R.id.recyclerVideos;
      RecyclerView recyclerVideos = ViewBindings.findChildViewById(rootView, id);
      if (recyclerVideos == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tvUploadPercent;
      TextView tvUploadPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadPercent == null) {
        break missingId;
      }

      id = R.id.uploadPreviewContainer;
      LinearLayout uploadPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (uploadPreviewContainer == null) {
        break missingId;
      }

      // The cast expects the root of content_videos to be a LinearLayout; binding a view of
      // another type throws ClassCastException here rather than the missing-view error.
      return new ContentVideosBinding((LinearLayout) rootView, btnUpload, ivUploadPreview, progressUpload, recyclerVideos, swipeRefresh, tvUploadPercent, uploadPreviewContainer);
    }
    // getResourceName turns the numeric id into its package:id/name form, so the message names the
    // view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
