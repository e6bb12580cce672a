/*
 * Shows a bottom sheet that lists offer content followed by create-account and login items, built
 * from offer parameters passed in the fragment arguments. newInstance stores the parameters as a
 * Gson JSON string and the closable flag in a Bundle. onCreateView parses them back, records each
 * Google product's track id in MParticleTracker and fills the sku list and maps, then attaches an
 * OfferViewAdapter and calls setupViewModels to submit the items. A LiveData observer caches the
 * current account so showLogin can pick the profile page or the login page. Clicks call
 * HomeActivity navigation and then dismiss, and a cancel reports the closable flag to
 * dialogListener.
 */
package com.lorlevex.news.features.articledetails;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.lorlevex.R;
import com.lorlevex.news.MyEvent;
import com.lorlevex.news.db.entities.AccountEntity;
import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.offer.OfferSubscriptionDialogListener;
import com.lorlevex.news.offer.OfferViewAdapter;
import com.lorlevex.news.offer.OfferViewItem;
import com.lorlevex.news.pipa.json.RawOfferParameters;
import com.lorlevex.news.pipa.json.RawProduct;
import com.lorlevex.news.repository.AccountManager;
import com.lorlevex.news.tracking.MParticleTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoginBottomSheetDialogFragment extends BottomSheetDialogFragment implements
  OfferViewAdapter.ActionClickListener {

  private static final String TAG = "LoginBottomSheetDialogFragment";
  private boolean mClosable;
  private RawOfferParameters mOfferParameter;
  private OfferViewAdapter adapter;
  private AccountEntity mCurrentAccount;
  /**
   * Set straight on the instance by newInstance rather than kept in the arguments, so onCancel
   * checks it for null before use.
   */
  public OfferSubscriptionDialogListener dialogListener;
  AccountManager mAccountManager;
  MyEvent myEvent;
  private List<OfferViewItem> offerViewItems = new ArrayList<>();



  private final ArrayList<String> mSkuList = new ArrayList<>();
  private final HashMap<String, Object> mSkuMap = new HashMap<>();
  /**
   * Maps each productId to its index in googleOffers, so the first product maps to 0 and the
   * second to 1. A repeated productId keeps the later index here and in mSkuMap, while mSkuList
   * holds both entries.
   */
  private final HashMap<String, Object> mSkuMapOrder = new HashMap<>();


  public LoginBottomSheetDialogFragment() {

  }

  public static LoginBottomSheetDialogFragment newInstance(boolean closable, RawOfferParameters offerParameter, OfferSubscriptionDialogListener dialogListener){
    LoginBottomSheetDialogFragment mBottomSheetDialogFragment=new LoginBottomSheetDialogFragment();
    mBottomSheetDialogFragment.dialogListener = dialogListener;
    Gson gson = new Gson();

    Bundle bundle = new Bundle();
    // Parsed back in onCreateView under the same keys, "offer_parameter" and "extra_bool".
    bundle.putString("offer_parameter", gson.toJson(offerParameter));
    bundle.putBoolean("extra_bool",closable);
    mBottomSheetDialogFragment.setArguments(bundle);
    return mBottomSheetDialogFragment;
  }

  @Nullable
  @Override
  public View onCreateView( @NonNull LayoutInflater inflater,
    @Nullable  ViewGroup container,
    @Nullable Bundle savedInstanceState) {
    View contentView = inflater.inflate(R.layout.bottom_sheet_legacy_login, container);

    if (getArguments() != null) {
      mClosable = getArguments().getBoolean("extra_bool", false);

      Gson gson = new Gson();
      mOfferParameter = gson.fromJson(getArguments().getString("offer_parameter"),
        RawOfferParameters.class);

      if (mOfferParameter.googleOffers != null) {
        int i = 0;
        // Cleared before refilling so a second onCreateView on the same instance does not add each
        // product twice.
        mSkuList.clear();
        mSkuMap.clear();
        mSkuMapOrder.clear();
        for(RawProduct product: mOfferParameter.googleOffers) {
          // offerTrackIdMap is static and keyed by productId, so an id already present gets its
          // track id overwritten.
          MParticleTracker.offerTrackIdMap.put(product.productId, product.offerTrackId);
          mSkuList.add(product.productId);
          mSkuMap.put(product.productId, product);
          mSkuMapOrder.put(product.productId, i);
          i++;
        }
      }
    }

    ServiceLocator serviceLocator = ServiceLocator.Companion.getInstance(requireActivity());
    mAccountManager = serviceLocator.getAccountManager();
    myEvent = serviceLocator.getMyEvent();

    final RecyclerView contentRecyclerView = contentView
      .findViewById(R.id.recycler_view_offers);
    // With no item animator, the list from submitList appears without item change animations.
    contentRecyclerView.setItemAnimator(null);
    adapter = new OfferViewAdapter(this,myEvent,Glide.with(this));
    adapter.showContent = true;
    contentRecyclerView.setAdapter(adapter);
    setupViewModels();
    return contentView;
  }

  // Builds the list of offer items (view types are the adapter's numeric item types)
  private void setupViewModels() {

    // Tied to the view lifecycle; mCurrentAccount stays null until the LiveData delivers an
    // account, and showLogin treats null as logged out.
    mAccountManager.getLiveCurrentAccount().observe(getViewLifecycleOwner(),
      accountEntity -> mCurrentAccount = accountEntity);
    offerViewItems = new ArrayList<>();

    if(!TextUtils.isEmpty(mOfferParameter.titleText)) {
      offerViewItems.add(new OfferViewItem(OfferViewItem.ITEM_CENTER_TEXT_MEDIUM, mOfferParameter.titleText));
    }

    // The list is new, so it is non-empty only when the title was added; the divider therefore
    // follows a title and never leads the list.
    if(offerViewItems.size() > 0){
      offerViewItems.add(new OfferViewItem(OfferViewItem.ITEM_DIVIDER));
    }
    int imageType = OfferViewItem.ITEM_HEADER_SLIDES;
    String url = null;
    // One image gives a large-image header with that image's url. For example, three images keep
    // ITEM_HEADER_SLIDES with a null url, and a null or empty list adds no header.
    if(mOfferParameter.images!= null && mOfferParameter.images.size() == 1){
      imageType = OfferViewItem.ITEM_HEADER_LARGE_IMAGE;
      url = mOfferParameter.images.get(0).url;
    }

    if(mOfferParameter.images != null && mOfferParameter.images.size() > 0){
      offerViewItems.add(new OfferViewItem(imageType,url,mOfferParameter.images));
    }

    if(mOfferParameter.paragraphs != null){
      for(RawOfferParameters.RawText text : mOfferParameter.paragraphs){
        offerViewItems.add(new OfferViewItem(OfferViewItem.ITEM_TEXT_PARAGRAPH,text.text,text.size,text.fontColor));
      }
    }

    if(mOfferParameter.benefits!= null){
      // The benefits title is shown only when benefits is non-null and the title is non-empty.
      if(!TextUtils.isEmpty(mOfferParameter.benefitsTitle)) {
        offerViewItems.add(new OfferViewItem( OfferViewItem.ITEM_CONTENT_HEADER_2,mOfferParameter.benefitsTitle));
      }

      for(RawOfferParameters.RawBenefitLine line : mOfferParameter.benefits){
        offerViewItems.add(new OfferViewItem(OfferViewItem.ITEM_BENEFIT,line.text));
      }
    }

    if(mOfferParameter.markdown != null){
      offerViewItems.add(new OfferViewItem(OfferViewItem.ITEM_MARKDOWN_WEBVIEW,mOfferParameter.markdown));
    }

    if(mOfferParameter.webView != null){
      offerViewItems.add(new OfferViewItem(OfferViewItem.ITEM_WEBVIEW,mOfferParameter.webView));
    }

    // The create-account and login footer items are always added last, so the submitted list is
    // never empty.
    offerViewItems.add(new OfferViewItem(OfferViewItem.ITEM_CREATE_ACCOUNT,mOfferParameter.titleSubText));

    offerViewItems.add(new OfferViewItem(OfferViewItem.ITEM_FOOTER_LOGIN));
    adapter.submitList(offerViewItems);
  }

  @Override
  public void offerButtonClick(ProductDetails productDetails, String offerToken, String oldProductId, String elementType) {
    // Purchase clicks from the adapter are ignored in this sheet.
    return;
  }

  @Override
  public void showRestorePurchase() {
    return;
  }

  @Override
  public void showLogin() {
    FragmentActivity activity = getActivity();

    // A logged-in account opens the profile page instead of the login page; both paths dismiss.
    if(mCurrentAccount != null && mCurrentAccount.loggedIn){
      if(activity instanceof HomeActivity){
        ((HomeActivity) activity).openUserProfilePage();
      }
      dismiss();
      return;
    }
    if(activity instanceof HomeActivity){
      ((HomeActivity) activity).openLoginPage(null);
    }
    dismiss();
  }

  @Override
  public void showSignUp() {
    FragmentActivity activity = getActivity();

    if(activity instanceof HomeActivity){
      ((HomeActivity) activity).openSignupFragment(null);
    }
    dismiss();
  }

  @Override
  public void showPage(long pageId, String localId) {
    // Unlike the other handlers, requireActivity throws IllegalStateException when the fragment is
    // not attached.
    FragmentActivity activity = requireActivity();
    if(activity instanceof HomeActivity){
      ((HomeActivity) activity).openSettingPageFragment(pageId,localId);
    }
    dismiss();
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);

    adapter = null;

    if(dialogListener != null){
      dialogListener.onCancelDialog(mClosable);
    }

  }

  private void cancelPaywall(){
    this.dismiss();
  }
}
