/*
 * Runs the in-app steps shown before a user cancels a Play subscription, switching one
 * RecyclerView between a reasons list and a content list as pageType moves between 2, 3 and 4. The
 * view opens on page 3, which lists what would be missed, and the continue button moves to page 4,
 * the special offers plus the cancel button, while back walks from 4 to 3 to 2, the reasons. The
 * subscription comes from the arguments, is refreshed from SubscriptionViewModel, and feeds the
 * store link, the tracked event and the free-access deferral. Reason checkboxes and the
 * free-access card report back through the CancelListener methods.
 */
package com.lorlevex.news.features.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.lorlevex.R;
import com.lorlevex.databinding.FragmentCancelSubscriptionBinding;
import com.lorlevex.news.MyEvent;
import com.lorlevex.news.billing.SubscriptionViewModel;
import com.lorlevex.news.common.OnSingleClickListener;
import com.lorlevex.news.db.entities.AccountEntity;
import com.lorlevex.news.db.entities.PlaySubscription;
import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.repository.AccountManager;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionCancelFragment extends Fragment implements SubscriptionCancelAdapter.CancelListener {
    public static final String TAG = "SubsCancelFragment";
    FragmentCancelSubscriptionBinding binding;
    /**
     * Backs reasonAdapter directly, so onCheck's positions index this list and the checked flags
     * it sets are the ones showMissingData reads.
     */
    private final List<SubscriptionCancelItem> reasonList = new ArrayList<>();
    private final List<SubscriptionCancelItem> missingList = new ArrayList<>();
    /**
     * Page-4 rows, replaced with a new list by renderSpecialOfferContents.
     */
    private List<SubscriptionCancelItem> specialOfferContents = new ArrayList<>();
    /**
     * 2 shows reasons, 3 what the user would miss, 4 the special offers; the continue and back
     * handlers both branch on it.
     */
    int pageType = 3;
    private SubscriptionCancelAdapter contentAdapter, reasonAdapter;
    private LiveData<PlaySubscription> liveSubscription;
    private PlaySubscription subscription;
    private SubscriptionViewModel subscriptionViewModel;
    private AccountEntity currentAccount;
    AccountManager accountManager;
    MyEvent myEvent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enabled from the start and tied to this fragment's lifecycle, so while the fragment is
        // started the system back press goes to backAction instead of leaving the screen.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
               backAction();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentCancelSubscriptionBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // get data from args
        Bundle args = getArguments();
        if (args != null) {
            // Read before setupRecyclerView and the view-model lookup below, which both use it.
            subscription = (PlaySubscription) args.getSerializable("extra_product");
        }
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                backAction();
            }
        });
        // Only page 3 moves forward; on other pages the click does nothing.
        binding.continueButton.setOnClickListener(v -> {
            if(pageType == 3){
                //show special offers
                showSpecialOffers();
            }

        });
        // Leaves the whole flow by popping this fragment off the parent's back stack.
        binding.changeMyMind.setOnClickListener(v -> {
            getParentFragmentManager().popBackStack();
        });
        // Opens the store's subscription-management page for this app and the subscription's sku
        // with ACTION_VIEW; the field is read at click time, so a newer value from the observer is
        // used.
        binding.cancelSubscriptionButton.setOnClickListener(v -> {
            String url = String.format("https://play.google.com/store/account/subscriptions?package=%s&sku=%s",
                    activity.getApplicationContext().getPackageName(), subscription.sku);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        });
        // Builds all three row lists; this must run before showMissingData, which submits to
        // contentAdapter.
        setupRecyclerView();

        subscriptionViewModel =
                new ViewModelProvider(activity).get(SubscriptionViewModel.class);
        // Keyed by the argument subscription; each non-null emission replaces the field, and a
        // null one keeps the last known value.
        liveSubscription = subscriptionViewModel.getSubscriptionAsync(subscription.primaryKey);
        liveSubscription.observe(getViewLifecycleOwner(), new Observer<PlaySubscription>() {
            @Override
            public void onChanged(PlaySubscription subscription) {
                if (subscription == null) return;
                SubscriptionCancelFragment.this.subscription = subscription;
            }
        });
        ServiceLocator serviceLocator = ServiceLocator.Companion.getInstance(view.getContext());
        accountManager = serviceLocator.getAccountManager();
        myEvent = serviceLocator.getMyEvent();
        currentAccount = accountManager.getCurrentAccount();
        // After the services above: the page's event names the device and the account.
        showMissingData();
    }

    void backAction(){
        // Back from page 3 shows the reasons; back from page 4 hides the cancel button and returns
        // to page 3, which tracks the reason event again.
        if(pageType == 3){
            //show reason data
            showReasonData();
        }else if(pageType == 4){
            binding.cancelSubscriptionButton.setVisibility(View.GONE);
            showMissingData();
        }
    }
    /**
     * Two adapters let the reasons keep their checked rows while contentAdapter alternates between
     * the page-3 and page-4 lists.
     */
    private void setupRecyclerView() {
        reasonAdapter = new SubscriptionCancelAdapter(Glide.with(this), this);
        contentAdapter = new SubscriptionCancelAdapter(Glide.with(this), this);
        binding.contentRecyclerview.setAdapter(reasonAdapter);

        renderReasonContents();
        renderWhatMissingContents();
        renderSpecialOfferContents(subscription);
        reasonAdapter.submitList(reasonList);
        contentAdapter.submitList(missingList);
    }

    void showReasonData(){
        pageType = 2;
        // Reattaching reasonAdapter brings back its rows with the checked states held in
        // reasonList.
        binding.contentRecyclerview.setAdapter(reasonAdapter);
    }

    void showMissingData(){
        // Restored here because showSpecialOffers hides it.
        binding.continueButton.setVisibility(View.VISIBLE);
        pageType = 3;
        // Resubmitted because page 4 replaced the adapter's list with the special offers.
        contentAdapter.submitList(missingList);
        binding.contentRecyclerview.setAdapter(contentAdapter);
        // Without a subscription the order id and sku are sent as empty strings.
        String orderId = subscription != null ? subscription.orderId : "";
        String sku = subscription != null ? subscription.sku : "";
        String reason = "";
        // Joins checked reason titles with commas: checked "A" and "C" give "A,C", and with
        // nothing checked, as on first display, the reason is empty.
        for(SubscriptionCancelItem reasonItem: reasonList){
            if(reasonItem.checked){
                if(TextUtils.isEmpty(reason)){
                    reason = reason + reasonItem.title;
                }else{
                    reason = reason + "," + reasonItem.title;
                }
            }
        }
        myEvent.trackEpochBaseCancelSubscriptionEvent("subs_cancel_reason",
                accountManager.getOrCreateDeviceId(),
                currentAccount.getUsername(), reason, orderId, sku);
    }

    void showSpecialOffers(){
        // Page 4 replaces continue with the cancel button; the recycler keeps contentAdapter and
        // only its list changes.
        binding.cancelSubscriptionButton.setVisibility(View.VISIBLE);
        binding.continueButton.setVisibility(View.GONE);
        pageType = 4;
        contentAdapter.submitList(specialOfferContents);
    }

    /**
     * Page 2 rows: a type-1 title followed by one type-2 reason per string-array entry, so reason
     * i sits at adapter position i + 1.
     */
    private void renderReasonContents(){
        SubscriptionCancelItem titleItem = new SubscriptionCancelItem();
        titleItem.type = 1;
        titleItem.title = getString(R.string.subs_cancel_subscription_title);
        titleItem.content = getString(R.string.subs_cancel_subscription_sub_title);
        reasonList.add(titleItem);

        String[] reasons = getResources().getStringArray(R.array.subs_cancel_reasons);
        for (String reason: reasons) {
            SubscriptionCancelItem contentItem = new SubscriptionCancelItem();
            contentItem.type = 2;
            contentItem.title = reason;
            reasonList.add(contentItem);
        }
    }

    /**
     * Page 3 rows: a title, then three type-3 cards, each with a drawable, a heading and text.
     */
    private void renderWhatMissingContents(){
        SubscriptionCancelItem titleItem = new SubscriptionCancelItem();
        titleItem.type = 1;
        titleItem.title = getString(R.string.subs_cancel_missing_title);
        titleItem.content = "";
        missingList.add(titleItem);

        SubscriptionCancelItem item = new SubscriptionCancelItem();
        item.type = 3;
        item.image = R.drawable.image_content_1;
        item.title = "Unlimited Digital access";
        item.content = "Breaking, U.S., political, China, and world news. Anywhere, anytime on all devices.";
        missingList.add(item);

        item = new SubscriptionCancelItem();
        item.type = 3;
        item.image = R.drawable.image_content_2;
        item.title = "Unlimited access to Epoch TV";
        item.content = "Watch unlimited premium videos and films such as Crossroads, The Larry Elder Show, Facts Matter, etc.";
        missingList.add(item);

        item = new SubscriptionCancelItem();
        item.type = 3;
        item.image = R.drawable.image_content_3;
        item.title = "Epoch Premium Content";
        item.content = "Investigative reports and Infographics, Premium news articles and opinion commentaries. ";
        missingList.add(item);
    }

    private void renderSpecialOfferContents(PlaySubscription subscription){
        // Page 4 rows in display order: the title, three type-7 rows, two type-6 rows, one type-8
        // row, then the free-access card.
        specialOfferContents = new ArrayList<>();
        SubscriptionCancelItem titleItem = new SubscriptionCancelItem();
        titleItem.type = 1;
        titleItem.title = getString(R.string.subs_cancel_decide_title);
        titleItem.content = "";
        specialOfferContents.add(titleItem);

        SubscriptionCancelItem contentItem = new SubscriptionCancelItem();
        contentItem.type = 7;
        contentItem.title = getString(R.string.claim_offer_feature_1);
        specialOfferContents.add(contentItem);

        SubscriptionCancelItem subscriptionCancelItem2 = new SubscriptionCancelItem();
        subscriptionCancelItem2.type = 7;
        subscriptionCancelItem2.title = getString(R.string.claim_offer_feature_2);
        specialOfferContents.add(subscriptionCancelItem2);

        SubscriptionCancelItem subscriptionCancelItem3 = new SubscriptionCancelItem();
        subscriptionCancelItem3.type = 7;
        subscriptionCancelItem3.title = getString(R.string.claim_offer_feature_3);
        specialOfferContents.add(subscriptionCancelItem3);

        SubscriptionCancelItem subscriptionCancelItem4 = new SubscriptionCancelItem();
        subscriptionCancelItem4.type = 6;
        subscriptionCancelItem4.title = getString(R.string.claim_offer_feature_4);
        specialOfferContents.add(subscriptionCancelItem4);

        SubscriptionCancelItem subscriptionCancelItem5 = new SubscriptionCancelItem();
        subscriptionCancelItem5.type = 6;
        subscriptionCancelItem5.title = getString(R.string.claim_offer_feature_5);
        specialOfferContents.add(subscriptionCancelItem5);

        SubscriptionCancelItem subscriptionCancelItem7 = new SubscriptionCancelItem();
        subscriptionCancelItem7.type = 8;
        subscriptionCancelItem7.title = getString(R.string.claim_offer_feature_6);
        specialOfferContents.add(subscriptionCancelItem7);

        // The free-access card; its button calls claimFreeAccess.
        SubscriptionCancelItem freeAccessItem = new SubscriptionCancelItem();
        freeAccessItem.type = 5;
        freeAccessItem.title = getString(R.string.subs_cancel_claim_free_title);
        freeAccessItem.content = getString(R.string.subs_cancel_claim_free_content);
        specialOfferContents.add(freeAccessItem);

    }

    @Override
    public void onCheck(int position, boolean isChecked) {
        // The position comes from reasonAdapter, whose list is reasonList, so it indexes this list
        // directly; position 0 is the title row, which has no checkbox.
        reasonList.get(position).checked = isChecked;

        // Recounted over the whole list on each change: checking two reasons and then unchecking
        // one leaves 1, so continue stays enabled.
        int checkedCount = 0;
        for(SubscriptionCancelItem reason: reasonList){
            if(reason.checked){
                checkedCount += 1;
            }
        }

        binding.continueButton.setEnabled(checkedCount > 0);

    }

    @Override
    public void claimFreeAccess() {
        // Nothing happens without a subscription and its sku.
        if(subscription != null && subscription.sku != null){
            // A subscription that will not renew is not deferred; the user gets a message instead.
            if(subscription.willRenew){
                // Deferral is requested only when deferDays is 0; any other value shows the
                // already-claimed message.
                if(subscription.deferDays == 0){
                    // The result observer is attached before the request so the outcome posted
                    // afterwards reaches it; a null value is ignored.
                    subscriptionViewModel.deferSubscriptionResult
                            .observe(getViewLifecycleOwner(), success -> {
                                if (success == null) {
                                    return;
                                }
                                if (success) {
                                    Toast.makeText(getContext(),
                                            getString(R.string.subs_claim_free_access_success),
                                            Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(getContext(),
                                            getString(R.string.subs_claim_free_access_failed),
                                            Toast.LENGTH_SHORT).show();
                                }
                            });

                    // defer by 60 days
                    subscriptionViewModel.deferGoogleSubscription(currentAccount.authToken,
                            accountManager.getDeviceId(),
                            subscription.sku,
                            subscription.orderId,
                            subscription.purchaseToken, 60);
                }else{
                    Toast.makeText(getContext(),
                            getString(R.string.subs_claim_free_access_already),
                            Toast.LENGTH_SHORT).show();
                }

            }else{
                Toast.makeText(getContext(),
                        getString(R.string.subs_claim_not_renew),
                        Toast.LENGTH_SHORT).show();
            }

        }

    }
}
