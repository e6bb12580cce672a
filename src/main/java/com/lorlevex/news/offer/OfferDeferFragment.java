/*
 * Shows a churn-control page that lists a 60-day free-access offer and lets the user claim it by
 * deferring their active Google Play subscription. The activity-scoped SubscriptionViewModel feeds
 * the current subscription into playSub. The same view model performs the defer request and
 * reports its outcome through deferSubscriptionResult. The offer list is built on each view
 * creation and submitted to a SubscriptionCancelAdapter, which calls claimFreeAccess back with
 * this fragment as its listener. Back presses and the toolbar arrow both pop the parent fragment
 * manager's back stack.
 */
package com.lorlevex.news.offer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lorlevex.R;
import com.lorlevex.databinding.FragmentOfferDeferBinding;
import com.lorlevex.news.MyEvent;
import com.lorlevex.news.billing.SubscriptionViewModel;
import com.lorlevex.news.common.OnSingleClickListener;
import com.lorlevex.news.db.entities.AccountEntity;
import com.lorlevex.news.db.entities.PlaySubscription;
import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.features.account.SubscriptionCancelAdapter;
import com.lorlevex.news.features.account.SubscriptionCancelItem;
import com.lorlevex.news.filelogger.FL;
import com.lorlevex.news.repository.AccountManager;

import java.util.ArrayList;
import java.util.List;

public class OfferDeferFragment extends Fragment implements SubscriptionCancelAdapter.CancelListener {

  public static final String TAG = "OfferDeferFragment";

  FragmentOfferDeferBinding binding;
  RecyclerView recyclerView;
  private SubscriptionViewModel subscriptionViewModel;
  private SubscriptionCancelAdapter contentAdapter;
  /**
   * Replaced by renderSpecialOfferContents on each view creation; showSpecialOffers submits
   * whichever list is current.
   */
  private List<SubscriptionCancelItem> specialOfferContents = new ArrayList<>();

  /**
   * Latest non-null subscription from the view model. It stays null until the LiveData delivers
   * one, and claimFreeAccess does nothing while it is null.
   */
  private PlaySubscription playSub;
  AccountManager accountManager;
  MyEvent myEvent;
  /**
   * Read once when the view is created; its auth token is sent with the defer request.
   */
  private AccountEntity currentAccount;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    OnBackPressedCallback callback = new OnBackPressedCallback(true) {
      @Override
      public void handleOnBackPressed() {
        backAction();
      }
    };
    requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = FragmentOfferDeferBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    FragmentActivity activity = getActivity();
    // Without an activity nothing below runs, so the view model, adapter and services stay unset.
    if (activity == null) {
      return;
    }

