/*
 * Holds typed references to every view of the billing content layout: the purchase button,
 * progress indicator, invoice list, empty-list text, balance text, and three day/week/month tabs
 * with a label and a price each. Both inflate overloads end in bind, which searches the inflated
 * tree once per required id. It then returns a fully populated, immutable holder or throws a
 * NullPointerException naming the first id it could not find. The root layout is itself the
 * refresh control, so rootView and swipeRefresh refer to one object, and callers use the fields
 * afterwards without further lookups.
 */
package com.talrilix.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class ContentBillingBinding implements ViewBinding {
  /**
   * The root passed to bind, kept private and exposed through getRoot typed as SwipeRefreshLayout.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final Button btnBuySelected;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerInvoices;

  /**
   * Same object as rootView; bind fills it by casting the root, not by a child search.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final LinearLayout tabDay;

  @NonNull
  public final LinearLayout tabMonth;

  @NonNull
  public final LinearLayout tabWeek;

  @NonNull
  public final TextView tvCurrentBalance;

  @NonNull
  public final TextView tvNoInvoices;

  @NonNull
  public final TextView tvTabDayLabel;

  @NonNull
  public final TextView tvTabDayPrice;

  @NonNull
  public final TextView tvTabMonthLabel;

  @NonNull
  public final TextView tvTabMonthPrice;

  @NonNull
  public final TextView tvTabWeekLabel;

  @NonNull
  public final TextView tvTabWeekPrice;

  private ContentBillingBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull Button btnBuySelected, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerInvoices, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull LinearLayout tabDay, @NonNull LinearLayout tabMonth, @NonNull LinearLayout tabWeek,
      @NonNull TextView tvCurrentBalance, @NonNull TextView tvNoInvoices,
      @NonNull TextView tvTabDayLabel, @NonNull TextView tvTabDayPrice,
      @NonNull TextView tvTabMonthLabel, @NonNull TextView tvTabMonthPrice,
      @NonNull TextView tvTabWeekLabel, @NonNull TextView tvTabWeekPrice) {
    this.rootView = rootView;
    this.btnBuySelected = btnBuySelected;
    this.progressBar = progressBar;
    this.recyclerInvoices = recyclerInvoices;
    this.swipeRefresh = swipeRefresh;
    this.tabDay = tabDay;
    this.tabMonth = tabMonth;
    this.tabWeek = tabWeek;
    this.tvCurrentBalance = tvCurrentBalance;
    this.tvNoInvoices = tvNoInvoices;
    this.tvTabDayLabel = tvTabDayLabel;
    this.tvTabDayPrice = tvTabDayPrice;
    this.tvTabMonthLabel = tvTabMonthLabel;
    this.tvTabMonthPrice = tvTabMonthPrice;
    this.tvTabWeekLabel = tvTabWeekLabel;
    this.tvTabWeekPrice = tvTabWeekPrice;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentBillingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no container supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentBillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params without
    // attaching. Attaching separately keeps root pointing at the inflated layout, which bind
    // needs. With attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.content_billing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentBillingBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // Lookups run in the same order as the constructor's parameters, and that order decides which
    // id is reported when several are missing: if tabMonth and tvNoInvoices are both absent,
    // tabMonth is named because it is checked first.
    missingId: {
      id = R.id.btnBuySelected;
      Button btnBuySelected = ViewBindings.findChildViewById(rootView, id);
      if (btnBuySelected == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerInvoices;
      RecyclerView recyclerInvoices = ViewBindings.findChildViewById(rootView, id);
      if (recyclerInvoices == null) {
        break missingId;
      }

      // Because it sits between lookups, the cast only runs once the first three views are found:
      // with btnBuySelected missing, a root of the wrong type yields the missing-view
      // NullPointerException, not a ClassCastException.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.tabDay;
      LinearLayout tabDay = ViewBindings.findChildViewById(rootView, id);
      if (tabDay == null) {
        break missingId;
      }

      id = R.id.tabMonth;
      LinearLayout tabMonth = ViewBindings.findChildViewById(rootView, id);
      if (tabMonth == null) {
        break missingId;
      }

      id = R.id.tabWeek;
      LinearLayout tabWeek = ViewBindings.findChildViewById(rootView, id);
      if (tabWeek == null) {
        break missingId;
      }

      id = R.id.tvCurrentBalance;
      TextView tvCurrentBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentBalance == null) {
        break missingId;
      }

      id = R.id.tvNoInvoices;
      TextView tvNoInvoices = ViewBindings.findChildViewById(rootView, id);
      if (tvNoInvoices == null) {
        break missingId;
      }

      id = R.id.tvTabDayLabel;
      TextView tvTabDayLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTabDayLabel == null) {
        break missingId;
      }

      id = R.id.tvTabDayPrice;
      TextView tvTabDayPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTabDayPrice == null) {
        break missingId;
      }

      id = R.id.tvTabMonthLabel;
      TextView tvTabMonthLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTabMonthLabel == null) {
        break missingId;
      }

      id = R.id.tvTabMonthPrice;
      TextView tvTabMonthPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTabMonthPrice == null) {
        break missingId;
      }

      id = R.id.tvTabWeekLabel;
      TextView tvTabWeekLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTabWeekLabel == null) {
        break missingId;
      }

      id = R.id.tvTabWeekPrice;
      TextView tvTabWeekPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTabWeekPrice == null) {
        break missingId;
      }

      // Reached only when all fourteen child lookups succeeded, so every constructor argument is
      // non-null as the field annotations require.
      return new ContentBillingBinding((SwipeRefreshLayout) rootView, btnBuySelected, progressBar,
          recyclerInvoices, swipeRefresh, tabDay, tabMonth, tabWeek, tvCurrentBalance, tvNoInvoices,
          tvTabDayLabel, tvTabDayPrice, tvTabMonthLabel, tvTabMonthPrice, tvTabWeekLabel,
          tvTabWeekPrice);
    }
    // Reports the full resource name, e.g. "com.talrilix.clone:id/tabWeek", rather than the raw
    // int id.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning, so callers never hold a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
