/*
 * Binds the fragment_subscription_management layout to typed view fields, most of them TextViews
 * alongside a Group, a RecyclerView and an AppCompat Toolbar. inflate creates the tree, and bind
 * resolves twenty-one children by id in field order, keeping the root itself as
 * accountManagementHome. The private constructor stores the references only when every lookup
 * succeeds. The first absent view ends binding with a NullPointerException whose message names it.
 * Because the fields are final and fixed at construction, a binding stays tied to the tree it was
 * built from; re-inflating the layout requires a new binding.
 */
package com.lorlevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlevex.R;

public final class FragmentSubscriptionManagementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: the root layout is reused rather than found by id.
   */
  @NonNull
  public final ConstraintLayout accountManagementHome;

  @NonNull
  public final TextView billingPeriod;

  @NonNull
  public final TextView billingPeriodTitle;

  @NonNull
  public final TextView cancelAnytime;

  @NonNull
  public final TextView cancelSubscription;

  @NonNull
  public final TextView deferDays;

  @NonNull
  public final TextView deferTitle;

  @NonNull
  public final TextView nextDate;

  @NonNull
  public final TextView nextDateTitle;

  /**
   * A ConstraintLayout Group is a helper that references other views by id; changing its
   * visibility changes the visibility of every view it references together.
   */
  @NonNull
  public final Group offerCancelGroup;

  @NonNull
  public final TextView orderId;

  @NonNull
  public final TextView orderIdTitle;

  @NonNull
  public final TextView paymentMethod;

  @NonNull
  public final TextView paymentMethodTitle;

  /**
   * This class only locates the list and attaches no adapter to it.
   */
  @NonNull
  public final RecyclerView recyclerViewOffers;

  @NonNull
  public final TextView redirectHint;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final TextView startDateTitle;

  @NonNull
  public final TextView subscriptionPlan;

  @NonNull
  public final TextView subscriptionPlanTitle;

  @NonNull
  public final TextView subscriptionTypeTitle;

  /**
   * Typed as the AppCompat Toolbar, so a framework android.widget.Toolbar under this id would fail
   * the assignment with ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  private FragmentSubscriptionManagementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout accountManagementHome, @NonNull TextView billingPeriod,
      @NonNull TextView billingPeriodTitle, @NonNull TextView cancelAnytime,
      @NonNull TextView cancelSubscription, @NonNull TextView deferDays,
      @NonNull TextView deferTitle, @NonNull TextView nextDate, @NonNull TextView nextDateTitle,
      @NonNull Group offerCancelGroup, @NonNull TextView orderId, @NonNull TextView orderIdTitle,
      @NonNull TextView paymentMethod, @NonNull TextView paymentMethodTitle,
      @NonNull RecyclerView recyclerViewOffers, @NonNull TextView redirectHint,
      @NonNull TextView startDate, @NonNull TextView startDateTitle,
      @NonNull TextView subscriptionPlan, @NonNull TextView subscriptionPlanTitle,
      @NonNull TextView subscriptionTypeTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.accountManagementHome = accountManagementHome;
    this.billingPeriod = billingPeriod;
    this.billingPeriodTitle = billingPeriodTitle;
    this.cancelAnytime = cancelAnytime;
    this.cancelSubscription = cancelSubscription;
    this.deferDays = deferDays;
    this.deferTitle = deferTitle;
    this.nextDate = nextDate;
    this.nextDateTitle = nextDateTitle;
    this.offerCancelGroup = offerCancelGroup;
    this.orderId = orderId;
    this.orderIdTitle = orderIdTitle;
    this.paymentMethod = paymentMethod;
    this.paymentMethodTitle = paymentMethodTitle;
    this.recyclerViewOffers = recyclerViewOffers;
    this.redirectHint = redirectHint;
    this.startDate = startDate;
    this.startDateTitle = startDateTitle;
    this.subscriptionPlan = subscriptionPlan;
    this.subscriptionPlanTitle = subscriptionPlanTitle;
    this.subscriptionTypeTitle = subscriptionTypeTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's layout attributes when building layout
    // params, so the caller must supply params when it attaches the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root gets layout params from the given parent without being
    // added; the check below performs the add. attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_subscription_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscriptionManagementBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The cast comes before any id is assigned, so a root that is not a ConstraintLayout throws
      // ClassCastException ahead of every missing-view check. Java's definite-assignment rule
      // still holds for the error path, because every break follows an assignment to id.
      ConstraintLayout accountManagementHome = (ConstraintLayout) rootView;

      id = R.id.billing_period;
      // Lookups run in field order, so with several views absent the error names the earliest,
      // e.g. billing_period ahead of toolbar.
      TextView billingPeriod = ViewBindings.findChildViewById(rootView, id);
      if (billingPeriod == null) {
        break missingId;
      }

      id = R.id.billing_period_title;
      TextView billingPeriodTitle = ViewBindings.findChildViewById(rootView, id);
      if (billingPeriodTitle == null) {
        break missingId;
      }

      id = R.id.cancel_anytime;
      TextView cancelAnytime = ViewBindings.findChildViewById(rootView, id);
      if (cancelAnytime == null) {
        break missingId;
      }

      id = R.id.cancel_subscription;
      TextView cancelSubscription = ViewBindings.findChildViewById(rootView, id);
      if (cancelSubscription == null) {
        break missingId;
      }

      id = R.id.defer_days;
      TextView deferDays = ViewBindings.findChildViewById(rootView, id);
      if (deferDays == null) {
        break missingId;
      }

      id = R.id.defer_title;
      TextView deferTitle = ViewBindings.findChildViewById(rootView, id);
      if (deferTitle == null) {
        break missingId;
      }

      id = R.id.next_date;
      TextView nextDate = ViewBindings.findChildViewById(rootView, id);
      if (nextDate == null) {
        break missingId;
      }

      id = R.id.next_date_title;
      TextView nextDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (nextDateTitle == null) {
        break missingId;
      }

      id = R.id.offer_cancel_group;
      // The Group is found like any other child, because it is placed in the view hierarchy
      // beneath the root.
      Group offerCancelGroup = ViewBindings.findChildViewById(rootView, id);
      if (offerCancelGroup == null) {
        break missingId;
      }

      id = R.id.order_id;
      TextView orderId = ViewBindings.findChildViewById(rootView, id);
      if (orderId == null) {
        break missingId;
      }

      id = R.id.order_id_title;
      TextView orderIdTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderIdTitle == null) {
        break missingId;
      }

      id = R.id.payment_method;
      TextView paymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethod == null) {
        break missingId;
      }

      id = R.id.payment_method_title;
      TextView paymentMethodTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodTitle == null) {
        break missingId;
      }

      id = R.id.recycler_view_offers;
      RecyclerView recyclerViewOffers = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewOffers == null) {
        break missingId;
      }

      id = R.id.redirect_hint;
      TextView redirectHint = ViewBindings.findChildViewById(rootView, id);
      if (redirectHint == null) {
        break missingId;
      }

      id = R.id.start_date;
      TextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.start_date_title;
      TextView startDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (startDateTitle == null) {
        break missingId;
      }

      id = R.id.subscription_plan;
      TextView subscriptionPlan = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPlan == null) {
        break missingId;
      }

      id = R.id.subscription_plan_title;
      TextView subscriptionPlanTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPlanTitle == null) {
        break missingId;
      }

      id = R.id.subscription_type_title;
      TextView subscriptionTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTypeTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The constructor receives twenty-two view references plus the root. Their order must match
      // its parameter list exactly, because most of them are TextViews and a swapped pair would
      // compile and silently bind the wrong views.
      return new FragmentSubscriptionManagementBinding((ConstraintLayout) rootView,
          accountManagementHome, billingPeriod, billingPeriodTitle, cancelAnytime,
          cancelSubscription, deferDays, deferTitle, nextDate, nextDateTitle, offerCancelGroup,
          orderId, orderIdTitle, paymentMethod, paymentMethodTitle, recyclerViewOffers, redirectHint,
          startDate, startDateTitle, subscriptionPlan, subscriptionPlanTitle, subscriptionTypeTitle,
          toolbar);
    }
    // getResourceName turns the int id back into package:type/name form, e.g.
    // "com.lorlevex:id/order_id". An id unknown to these resources would throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException rather than a dedicated type, so callers that
    // want to handle a broken layout must catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