    Toolbar toolbar = view.findViewById(R.id.toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

    toolbar.setNavigationOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View v) {
        backAction();
      }
    });

    // Scoped to the activity, so the subscription state and the defer result are shared with other
    // fragments of the same activity.
    subscriptionViewModel = new ViewModelProvider(activity).get(SubscriptionViewModel.class);
    subscriptionViewModel.firstActiveSubLiveData.observe(getViewLifecycleOwner(), new Observer<PlaySubscription>() {
      @Override
      public void onChanged(PlaySubscription subs) {
        // Null emissions are ignored, so the previous subscription is kept.
        if (subs == null) return;
        playSub = subs;
      }
    });

    ServiceLocator instance = ServiceLocator.Companion.getInstance(view.getContext());

    accountManager = instance.getAccountManager();
    myEvent = instance.getMyEvent();
    currentAccount = accountManager.getCurrentAccount();

    contentAdapter = new SubscriptionCancelAdapter(Glide.with(this), this);
    recyclerView = this.binding.recyclerview;

    // Order matters: the list is built, then submitted, then the adapter is attached with the list
    // already in place.
    renderSpecialOfferContents(playSub);
    showSpecialOffers();
    this.recyclerView.setAdapter(contentAdapter);

    // Tracked each time the view is created.
    this.myEvent.trackEvent("churn_control_show_offer_page");
  }

  /**
   * Shared by the back callback and the toolbar arrow. It pops the fragment manager that hosts
   * this fragment.
   */
  void backAction() {
    getParentFragmentManager().popBackStack();
  }

  void showSpecialOffers() {
    contentAdapter.submitList(specialOfferContents);
  }

  /**
   * Builds six items with fixed type codes. The first two titles format the 60-day count into
   * their string resources, and the other four use plain resource strings.
   */
  private void renderSpecialOfferContents(PlaySubscription playSub) {
    final int FREE_DAYS_NUM = 60;
    SubscriptionCancelItem item;

    specialOfferContents = new ArrayList<>();

    item = new SubscriptionCancelItem();
    item.type = 1;
    item.title = String.format(getString(R.string.churn_control_offer_text1), FREE_DAYS_NUM);
    item.content = "";
    specialOfferContents.add(item);

    item = new SubscriptionCancelItem();
    item.type = 5;
    item.title = String.format(getString(R.string.churn_control_offer_text2), FREE_DAYS_NUM);
    item.content = "";
    specialOfferContents.add(item);

    item = new SubscriptionCancelItem();
    item.type = 6;
    item.title = getString(R.string.churn_control_offer_text3);
    specialOfferContents.add(item);

    item = new SubscriptionCancelItem();
    item.type = 7;
    item.title = getString(R.string.claim_offer_feature_1);
    specialOfferContents.add(item);

    item = new SubscriptionCancelItem();
    item.type = 7;
    item.title = getString(R.string.claim_offer_feature_2);
    specialOfferContents.add(item);

    item = new SubscriptionCancelItem();
    item.type = 7;
    item.title = getString(R.string.claim_offer_feature_3);
    specialOfferContents.add(item);

  }

  @Override
  public void onCheck(int position, boolean state) {

  }

  @Override
  public void claimFreeAccess() {
    // Returns silently, without tracking the click, when no subscription with a SKU is known yet
    // or the subscription does not belong to this app.
    if (playSub == null || playSub.sku == null) return;

    if (!playSub.isThisAppSubs()) return;

    // Same 60-day count that renderSpecialOfferContents puts into the offer text; here it is the
    // length of the requested defer.
    final int FREE_DAYS_NUM = 60;

    FL.d(TAG, String.format("claimFreeAccess() try: %s, %s, defer: %d at %d",
      playSub.getOrderId(), playSub.getSubsProductName(), playSub.deferDays, playSub.deferTime), new Object[0]);

    // There are three outcomes. A renewing subscription that was never deferred (deferDays 0) gets
    // the request. A renewing one with a non-zero deferDays gets the already-claimed toast. A
    // non-renewing one gets the not-renewing toast.
    if (playSub.willRenew) {

      if (playSub.deferDays == 0) {
        // The observer is registered before the request so the result is caught. A null value is
        // skipped, true shows a success dialog with an empty title, and false shows a failure
        // toast. Each claim that reaches this point registers one more observer.
        subscriptionViewModel.deferSubscriptionResult.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
          @Override
          public void onChanged(Boolean success) {
            if (success == null) return;
            if (success) {
              FL.d(TAG, String.format("claimFreeAccess() ok, defer %s, %s, %d days",
                playSub.getOrderId(), playSub.getSubsProductName(), FREE_DAYS_NUM), new Object[0]);
              MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(getContext(), R.style.AlertDialogStyle)
                .setTitle("")
                .setMessage(R.string.claim_offer_success_message)
                .setCancelable(true);

              dialog.create().show();

            } else {
              FL.d(TAG, "claimFreeAccess() failed", new Object[0]);
              Toast.makeText(getContext(), getString(R.string.subs_claim_free_access_failed), Toast.LENGTH_SHORT).show();
            }
          }
        });
        // Sends the account token, the device id and the subscription's SKU, order id and purchase
        // token, along with the 60-day length. The outcome arrives through
        // deferSubscriptionResult.
        subscriptionViewModel.deferGoogleSubscription(currentAccount.authToken, accountManager.getDeviceId(),
          playSub.sku, playSub.orderId, playSub.purchaseToken, FREE_DAYS_NUM);

      } else {
        FL.d(TAG, "You already have claimed free access", new Object[0]);
        Toast.makeText(getContext(), getString(R.string.subs_claim_free_access_already), Toast.LENGTH_SHORT).show();
      }
    } else {
      FL.d(TAG, "You have canceled the subscription and can not claim free access", new Object[0]);
      Toast.makeText(getContext(), getString(R.string.subs_claim_not_renew), Toast.LENGTH_SHORT).show();
    }

    // Tracked for every claim that passed the guards, whichever branch ran, and before the defer
    // result is known.
    myEvent.trackEvent("churn_control_click_claim_offer");
  }


}
