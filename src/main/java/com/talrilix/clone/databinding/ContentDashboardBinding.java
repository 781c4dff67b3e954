/*
 * Binds the dashboard content layout to typed fields: an announcement banner with its text, a
 * buy-more button, slot and video cards, and text views for the active, inactive and expired
 * counts, plan name, expiry, status badge and video count. Callers inflate through either inflate
 * overload, which hands the new tree to bind. bind finds each required child once and returns an
 * immutable holder, or throws a NullPointerException naming the first id it could not find.
 * Because the root is the refresh control, rootView and swipeRefresh are one object, and the
 * layout root must be a SwipeRefreshLayout.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrilix.clone.R;

public final class ContentDashboardBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final LinearLayout announcementBanner;

  @NonNull
  public final Button btnBuyMore;

  @NonNull
  public final LinearLayout cardSlots;

  @NonNull
  public final LinearLayout cardVideos;

  /**
   * Same instance as rootView, set by casting the root in bind.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvActiveCount;

  @NonNull
  public final TextView tvAnnouncement;

  @NonNull
  public final TextView tvExpiredCount;

  @NonNull
  public final TextView tvInactiveCount;

  @NonNull
  public final TextView tvPlanExpiry;

  @NonNull
  public final TextView tvPlanName;

  @NonNull
  public final TextView tvPlanStatusBadge;

  @NonNull
  public final TextView tvVideoCount;

  private ContentDashboardBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull LinearLayout announcementBanner, @NonNull Button btnBuyMore,
      @NonNull LinearLayout cardSlots, @NonNull LinearLayout cardVideos,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView tvActiveCount,
      @NonNull TextView tvAnnouncement, @NonNull TextView tvExpiredCount,
      @NonNull TextView tvInactiveCount, @NonNull TextView tvPlanExpiry,
      @NonNull TextView tvPlanName, @NonNull TextView tvPlanStatusBadge,
      @NonNull TextView tvVideoCount) {
    this.rootView = rootView;
    this.announcementBanner = announcementBanner;
    this.btnBuyMore = btnBuyMore;
    this.cardSlots = cardSlots;
    this.cardVideos = cardVideos;
    this.swipeRefresh = swipeRefresh;
    this.tvActiveCount = tvActiveCount;
    this.tvAnnouncement = tvAnnouncement;
    this.tvExpiredCount = tvExpiredCount;
    this.tvInactiveCount = tvInactiveCount;
    this.tvPlanExpiry = tvPlanExpiry;
    this.tvPlanName = tvPlanName;
    this.tvPlanStatusBadge = tvPlanStatusBadge;
    this.tvVideoCount = tvVideoCount;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the null parent means no layout params from a container and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so root is the inflated layout rather than the parent, since bind
    // needs the layout root. A given parent still shapes the layout params, and attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.content_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentDashboardBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // Each step assigns id before searching, so when a search returns null the break leaves id
    // holding exactly that view's id. For example, a missing tvPlanExpiry leaves id at
    // R.id.tvPlanExpiry, and the later lookups never run.
    missingId: {
      id = R.id.announcementBanner;
      LinearLayout announcementBanner = ViewBindings.findChildViewById(rootView, id);
      if (announcementBanner == null) {
        break missingId;
      }

      id = R.id.btnBuyMore;
      Button btnBuyMore = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyMore == null) {
        break missingId;
      }

      id = R.id.cardSlots;
      LinearLayout cardSlots = ViewBindings.findChildViewById(rootView, id);
      if (cardSlots == null) {
        break missingId;
      }

      id = R.id.cardVideos;
      LinearLayout cardVideos = ViewBindings.findChildViewById(rootView, id);
      if (cardVideos == null) {
        break missingId;
      }

      // The cast runs only after the first four lookups pass, so a missing announcementBanner is
      // reported before a wrong root type could raise ClassCastException.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.tvActiveCount;
      TextView tvActiveCount = ViewBindings.findChildViewById(rootView, id);
      if (tvActiveCount == null) {
        break missingId;
      }

      id = R.id.tvAnnouncement;
      TextView tvAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (tvAnnouncement == null) {
        break missingId;
      }

      id = R.id.tvExpiredCount;
      TextView tvExpiredCount = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiredCount == null) {
        break missingId;
      }

      id = R.id.tvInactiveCount;
      TextView tvInactiveCount = ViewBindings.findChildViewById(rootView, id);
      if (tvInactiveCount == null) {
        break missingId;
      }

      id = R.id.tvPlanExpiry;
      TextView tvPlanExpiry = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanExpiry == null) {
        break missingId;
      }

      id = R.id.tvPlanName;
      TextView tvPlanName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanName == null) {
        break missingId;
      }

      id = R.id.tvPlanStatusBadge;
      TextView tvPlanStatusBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanStatusBadge == null) {
        break missingId;
      }

      id = R.id.tvVideoCount;
      TextView tvVideoCount = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoCount == null) {
        break missingId;
      }

      // Only reached when all twelve lookups found a view; the root is passed twice, once as
      // rootView and once as swipeRefresh.
      return new ContentDashboardBinding((SwipeRefreshLayout) rootView, announcementBanner,
          btnBuyMore, cardSlots, cardVideos, swipeRefresh, tvActiveCount, tvAnnouncement,
          tvExpiredCount, tvInactiveCount, tvPlanExpiry, tvPlanName, tvPlanStatusBadge,
          tvVideoCount);
    }
    // Builds the message from the full resource name, e.g. "com.talrilix.clone:id/tvPlanName".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns an instance with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
