/*
 * Shows a subscription paywall as a sliding panel inside a fragment. Offer parameters arrive as
 * JSON in the arguments, become static list rows, and are merged with Google Play product details
 * once the billing view model delivers them. The rows follow one of two layouts: a fixed sequence
 * split around the product buttons, or a sequence named by the offer in which a placeholder row is
 * swapped for the products. A purchase click stores the chosen product in fields and starts
 * billing; when an active subscription for that product appears, the buy flow tracks completion,
 * notifies the listener and slides the panel away.
 */
package com.lorlevex.news.offer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lorlevex.R;
import com.lorlevex.news.Const;
import com.lorlevex.news.MyEvent;
import com.lorlevex.news.SharedPrefs;
import com.lorlevex.news.billing.BillingClientLifecycle;
import com.lorlevex.news.billing.BillingUtilities;
import com.lorlevex.news.billing.BillingViewModel;
import com.lorlevex.news.billing.SubscriptionViewModel;
import com.lorlevex.news.db.entities.AccountEntity;
import com.lorlevex.news.db.entities.PlaySubscription;
import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.features.region.RegionViewModel;
import com.lorlevex.news.filelogger.FL;
import com.lorlevex.news.pipa.PipaClientV2;
import com.lorlevex.news.pipa.api.SubStatus;
import com.lorlevex.news.pipa.json.RawOfferParameters;
import com.lorlevex.news.pipa.json.RawProduct;
import com.lorlevex.news.repository.AccountManager;
import com.lorlevex.news.tracking.MParticleTracker;
import com.lorlevex.news.tracking.PageTracker;
import com.lorlevex.news.tracking.PageTrackingAttributes;
import com.lorlevex.news.utils.FragmentListenerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfferSubsBottomSheetDialogFragment extends Fragment
    implements OfferViewAdapter.ActionClickListener {
  AccountManager accountManager;
  BillingClientLifecycle billingClientLifecycle;
  MyEvent myEvent;
  SharedPrefs sharedPrefs;

  /**
   * Set only on the instance by newInstance, not stored in the arguments. Notified on cancel and,
   * for campaign reward products, on a completed purchase.
   */
  @Nullable public OfferSubscriptionDialogListener dialogListener;
  private static final String TAG = "OfferSubsBottomSheetDialogFragment";

  /**
   * Product ids from the offer's googleOffers, in offer order. This is the list sent to the
   * billing view model to query product details.
   */
  @NonNull private final ArrayList<String> mSkuList = new ArrayList<>();
  /**
   * Maps product id to its RawProduct, held as Object and cast back when rows are built. It is
   * filled in the same loop as mSkuMapOrder, so both maps hold the same keys.
   */
  @NonNull private final HashMap<String, Object> mSkuMap = new HashMap<>();
  /**
   * Maps product id to its boxed position in googleOffers. The position becomes the row's order,
   * so the first offer gets 0, the second 1, and so on.
   */
  @NonNull private final HashMap<String, Object> mSkuMapOrder = new HashMap<>();

  private RawOfferParameters mOfferParameter;

  private View rootLayout;
  private View contentRoot;
  /**
   * Height of contentRoot, captured after the first layout. It is the travel distance of both
   * slide animations and the divisor for the backdrop fade.
   */
  private int contentHeight;
  private boolean mClosable;

  ProgressBar progressbar;

  private RecyclerView offerRecyclerView;

  private BillingViewModel billingViewModel;
  private SubscriptionViewModel subscriptionViewModel;
  private OfferViewAdapter adapter;
  /**
   * In the fixed layout this holds the rows above the products. In the custom layout it holds the
   * whole sequence, including the placeholder that products replace in place.
   */
  private List<OfferViewItem> mContentViewItemsPart1 = new ArrayList<>();
  /**
   * Rows shown below the products in the fixed layout; the custom layout leaves it empty.
   */
  private List<OfferViewItem> mContentViewItemsPart2 = new ArrayList<>();
  private final ArrayList<OfferViewItem> reviewSection = new ArrayList<>();

  @Nullable private String regionId;
  @Nullable private List<Purchase> currentPurchases;
  @Nullable private AccountEntity currentAccount;

  public static final String EXTRA_PARAMETER = "parameter";
  private boolean mIsTablet;

  public OfferSubsBottomSheetDialogFragment() {}

  /**
   * Shortcut overload that passes post type 0 and an empty article id. Otherwise it builds the
   * same arguments as the full overload.
   */
  public static OfferSubsBottomSheetDialogFragment newInstance(
      boolean closable,
      RawOfferParameters rawOfferParameters,
      OfferSubscriptionDialogListener listener) {

    OfferSubsBottomSheetDialogFragment fragment = new OfferSubsBottomSheetDialogFragment();
    fragment.dialogListener = listener;

    Gson gson = new Gson();
    Bundle args = new Bundle();
    // The offer parameters travel as a Gson JSON string and are parsed back in onViewCreated, so
    // RawOfferParameters must survive a Gson round trip.
    args.putString(EXTRA_PARAMETER, gson.toJson(rawOfferParameters));
    args.putInt("extra_post_type", 0);
    args.putString("extra_article_id", "");
    // The "extra_bool" key carries the closable flag, which controls whether the close button is
    // visible.
    args.putBoolean("extra_bool", closable);
    fragment.setArguments(args);
    return fragment;
  }

  public static OfferSubsBottomSheetDialogFragment newInstance(
      boolean closable,
      RawOfferParameters rawOfferParameters,
      OfferSubscriptionDialogListener listener,
      int postType,
      @Nullable String articleId) {

    OfferSubsBottomSheetDialogFragment fragment = new OfferSubsBottomSheetDialogFragment();
    fragment.dialogListener = listener;

    Gson gson = new Gson();
    Bundle args = new Bundle();
    args.putString(EXTRA_PARAMETER, gson.toJson(rawOfferParameters));
    args.putInt("extra_post_type", postType);
    args.putString("extra_article_id", articleId);
    args.putBoolean("extra_bool", closable);
    fragment.setArguments(args);
    return fragment;
  }

  private final boolean mReviewExpanded = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The callback uses this fragment as its lifecycle owner, so it only intercepts back presses
    // while the fragment is started. It closes with the animation whether or not the panel is
    // closable.
    requireActivity()
        .getOnBackPressedDispatcher()
        .addCallback(
            this,
            new OnBackPressedCallback(true) {
              @Override
              public void handleOnBackPressed() {
                onBackPressed();
              }
            });
  }

  private boolean onBackPressed() {
    closeWithAnimation();
    return true;
  }

  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.bottom_sheet_offer_subscription, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    rootLayout = view.findViewById(R.id.root_layout);
    rootLayout.setOnClickListener(
        v -> {
          // intercept click on dialog
        });

    contentRoot = view.findViewById(R.id.content_root);

    final View closeButton = view.findViewById(R.id.close_btn);
    closeButton.setOnClickListener(v -> onBackPressed());

    // The height is only known after layout. The listener removes itself first so that later
    // layout passes do not restart the enter slide.
    contentRoot
        .getViewTreeObserver()
        .addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
              @Override
              public void onGlobalLayout() {
                contentRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                contentHeight = contentRoot.getHeight();
                startEnterAnimator();
              }
            });

    // Stored so that finishBuyFlow can fire the extra tablet tracking event.
    mIsTablet = getResources().getBoolean(R.bool.isTablet);

    if (getArguments() != null) {

      mClosable = getArguments().getBoolean("extra_bool", false);

      Gson gson = new Gson();
      String parStr = getArguments().getString(EXTRA_PARAMETER);
      trackingArticleType = getArguments().getInt("extra_post_type", 0);
      trackingArticleId = getArguments().getString("extra_article_id");
      mOfferParameter = gson.fromJson(parStr, RawOfferParameters.class);
      // Without googleOffers the id list stays empty, so the product query has nothing to ask for
      // and no product rows can be built.
      if (mOfferParameter.googleOffers != null) {
        mSkuList.clear();
        mSkuMap.clear();
        mSkuMapOrder.clear();
        int index = 0;
        for (RawProduct product : mOfferParameter.googleOffers) {
          // Fills a static map shared with the tracker, keyed by product id, so that later
          // tracking can look up each product's offerTrackId.
          MParticleTracker.offerTrackIdMap.put(product.productId, product.offerTrackId);
          mSkuList.add(product.productId);
          mSkuMap.put(product.productId, product);
          mSkuMapOrder.put(product.productId, index);
          index++;
        }
      }
    }

    if (!mClosable) {
      closeButton.setVisibility(View.INVISIBLE);
    } else {
      closeButton.setVisibility(View.VISIBLE);
    }

    ServiceLocator serviceLocator =
        ServiceLocator.Companion.getInstance(requireActivity());
    billingClientLifecycle = serviceLocator.getBillingClientLifecycle();
    accountManager = serviceLocator.getAccountManager();
    myEvent = serviceLocator.getMyEvent();
    sharedPrefs = serviceLocator.getSharedPrefs();
    // The account is read once here. The login, sign-up and verification calls use this snapshot,
    // not a fresh lookup.
    currentAccount = accountManager.getCurrentAccount();

    offerRecyclerView = view.findViewById(R.id.recycler_view_offers);
    progressbar = view.findViewById(R.id.progressbar);
    // Removing the item animator stops rows from animating when the product list replaces the
    // static rows.
    offerRecyclerView.setItemAnimator(null);
    adapter = new OfferViewAdapter(this, myEvent, Glide.with(this));
    adapter.showContent = true;
    offerRecyclerView.setAdapter(adapter);

    // Must run after the argument parsing above, because it relies on mSkuList, mOfferParameter
    // and the layout choice.
    setupViewModels();
  }

  private void cancelPaywall() {
    closeWithAnimation();
  }

  /**
   * The close actions run only in onAnimationEnd, so the fragment leaves the screen after it has
   * slid out. The navigator is found through FragmentListenerUtil and receives null; the listener
   * then learns whether the panel was closable.
   */
  private void closeWithAnimation() {
    startExitAnimator(
        () -> {
          FragmentNavigator navigator =
              FragmentListenerUtil.findListener(FragmentNavigator.class, this);
          if (navigator != null) {
            navigator.closeFragment(null);
          }
          if (dialogListener != null) {
            dialogListener.onCancelDialog(mClosable);
          }
        });
  }

  /**
   * Used after a completed purchase. It pops the parent's child back stack and does not call
   * onCancelDialog, so no cancel is reported.
   */
  private void closeWithAnimationSilently() {
    startExitAnimator(
        () -> {
          Fragment parent = getParentFragment();
          if (parent != null) {
            parent.getChildFragmentManager().popBackStack();
          }
        });
  }

  private void setupViewModels() {
    // The spinner shows until product details arrive, or until the static rows are submitted at
    // the end of this method.
    progressbar.setVisibility(View.VISIBLE);

    FragmentActivity fragmentActivity = getActivity();
    if (fragmentActivity == null) return;

    RegionViewModel regionViewModel =
        new ViewModelProvider(this).get(RegionViewModel.class);
    // The region view model is scoped to this fragment. Its latest value is cached for
    // verification calls and stays null until the first emission.
    regionViewModel.getLiveRegionId().observe(fragmentActivity, s -> regionId = s);

    // Set up ViewModels.
    billingViewModel = new ViewModelProvider(fragmentActivity).get(BillingViewModel.class);
    subscriptionViewModel =
        new ViewModelProvider(fragmentActivity).get(SubscriptionViewModel.class);

    billingClientLifecycle.liveNewPurchaseBillingResponseCode.observe(
        fragmentActivity,
        billingResponseCode -> {
          if (billingResponseCode != BillingClient.BillingResponseCode.OK) {
            billingViewModel.logSubscriptionErrorEvent(
                billingResponseCode, getCurrentPageAttributes());
          }
        });

    // Starts the product detail query for the offer's ids. Results come back through
    // skusWithProductDetails below.
    billingViewModel.querySubscriptionProductDetails(mSkuList);
    // Observe queried SKU details.
    billingViewModel.skusWithProductDetails.observe(
      fragmentActivity,
        new Observer<Map<String, ProductDetails>>() {
          @Override
          public void onChanged(Map<String, ProductDetails> skuWithSkuDetails) {
            progressbar.setVisibility(View.GONE);

            List<OfferViewItem> contents = new ArrayList<>();

            /* create product items from pulled data */
            try {
              List<OfferViewItem> products = new ArrayList<>();
              for (String key : skuWithSkuDetails.keySet()) {
                ProductDetails product = skuWithSkuDetails.get(key);
                // skip keys without product details
                if (product == null) {
                  continue;
                }

                String safeSku = key;
                RawProduct productModel = (RawProduct) mSkuMap.get(safeSku);
                Object orderObj = mSkuMapOrder.get(safeSku);
                int order = 0;
                if (orderObj == null) {
                  // Fallback order for a key with no stored position: it takes the count of rows
                  // built so far.
                  order = products.size();
                } else {
                  order = (int) orderObj;
                }
                if (productModel != null) {
                  final OfferViewItem item =
                      new OfferViewItem(
                          order,
                          OfferViewItem.ITEM_SUBSCRIPTION_PRODUCT,
                          productModel.style,
                          safeSku,
                          product,
                          productModel.allowIntro()
                              || billingClientLifecycle.emptyHistorySubscription(),
                          productModel.title,
                          productModel.highLight,
                          productModel.rewardTitle,
                          productModel.badge,
                          productModel.buttonText,
                          productModel.buttonTextColor,
                          productModel.bgColor);
                  if (productModel.isStyleTop()) {
                    item.type = OfferViewItem.ITEM_SUBSCRIPTION_PRODUCT_TOPPRICE;
                  }
                  products.add(item);
                }
              }
              // The try block has an empty catch, so if anything throws, contents keeps only the
              // rows added before the failure and that list is still submitted below.
              Collections.sort(products);

              // if there is no custom layout assigned, use the old pre defined layout
              if (mOfferParameter.layout == null || mOfferParameter.layout.isEmpty()) {
                contents.addAll(mContentViewItemsPart1);
                contents.addAll(products);
                contents.addAll(mContentViewItemsPart2);
              } else {
                // insert into offer subscription place holder
                int placeHolderIndex = findSubPlaceHolder(mContentViewItemsPart1);
                if (placeHolderIndex > -1) {
                  mContentViewItemsPart1.remove(placeHolderIndex);
                  mContentViewItemsPart1.addAll(placeHolderIndex, products);
                }
                contents.addAll(mContentViewItemsPart1);
              }

            } catch (Exception e) {
            }

            // scrollToPosition(0) runs only after the diff is committed, so the list opens at its
            // top.
            adapter.submitList(
                contents,
                () -> {
                  offerRecyclerView.scrollToPosition(0);
                });
          }
        });

    // Process purchases when purchase list has changed.
    billingClientLifecycle.purchaseUpdateEvent.observe(
        getViewLifecycleOwner(),
        new Observer<List<Purchase>>() {
          @Override
          public void onChanged(List<Purchase> purchases) {
            // Stored and then forwarded together with the region id cached so far; that id may
            // still be null.
            currentPurchases = purchases;
            onPurchasesChanged(purchases, regionId);
          }
        });

    billingViewModel.openPlayStoreSubscriptionsEvent.observe(
        getViewLifecycleOwner(),
        new Observer<String>() {
          @Override
          public void onChanged(String sku) {
            FL.d(
                TAG,
                "Viewing subscriptions on the Google Play Store, already bought: ?" + sku,
                new Object[0]);
            String playStoreSubscriptionsUrl = null;
            // Without a product id this opens the general subscriptions page. With one, the URL
            // carries this app's package name and the id.
            playStoreSubscriptionsUrl =
                sku == null
                    ? "https://play.google.com/store/account/subscriptions"
                    : String.format(
                        "https://play.google.com/store/account/subscriptions?package=%s&sku=%s",
                        fragmentActivity.getApplicationContext().getPackageName(), sku);
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(playStoreSubscriptionsUrl));
            startActivity(browserIntent);
          }
        });

    billingViewModel.activeSubscriptionList.observe(
        getViewLifecycleOwner(),
            new Observer<List<PlaySubscription>>() {
              @Override
              public void onChanged(List<PlaySubscription> playSubscriptions) {
                FL.d(
                    TAG,
                    "AAA billingViewModel subscriptions changed "
                        + playSubscriptions.size()
                        + " tobuy: "
                        + toBuyProductId,
                    new Object[0]);

                // Only a subscription whose sku matches the product the user clicked, with status
                // ACTIVE or NOT_SURE, finishes the buy flow. The break limits this to one call per
                // emission.
                for (PlaySubscription s : playSubscriptions) {
                  SubStatus status = s.isActive(PipaClientV2.now());
                  if (status == SubStatus.NOT_SURE || status == SubStatus.ACTIVE) {
                    if (toBuyProductId != null && toBuyProductId.equals(s.sku)) {
                      finishBuyFlow(s.orderId, s);
                      break;
                    }
                  }
                }
              }
            });

        subscriptionViewModel.subscriptionsUpdated.observe(
        getViewLifecycleOwner(),
        integer -> {
          // A positive count shows the restored message; zero or a negative count shows the
          // no-purchases message.
          if (integer > 0) {
            Toast.makeText(fragmentActivity, R.string.offer_purchase_restored, Toast.LENGTH_LONG)
                .show();
          } else {
            Toast.makeText(fragmentActivity, R.string.subs_no_android_purchases, Toast.LENGTH_LONG)
                .show();
          }
        });

    // A non-empty layout from the offer selects the custom sequence and leaves Part2 empty.
    // Otherwise the fixed two-part sequence is built.
    if (mOfferParameter.layout == null || mOfferParameter.layout.isEmpty()) {
      initPaywallPart1(mContentViewItemsPart1);
      initPaywallPart2(mContentViewItemsPart2);
    } else {
      buildPaywallLayout(mContentViewItemsPart1);
    }

    // If no product details are cached yet, the static rows are shown at once without products. In
    // the custom layout the placeholder row stays in the list until products arrive.
    Map<String, ProductDetails> skus = billingViewModel.skusWithProductDetails.getValue();
    if (skus == null || skus.isEmpty()) {
      /* show the static content when no products are loaded yet */
      List<OfferViewItem> items = new ArrayList<>();
      items.addAll(mContentViewItemsPart1);
      items.addAll(mContentViewItemsPart2);
      progressbar.setVisibility(View.GONE);
      adapter.submitList(items);
    }
  }

  /**
   * Returns the index of the first placeholder row, or -1 if there is none.
   */
  private int findSubPlaceHolder(List<OfferViewItem> mContentViewItemsPart1) {
    int index = 0;
    for (OfferViewItem item : mContentViewItemsPart1) {
      if (item.type == OfferViewItem.ITEM_SUBSCRIPTION_PLACEHOLDER) {
        return index;
      }
      index++;
    }
    return -1;
  }

  /**
   * Clears the target list and rebuilds it, one entry per layout name in the offer's order;
   * unknown names add nothing. "benefit_list" can add several rows, and "buy_buttons" adds the
   * placeholder that product rows later replace.
   */
  private void buildPaywallLayout(List<OfferViewItem> items) {
    items.clear();

    for (RawOfferParameters.RawLayoutItem layoutItem : mOfferParameter.layout) {
      if (layoutItem.name.equals("title")) {

        items.add(new OfferViewItem(OfferViewItem.ITEM_CENTER_TEXT_LARGE, layoutItem.text));

      } else if (layoutItem.name.equals("subtitle")) {

        items.add(new OfferViewItem(OfferViewItem.ITEM_CENTER_TEXT_MEDIUM, layoutItem.text));

      } else if (layoutItem.name.equals("divider")) {

        items.add(new OfferViewItem(OfferViewItem.ITEM_DIVIDER));

      } else if (layoutItem.name.equals("review_box")) {

        RawOfferParameters.RawReviewInfo rawReviewInfo = mOfferParameter.reviewInfo;
        OfferViewItem reviewItem =
            new OfferViewItem(
                OfferViewItem.ITEM_CONTENT_REVIEW_HEADER_2,
                rawReviewInfo.title,
                rawReviewInfo.count,
                rawReviewInfo.score);
        reviewItem.subtitle = rawReviewInfo.subtitle;
        items.add(reviewItem);

      } else if (layoutItem.name.equals("benefit_list")) {

        for (RawOfferParameters.RawBenefitLine bl : mOfferParameter.benefits) {
          items.add(new OfferViewItem(OfferViewItem.ITEM_BENEFIT_CHECK, bl.text));
        }

      } else if (layoutItem.name.equals("buy_buttons")) {

        items.add(new OfferViewItem(OfferViewItem.ITEM_SUBSCRIPTION_PLACEHOLDER));

      } else if (layoutItem.name.equals("center_text_small")) {

        items.add(new OfferViewItem(OfferViewItem.ITEM_CENTER_TEXT_SMALL, layoutItem.text));

      } else if (layoutItem.name.equals("login_restore")) {

        items.add(new OfferViewItem(OfferViewItem.ITEM_LOGIN_RESTORE));

      } else if (layoutItem.name.equals("footer_short")) {

        items.add(new OfferViewItem(OfferViewItem.ITEM_FOOTER_SHORT));

      } else if (layoutItem.name.equals("footer")) {

        items.add(new OfferViewItem(OfferViewItem.ITEM_FOOTER));
      }
    }
  }

  private void initPaywallPart1(List<OfferViewItem> items) {

    if (!TextUtils.isEmpty(mOfferParameter.titleText)) {
      items.add(new OfferViewItem(OfferViewItem.ITEM_CENTER_TEXT_LARGE, mOfferParameter.titleText));
    }

    if (!TextUtils.isEmpty(mOfferParameter.titleSubText)) {
      items.add(
          new OfferViewItem(OfferViewItem.ITEM_CENTER_TEXT_MEDIUM, mOfferParameter.titleSubText));
    }

    // Picks the header type. Exactly one image gives a large image row with that image's url; for
    // example, three images give slides with a null url. The row is added only when the image list
    // is non-empty.
    int redIndex = OfferViewItem.ITEM_HEADER_SLIDES;
    String imgUrl = null;
    if (mOfferParameter.images != null && mOfferParameter.images.size() == 1) {
      redIndex = OfferViewItem.ITEM_HEADER_LARGE_IMAGE;
    }
    if (redIndex != OfferViewItem.ITEM_HEADER_SLIDES) {
      imgUrl = mOfferParameter.images.get(0).url;
    }

    if (mOfferParameter.images != null && mOfferParameter.images.size() > 0) {
      items.add(new OfferViewItem(redIndex, imgUrl, mOfferParameter.images));
    }

    if (mOfferParameter.paragraphs != null) {
      for (RawOfferParameters.RawText line : mOfferParameter.paragraphs) {
        items.add(
            new OfferViewItem(OfferViewItem.ITEM_TEXT_PARAGRAPH, line.text, line.size, line.fontColor));
      }
    }

    items.add(new OfferViewItem(OfferViewItem.ITEM_DIVIDER));

    // The two dividers are added even when review info is absent, so they end up next to each
    // other.
    if (mOfferParameter.reviewInfo != null) {
      RawOfferParameters.RawReviewInfo rawReviewInfo = mOfferParameter.reviewInfo;
      OfferViewItem reviewItem =
          new OfferViewItem(
              OfferViewItem.ITEM_CONTENT_REVIEW_HEADER_2,
              rawReviewInfo.title,
              rawReviewInfo.count,
              rawReviewInfo.score);
      reviewItem.subtitle = rawReviewInfo.subtitle;
      items.add(reviewItem);
    }

    items.add(new OfferViewItem(OfferViewItem.ITEM_DIVIDER));

    if (mOfferParameter.benefits != null) {
      // The benefits title appears only when a benefit list exists and the title is non-empty.
      if (!TextUtils.isEmpty(mOfferParameter.benefitsTitle)) {
        items.add(new OfferViewItem(OfferViewItem.ITEM_CONTENT_HEADER_2, mOfferParameter.benefitsTitle));
      }
      for (RawOfferParameters.RawBenefitLine bl : mOfferParameter.benefits) {
        items.add(new OfferViewItem(OfferViewItem.ITEM_BENEFIT_CHECK, bl.text));
      }
    }

    if (mOfferParameter.markdown != null) {
      items.add(new OfferViewItem(OfferViewItem.ITEM_MARKDOWN_WEBVIEW, mOfferParameter.markdown));
    }

    if (mOfferParameter.webView != null) {
      items.add(new OfferViewItem(OfferViewItem.ITEM_WEBVIEW, mOfferParameter.webView));
    }
  }

  /**
   * Restore-at-top places the login/restore row between the dividers and ends with the short
   * footer; otherwise that row is omitted and the full footer ends the list.
   */
  private void initPaywallPart2(List<OfferViewItem> items) {

    if (!TextUtils.isEmpty(mOfferParameter.cancelText)) {
      items.add(new OfferViewItem(OfferViewItem.ITEM_CENTER_TEXT_SMALL, mOfferParameter.cancelText));
    }

    items.add(new OfferViewItem(OfferViewItem.ITEM_DIVIDER));

    if (mOfferParameter.isRestoreAppStoreTop()) {
      items.add(new OfferViewItem(OfferViewItem.ITEM_LOGIN_RESTORE));
    }

    items.add(new OfferViewItem(OfferViewItem.ITEM_DIVIDER));

    if (!mOfferParameter.isRestoreAppStoreTop()) {
      items.add(new OfferViewItem(OfferViewItem.ITEM_FOOTER));
    } else {
      items.add(new OfferViewItem(OfferViewItem.ITEM_FOOTER_SHORT));
    }
  }

  /**
   * A null purchase list does nothing. Otherwise the cached node result in PipaClientV2 is reset
   * before each purchase is sent for verification.
   */
  private void onPurchasesChanged(List<Purchase> purchases, @Nullable String regionId) {
    if (purchases != null) {
      PipaClientV2.resetCachedNodeResult();
      verifyGooglePurchases(purchases, regionId);
    }
  }

  // create expandable section items
  private List<OfferViewItem> createExpandableSection(
      ArrayList<OfferViewItem> reviewSection, boolean reviewExpanded) {
    List<OfferViewItem> list = new ArrayList<>();
    if (reviewExpanded || reviewSection.size() <= 4) {
      list.addAll(reviewSection);
    } else {
      int count = 0;
      for (OfferViewItem reviewItem : reviewSection) {
        list.add(reviewItem);
        count++;
        if (count > 3) {
          break;
        }
      }
      list.add(
          new OfferViewItem(
              OfferViewItem.ITEM_CONTENT_REVIEW_MORE));
    }
    return list;
  }

  /**
   * The article id and type come from the arguments and are sent with the subscription event in
   * finishBuyFlow.
   */
  private String trackingArticleId;
  private int trackingArticleType;
  /**
   * The next three fields are set by offerButtonClick and read when the subscription observer
   * calls finishBuyFlow, so they describe the last product clicked.
   */
  private ProductDetails toBuySku;
  private String toBuyProductId;
  private RawProduct toBuyProduct;

  /**
   * Tracking runs only when the feature flag is on and the fragment is still attached. It is held
   * under a class lock and skipped when the order id matches the last one saved in preferences, so
   * the same order is tracked only once. The reward notification and the silent close happen
   * either way.
   */
  private void finishBuyFlow(@Nullable String orderId, PlaySubscription sub) {

    if (Const.FeatureConfig.ENABLE_TRACKING_EVENT) {
      synchronized (OfferSubscriptionDialogFragment.class) {
        if (getContext() == null) {
          return;
        }

        String preOrder = sharedPrefs.getLastSubOrderId();
        // skip order ids containing ".." and orders already recorded
        if ((orderId == null || !orderId.contains("..")) && !preOrder.equals(orderId)) {
          // The period of the clicked product selects the default event token, with the purchase
          // flag false. A product-specific eventPurchase takes precedence over it.
          String type = BillingUtilities.getPeriod(toBuySku);

          // if there is special event defined for this product
          // use that event key for later tracking code
          String eventKey = null;
          if (toBuyProduct != null && !TextUtils.isEmpty(toBuyProduct.eventPurchase)) {
            eventKey = toBuyProduct.eventPurchase;
          } else {
            eventKey = MyEvent.getEventToken(type, false, mClosable);
          }

          // Success-type events also carry price, currency, title and period from the Play
          // subscription; other events carry only the product and order ids.
          if (MyEvent.isSuccessSubscriptionEventTracking(eventKey)) {
            myEvent.trackEvent(
                eventKey,
                toBuyProductId,
                orderId,
                sub.priceCurrencyCode,
                sub.priceAmountMicros,
                sub.subscriptionTitle,
                sub.period);
          } else {
            myEvent.trackEvent(eventKey, toBuyProductId, orderId);
          }
          if (mIsTablet) {
            myEvent.trackEvent("subscription_tablet", toBuyProductId, orderId);
          }
          myEvent.trackEvent(
              "subscription_complete",
              toBuyProductId,
              orderId,
              sub.priceCurrencyCode,
              sub.priceAmountMicros,
              sub.subscriptionTitle,
              sub.period);

          myEvent.trackEpochBaseBookSubscriptionEvent(
              "android_app_subscription",
              accountManager.getOrCreateDeviceId(),
              accountManager.getCurrentAccount().getUsername(),
              sub.orderId,
              toBuyProductId,
              trackingArticleType,
              trackingArticleId);

          // Saving the order id last means that a repeat emission for the same order is filtered
          // out by the check above.
          sharedPrefs.putLastValidatedSubOrder(orderId);
        }
      }
    }

    // notify the listener about a campaign reward purchase
    if (toBuyProduct != null
        && !TextUtils.isEmpty(toBuyProduct.campaign)
        && !TextUtils.isEmpty(toBuyProduct.rewardType)) {
      if (dialogListener != null) {
        dialogListener.onSubscribeSuccess(toBuyProduct, orderId);
      }
    }

    closeWithAnimationSilently();
  }

  /**
   * Sends Google Play purchases for subscription verification.
   */
  private void verifyGooglePurchases(List<Purchase> purchaseList, @Nullable String regionId) {
    for (Purchase purchase : purchaseList) {
      for (String id : purchase.getProducts()) {
        String paymentToken = purchase.getPurchaseToken();
        subscriptionViewModel.verifyGoogleSubscription(
            currentAccount,
            accountManager.getDeviceId(),
            id,
            purchase.getPurchaseTime(),
            paymentToken,
            regionId,
            getCurrentPageAttributes());
      }
    }
  }

  /**
   * Records the clicked product and its offer entry for the later finishBuyFlow, then launches
   * billing. If several offers share the id, the last match wins. The click event uses the
   * product's eventClick when set, otherwise a token derived from the period with the click flag
   * true.
   */
  @Override
  public void offerButtonClick(
      ProductDetails productDetails, String offerIdToken, String oldProductId, String elementType) {

    // first mapping current offer
    toBuyProductId = productDetails.getProductId();
    toBuySku = productDetails;

    if (mOfferParameter.googleOffers != null) {
      for (RawProduct product : mOfferParameter.googleOffers) {
        if (toBuyProductId.equals(product.productId)) {
          toBuyProduct = product;
        }
      }
    }

    billingViewModel.buySimple(
        getActivity(), productDetails, offerIdToken, oldProductId, getCurrentPageAttributes());

    if (Const.FeatureConfig.ENABLE_TRACKING_EVENT) {
      String type = BillingUtilities.getPeriod(toBuySku);

      // if there is special event defined for this product
      // use that event key for later tracking code
      String eventKey = null;
      if (toBuyProduct != null && !TextUtils.isEmpty(toBuyProduct.eventClick)) {
        eventKey = toBuyProduct.eventClick;
      } else {
        eventKey = MyEvent.getEventToken(type, true, mClosable);
      }
      myEvent.trackEvent(eventKey);
    }
  }

  @Override
  public void showMoreReview() {}

  @Override
  public void showLogin() {

    // only login when user not logged in
    FragmentActivity activity = requireActivity();
    if (activity instanceof HomeActivity) {

      // The login page opens only for a known, logged-out account. A null account or a logged-in
      // one gets the already-logged-in toast instead.
      if (currentAccount != null && !currentAccount.loggedIn) {
        ((HomeActivity) activity).openLoginPage(null);
      } else {
        Toast.makeText(activity, R.string.account_already_login_tips, Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override
  public void showSignUp() {
    // only sign up when user not logged in
    if (currentAccount != null && !currentAccount.loggedIn) {
      FragmentActivity activity = getActivity();
      if (activity instanceof HomeActivity) {
        ((HomeActivity) activity).openSignupFragment(null);
      }
    }
  }

  @Override
  public void showPage(long pageId, String pageTitle) {
    FragmentActivity activity = requireActivity();
    if (activity instanceof HomeActivity) {
      ((HomeActivity) activity).openSettingPageFragment(pageId, pageTitle);
    }
  }

  /**
   * Uses the purchases already cached by the billing client and does no new query. A null value
   * does nothing; a non-empty list shows the restored toast right away, before verification
   * finishes.
   */
  @Override
  public void showRestorePurchase() {
    // Restore Google Play Purchases and inform the user of the results.
    List<Purchase> restoredPurchases =
        billingClientLifecycle.purchases.getValue();
    if (restoredPurchases != null) {
      if (restoredPurchases.isEmpty()) {
        Toast.makeText(getActivity(), R.string.subs_no_android_purchases, Toast.LENGTH_LONG).show();
      } else {
        verifyGooglePurchases(restoredPurchases, regionId);
        Toast.makeText(getActivity(), R.string.offer_purchase_restored, Toast.LENGTH_LONG).show();
      }
    }
  }

  @NonNull
  public PageTrackingAttributes getCurrentPageAttributes() {
    FragmentActivity activity = getActivity();
    PageTrackingAttributes attributes = new PageTrackingAttributes();
    if (activity instanceof PageTracker) {
      attributes = ((PageTracker) activity).getCurrentPageAttributes();
    }
    return attributes;
  }

  /**
   * Slides the content from contentHeight down to 0 over 500 ms. The backdrop fades in as the
   * translation shrinks.
   */
  private void startEnterAnimator() {

    ObjectAnimator transYAnim = ObjectAnimator.ofFloat(contentRoot, View.TRANSLATION_Y, contentHeight, 0);
    transYAnim.addUpdateListener(
        new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator animation) {
            float alpha = (float) animation.getAnimatedValue();
            setBackgroundAlpha(alpha / (float) contentHeight);
          }
        });

    AnimatorSet animSet = new AnimatorSet();
    animSet.playTogether(transYAnim);
    animSet.setInterpolator(new DecelerateInterpolator());
    animSet.setDuration(500);
    animSet.start();
  }

  /**
   * Takes the translation as a fraction of the height and sets the backdrop's alpha to its
   * complement. For example, a height of 800 and a translation of 200 give 0.25, and round(255 ×
   * 0.75) = 191; a translation of 0 gives full 255.
   */
  private void setBackgroundAlpha(float alpha) {
    Drawable bg = rootLayout.getBackground();
    int transcolor = Math.round(255 * (1 - alpha));
    bg.setAlpha(transcolor);
  }

  /**
   * Slides the content from 0 to contentHeight over 250 ms, so the backdrop fades to 0. The
   * callback runs only on a normal end; a cancelled animation does not run it.
   */
  private void startExitAnimator(final Runnable onAnimationEnd) {
    ObjectAnimator transYAnim = ObjectAnimator.ofFloat(contentRoot, View.TRANSLATION_Y, 0, contentHeight);
    transYAnim.addUpdateListener(
        new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator animation) {
            float alpha = (float) animation.getAnimatedValue();
            setBackgroundAlpha(alpha / (float) contentHeight);
          }
        });

    AnimatorSet animSet = new AnimatorSet();
    animSet.playTogether(transYAnim);
    animSet.setInterpolator(new DecelerateInterpolator());
    animSet.setDuration(250);
    animSet.start();
    animSet.addListener(
        new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animation) {}

          @Override
          public void onAnimationEnd(Animator animation) {
            if (onAnimationEnd != null) {
              onAnimationEnd.run();
            }
          }

          @Override
          public void onAnimationCancel(Animator animation) {}

          @Override
          public void onAnimationRepeat(Animator animation) {}
        });
  }
}
