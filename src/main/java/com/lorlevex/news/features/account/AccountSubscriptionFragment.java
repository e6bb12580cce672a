/*
 * Shows the user's web subscription state and saved payment card by observing two LiveData streams
 * on the activity-scoped AccountViewModel. View references are found in onViewCreated before the
 * observers are registered, so callbacks can always reach them. Subscription data drives which of
 * two layouts is visible through updateSubscriptionLayout, and card data shows or hides the card
 * block.
 */
package com.lorlevex.news.features.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.lorlevex.R;
import com.lorlevex.news.db.entities.WebSubscriptionEntity;
import com.lorlevex.news.utils.Utils;

public class AccountSubscriptionFragment extends Fragment {

    TextView subsInfo;
    TextView subsDate;

    TextView subsRenewalDate;
    private ConstraintLayout nonSubscriptionLayout;
    private ConstraintLayout subscriptionLayout;
    private View subscriptionCard;
    TextView visaEnding;
    TextView expirationDate;

    public AccountSubscriptionFragment() {
    }

    public static AccountSubscriptionFragment newInstance() {
        return new AccountSubscriptionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_subscription, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nonSubscriptionLayout = view.findViewById(R.id.non_subscription_layout);
        subscriptionLayout = view.findViewById(R.id.subscription_layout);
        Button subsBtn = view.findViewById(R.id.subscribe);
        Button updateBtn = view.findViewById(R.id.update);
        subsInfo = view.findViewById(R.id.subscription_info);
        subsDate = view.findViewById(R.id.subscription_date);
        subsRenewalDate = view.findViewById(R.id.subscription_renewal_date);
        subscriptionCard = view.findViewById(R.id.subscription_card);
        visaEnding = view.findViewById(R.id.visa_ending);
        expirationDate = view.findViewById(R.id.expiration_date);


        subsBtn.setOnClickListener(view1 -> {
        });

        updateBtn.setOnClickListener(view1 -> {
        });

        // Scoped to the activity, so this fragment shares the same ViewModel instance and data
        // with other fragments of that activity.
        AccountViewModel accountViewModel = new ViewModelProvider(requireActivity()).get(AccountViewModel.class);

        accountViewModel.getLiveSubsData().observe(getViewLifecycleOwner(),subsStatus -> {

            // An empty list shows the non-subscriber layout. Otherwise every entity is applied in
            // order, so the last one in the list decides what stays on screen.
            if (subsStatus.isEmpty()) {
                updateSubscriptionLayout(null);
            } else {
                for (WebSubscriptionEntity webSubscriptionEntity : subsStatus) {
                    updateSubscriptionLayout(webSubscriptionEntity);
                }

            }
        });

        accountViewModel.getLiveSubsCard().observe(getViewLifecycleOwner(), paymentCard -> {
            if(paymentCard != null) {
                subscriptionCard.setVisibility(View.VISIBLE);
                visaEnding.setText(paymentCard.paymentMethod);
                // Shows expiry as month/year, for example expiryMonth 4 and expiryYear 27 give
                // "4/27". A null card hides the whole card block.
                expirationDate.setText(String.format("%s/%s",paymentCard.expiryMonth,paymentCard.expiryYear));
            }else {
                subscriptionCard.setVisibility(View.GONE);
            }
        });
    }

    public void updateSubscriptionLayout(WebSubscriptionEntity webSubscriptionEntity) {

        // Only a status exactly equal to "active" counts as subscribed. A null entity or any other
        // status, including a different letter case, shows the non-subscriber layout.
        if (webSubscriptionEntity == null || !"active".equals(webSubscriptionEntity.subsStatus)) {
            nonSubscriptionLayout.setVisibility(View.VISIBLE);
            subscriptionLayout.setVisibility(View.GONE);
        } else {
            nonSubscriptionLayout.setVisibility(View.GONE);
            subscriptionLayout.setVisibility(View.VISIBLE);

            subsInfo.setText(webSubscriptionEntity.planName);
            subsDate.setText(getString(R.string.subscription_date, Utils.getSubscriptionFormattedDate(webSubscriptionEntity.currentTermStart)));
            subsRenewalDate.setText(getString(R.string.subscription_renewal_date, Utils.getSubscriptionFormattedDate(webSubscriptionEntity.currentTermEnd)));
        }

    }
}
