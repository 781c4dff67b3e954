/*
 * Binds the item_invoice row layout to typed fields for its plan, date and amount texts and its
 * view button. inflate builds the row and passes its root to bind, which finds each child by id
 * and only then constructs the holder; getRoot returns the row's LinearLayout for the list adapter
 * to use.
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
 * Binding for item_invoice, one payment in the Billing list.
 */
public final class ItemInvoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnView;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvPlan;

  /**
   * Private, so instances exist only after bind has found all four views.
   */
  private ItemInvoiceBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnView,
      @NonNull TextView tvAmount,
      @NonNull TextView tvDate,
      @NonNull TextView tvPlan) {
    this.rootView = rootView;
    this.btnView = btnView;
    this.tvAmount = tvAmount;
    this.tvDate = tvDate;
    this.tvPlan = tvPlan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the row's layout_ attributes are ignored until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so inflate returns this layout's root; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_invoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInvoiceBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // Lookups run btnView, tvAmount, tvDate, tvPlan; if tvDate and tvPlan are both absent, the
    // error names tvDate.
    missingId: {
      id = R.id.btnView;
      Button btnView = ViewBindings.findChildViewById(rootView, id);
      if (btnView == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvPlan;
      TextView tvPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvPlan == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException instead of the
      // missing-view error.
      return new ItemInvoiceBinding((LinearLayout) rootView, btnView, tvAmount, tvDate, tvPlan);
    }
    // The numeric id is turned into its package:id/name form so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
