/*
 * Builds a subscription offer screen as one RecyclerView list. Each OfferViewItem's type, returned
 * by getItemViewType, picks both the layout and holder class in onCreateViewHolder and the cast
 * and bind call in onBindViewHolder, so the two switches must send each type to the same holder
 * class. The three subscription-product holders read pricing phases from Google Play Billing
 * ProductDetails, build trial, intro and regular price text, and pass purchase clicks to
 * ActionClickListener with the product, an offer token, the previous product id and a plan label.
 * Other holders show text, ratings, Glide-loaded images, a snapping slide pager, HTML and
 * Markdown. mContext is captured in onCreateViewHolder and read later by the product binds, which
 * is possible because RecyclerView creates a holder before it binds one.
 */
package com.lorlevex.news.offer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.button.MaterialButton;
import com.lorlevex.R;
import com.lorlevex.news.MyEvent;
import com.lorlevex.news.billing.Period;
import com.lorlevex.news.common.OnSingleClickListener;
import com.lorlevex.news.features.WebViewActivity;
import com.lorlevex.news.features.epochtv.gridpager.CirclePageIndicator;
import com.lorlevex.news.features.epochtv.gridpager.GridPagerSnapHelper;
import com.lorlevex.news.filelogger.FL;
import com.lorlevex.news.offer.view.MarkdownView;
import com.lorlevex.news.pipa.PipaUtils;
import com.lorlevex.news.pipa.json.RawOfferParameters;
import com.lorlevex.news.utils.DisplayUtil;
import com.lorlevex.news.utils.PeriodUtil;
import com.lorlevex.news.utils.Utils;

import io.noties.markwon.Markwon;
import io.noties.markwon.core.CorePlugin;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class OfferViewAdapter extends ListAdapter<OfferViewItem, RecyclerView.ViewHolder> {

    /**
     * Screen-width threshold in dp. Holders convert the screen width from pixels to dp and compare
     * it with this value; at or below it they use tighter margins and padding and smaller text.
     * For example, a 360dp-wide screen takes the small branch and a 411dp screen does not.
     */
    public static final int SMALL_WIDTH = 360;

    private final ActionClickListener actionClickListener;
    /**
     * Shared Glide request manager, handed to the image holders and to each slide adapter so that
     * every image load goes through the same instance.
     */
    private final RequestManager glide;
    /**
     * Analytics hook; in this adapter only the see-more review button reports through it.
     */
    private final MyEvent myEvent;

    public boolean showContent = false;
    private static final String TAG = "OfferViewAdapter";

    /**
     * Context of the RecyclerView parent, overwritten on every onCreateViewHolder call. The
     * product holders pass it to PeriodUtil when turning billing periods into localized text.
     */
    private Context mContext;

    /**
     * Both checks use OfferViewItem.equals. An item therefore counts as the same row only when it
     * is fully equal, so DiffUtil treats a changed field as a removal plus an insertion rather
     * than an in-place update. The outcome depends on how OfferViewItem defines equals.
     */
    public static final DiffUtil.ItemCallback<OfferViewItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<OfferViewItem>() {

        @Override
        public boolean areItemsTheSame(OfferViewItem oldItem, OfferViewItem newItem) {
            return Objects.equals(oldItem, newItem);
        }

        @Override
        public boolean areContentsTheSame(OfferViewItem oldItem, OfferViewItem newItem) {
            return Objects.equals(oldItem, newItem);
        }
    };

    /**
     * The listener may be null, and most click handlers check it before calling it. The Glide
     * manager is shared by all image-loading holders and the slide adapters.
     */
    public OfferViewAdapter(ActionClickListener actionClickListener, MyEvent myEvent, RequestManager glide) {
        super(DIFF_CALLBACK);
        this.actionClickListener = actionClickListener;
        this.myEvent = myEvent;
        this.glide = glide;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            // Title-with-logo and the resubscribe header share one layout, and both are bound with
            // the item title alone.
            case OfferViewItem.ITEM_TITLE_WITH_LOGO:
            case OfferViewItem.ITEM_RESUBSCRIBE_HEADER: {
                View view = layoutInflater.inflate(R.layout.item_offer_title_with_logo, parent, false);
                return new OfferTitleViewHolder(view);
            }
            case OfferViewItem.ITEM_TITLE: {
                View view = layoutInflater.inflate(R.layout.item_offer_title, parent, false);
                return new OfferTitleViewHolder(view);
            }
            case OfferViewItem.ITEM_SUBTITLE: {
                View view = layoutInflater.inflate(R.layout.item_offer_subtitle, parent, false);
                return new OfferTitleViewHolder(view);
            }
            // The large and middle header images, and the logo image further down, all use
            // OfferHeaderImageHolder with the shared Glide manager; only the inflated layout
            // differs.
            case OfferViewItem.ITEM_HEADER_LARGE_IMAGE: {
                View view = layoutInflater.inflate(R.layout.item_offer_header_large_image, parent, false);
                return new OfferHeaderImageHolder(view, glide);
            }
            case OfferViewItem.ITEM_HEADER_MIDDLE_IMAGE: {
                View view = layoutInflater.inflate(R.layout.item_offer_header_middle_image, parent, false);
                return new OfferHeaderImageHolder(view, glide);
            }
            case OfferViewItem.ITEM_HEADER_SLIDES: {
                View view = layoutInflater.inflate(R.layout.item_offer_header_slides, parent, false);
                return new OfferHeaderSlidesItemViewHolder(view);
            }
            case OfferViewItem.ITEM_BENEFIT: {
                View view = layoutInflater.inflate(R.layout.item_offer_benefit, parent, false);
                return new OfferBenefitViewHolder(view);
            }
            case OfferViewItem.ITEM_BENEFIT_CHECK: {
                View view = layoutInflater.inflate(R.layout.item_offer_benefit_check, parent, false);
                return new OfferBenefitViewHolder(view);
            }
            case OfferViewItem.ITEM_CENTER_TEXT_SMALL: {
                View view = layoutInflater.inflate(R.layout.item_offer_center_text_small, parent, false);
                return new OfferCenterTextViewHolder(view);
            }
            case OfferViewItem.ITEM_CENTER_TEXT_PARAGRAPH: {
                View view = layoutInflater.inflate(R.layout.item_offer_center_paragraph, parent, false);
                return new OfferCenterTextViewHolder(view);
            }
            case OfferViewItem.ITEM_CENTER_TEXT_MEDIUM: {
                View view = layoutInflater.inflate(R.layout.item_offer_center_text_medium, parent, false);
                return new OfferCenterTextViewHolder(view);
            }
            case OfferViewItem.ITEM_CENTER_TEXT_LARGE: {
                View view = layoutInflater.inflate(R.layout.item_offer_center_text_large, parent, false);
                return new OfferCenterTextLargeViewHolder(view);
            }
            case OfferViewItem.ITEM_CONTENT_HEADER_2: {
                View view = layoutInflater.inflate(R.layout.item_offer_header_text_2, parent, false);
                return new OfferHeaderTextViewHolder(view);
            }
            case OfferViewItem.ITEM_TEXT_PARAGRAPH: {
                View view = layoutInflater.inflate(R.layout.item_offer_paragraph, parent, false);
                return new OfferHeaderTextViewHolder(view);
            }
            case OfferViewItem.ITEM_CONTENT_REVIEW_HEADER: {
                View view = layoutInflater.inflate(R.layout.item_offer_review_header, parent, false);
                return new OfferReviewHeaderViewHolder(view);
            }
            case OfferViewItem.ITEM_CONTENT_REVIEW_HEADER_2: {
                View view = layoutInflater.inflate(R.layout.item_offer_review_header_2, parent, false);
                return new OfferReviewHeaderViewHolder2(view);
            }
            case OfferViewItem.ITEM_CONTENT_REVIEW_ITEM: {
                View view = layoutInflater.inflate(R.layout.item_offer_review_item, parent, false);
                return new OfferReviewItemViewHolder(view);
            }
            case OfferViewItem.ITEM_CONTENT_REVIEW_MORE: {
                View view = layoutInflater.inflate(R.layout.item_offer_review_more, parent, false);
                return new OfferReviewMoreViewHolder(view);
            }
            case OfferViewItem.ITEM_SUBSCRIPTION_PRODUCT: {
                View view = layoutInflater.inflate(R.layout.item_offer_subscription_product, parent, false);
                return new OfferProductViewHolder(view);
            }
            case OfferViewItem.ITEM_SUBSCRIPTION_PRODUCT_ONBOARD: {
                View view = layoutInflater.inflate(R.layout.item_offer_subscription_product_onboard, parent, false);
                return new OfferProductOnBoardViewHolder(view);
            }
            case OfferViewItem.ITEM_SUBSCRIPTION_PRODUCT_TOPPRICE: {
                View view = layoutInflater.inflate(R.layout.item_offer_subscription_product_topprice, parent, false);
                return new OfferProductTopPriceViewHolder(view);
            }
            case OfferViewItem.ITEM_CREATE_ACCOUNT: {
                View view = layoutInflater.inflate(R.layout.item_offer_create_account, parent, false);
                return new OfferCreateAccountViewHolder(view);
            }
            case OfferViewItem.ITEM_FOOTER_LOGIN: {
                View view = layoutInflater.inflate(R.layout.item_offer_footer_login, parent, false);
                return new OfferFooterLoginItemViewHolder(view);
            }
            case OfferViewItem.ITEM_FOOTER: {
                View view = layoutInflater.inflate(R.layout.item_offer_footer_0521, parent, false);
                return new OfferFooterItemViewHolder(view);
            }
            case OfferViewItem.ITEM_LOGIN_RESTORE: {
                View view = layoutInflater.inflate(R.layout.item_offer_login_restore, parent, false);
                return new OfferFooterItemViewHolder(view);
            }
            case OfferViewItem.ITEM_FOOTER_SHORT: {
                View view = layoutInflater.inflate(R.layout.item_offer_footer_short, parent, false);
                return new OfferFooterItemViewHolder(view);
            }
            case OfferViewItem.ITEM_LOGO_IMAGE: {
                View view = layoutInflater.inflate(R.layout.item_offer_header_image_logo, parent, false);
                return new OfferHeaderImageHolder(view, glide);
            }
            case OfferViewItem.ITEM_CONTINUE_WITHOUT_SUBSCRIBING: {
                View view = layoutInflater.inflate(R.layout.item_offer_continue_without_subscribing, parent, false);
                return new OfferWithoutViewHolder(view);
            }
            case OfferViewItem.ITEM_MARKDOWN_WEBVIEW: {
                View view = layoutInflater.inflate(R.layout.item_offer_markdown_webview, parent, false);
                return new OfferMarkDownWebViewHolder(view);
            }
            case OfferViewItem.ITEM_MARKDOWN_TEXTVIEW: {
                View view = layoutInflater.inflate(R.layout.item_offer_markdown_textview, parent, false);
                return new OfferMarkDownTextViewHolder(view);
            }
            case OfferViewItem.ITEM_WEBVIEW: {
                View view = layoutInflater.inflate(R.layout.item_offer_webview, parent, false);
                return new OfferWebViewHolder(view);
            }

        }

        // Fallback for any view type without a case above: a plain divider row.
        View view = layoutInflater.inflate(R.layout.item_offer_divider, parent, false);
        return new OfferDividerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OfferViewItem item = getItem(position);
        switch (item.type) {

            case OfferViewItem.ITEM_TITLE_WITH_LOGO:
            case OfferViewItem.ITEM_TITLE:
            case OfferViewItem.ITEM_SUBTITLE:
            case OfferViewItem.ITEM_RESUBSCRIBE_HEADER: {
                ((OfferTitleViewHolder) holder).bind(item.title);
                break;
            }

            case OfferViewItem.ITEM_HEADER_LARGE_IMAGE:
            case OfferViewItem.ITEM_HEADER_MIDDLE_IMAGE: {
                // These header types need at least one entry in slideUrls, because the first slide
                // supplies the caption title and description. The image URL itself comes from
                // item.parameter, and an empty parameter falls back to the default middle image.
                String title = item.slideUrls.get(0).title;
                String desc = item.slideUrls.get(0).description;
                ((OfferHeaderImageHolder) holder).bind(item.parameter, R.drawable.offer_default_middle_sub_all_devices, title, desc);
                break;
            }

            case OfferViewItem.ITEM_HEADER_SLIDES: {
                ((OfferHeaderSlidesItemViewHolder) holder).bind(item.slideUrls);
                break;
            }

            case OfferViewItem.ITEM_BENEFIT:
            case OfferViewItem.ITEM_BENEFIT_CHECK: {
                ((OfferBenefitViewHolder) holder).bind(item.title);
                break;
            }

            case OfferViewItem.ITEM_CENTER_TEXT_SMALL:
            case OfferViewItem.ITEM_CENTER_TEXT_PARAGRAPH:
            case OfferViewItem.ITEM_CENTER_TEXT_MEDIUM:
            case OfferViewItem.ITEM_CENTER_TEXT_LARGE: {
                ((OfferCenterTextViewHolder) holder).bind(item.title);
                break;
            }

            case OfferViewItem.ITEM_CONTENT_HEADER_2: {
                ((OfferHeaderTextViewHolder) holder).bind(item.title);
                break;
            }

            case OfferViewItem.ITEM_TEXT_PARAGRAPH: {
                ((OfferHeaderTextViewHolder) holder).bind(item.title, item.parameter, item.badge);
                break;
            }

            case OfferViewItem.ITEM_CONTENT_REVIEW_HEADER:
            case OfferViewItem.ITEM_CONTENT_REVIEW_HEADER_2: {
                ((OfferReviewHeaderViewHolder) holder).bind(item.title, item.subtitle, item.badge, item.parameter);
                break;
            }
            case OfferViewItem.ITEM_CONTENT_REVIEW_ITEM: {
                ((OfferReviewItemViewHolder) holder).bind(item.title, item.rewardTitle);
                break;
            }

            case OfferViewItem.ITEM_SUBSCRIPTION_PRODUCT: {
                ((OfferProductViewHolder) holder).bind(item);
                break;
            }

            case OfferViewItem.ITEM_SUBSCRIPTION_PRODUCT_ONBOARD: {
                ((OfferProductOnBoardViewHolder) holder).bind(item);
                break;
            }

            case OfferViewItem.ITEM_SUBSCRIPTION_PRODUCT_TOPPRICE: {
                ((OfferProductTopPriceViewHolder) holder).bind(item);
                break;
            }

            case OfferViewItem.ITEM_CREATE_ACCOUNT: {
                ((OfferCreateAccountViewHolder) holder).bind(item.title);
                break;
            }

            case OfferViewItem.ITEM_FOOTER_LOGIN: {
                ((OfferFooterLoginItemViewHolder) holder).bind();
                break;
            }

            case OfferViewItem.ITEM_FOOTER:
            case OfferViewItem.ITEM_LOGIN_RESTORE: {
                ((OfferFooterItemViewHolder) holder).bind();
                break;
            }

            case OfferViewItem.ITEM_LOGO_IMAGE: {
                ((OfferHeaderImageHolder) holder).bind(item.parameter, R.drawable.resubscribe_image, null, null);
                break;
            }

            case OfferViewItem.ITEM_CONTINUE_WITHOUT_SUBSCRIBING: {
                ((OfferWithoutViewHolder) holder).bind(item.title);
                break;
            }

            case OfferViewItem.ITEM_MARKDOWN_WEBVIEW: {
                ((OfferMarkDownWebViewHolder) holder).bind(item.rawResource);
                break;
            }
            case OfferViewItem.ITEM_MARKDOWN_TEXTVIEW: {
                ((OfferMarkDownTextViewHolder) holder).bind(item.rawResource);
                break;
            }
            case OfferViewItem.ITEM_WEBVIEW: {
                ((OfferWebViewHolder) holder).bind(item.rawResource);
                break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        OfferViewItem item = getItem(position);
        return item.type;
    }

    /**
     * Inner adapter behind the horizontal slide pager. It shows either the image URLs supplied
     * with the offer or, when none are given, three bundled drawables; isDefault chooses between
     * the two.
     */
    public class HeaderSlideDataAdapter extends RecyclerView.Adapter<HeaderSlideDataAdapter.SlideViewHolder> {
        private final RequestManager mGlide;
        public class SlideViewHolder extends RecyclerView.ViewHolder {

            private final RequestManager mGlide;
            ImageView image;
            SlideViewHolder(View view, RequestManager glide) {
                super(view);
                this.mGlide = glide;
                image = view.findViewById(R.id.image);

                // Each slide is sized to nine tenths of the display width, overriding the width
                // from the item layout. For example, a 1080px display gives 972px.
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.width = DisplayUtil.getDisplaySize(itemView.getContext()).x * 9 / 10;
                itemView.setLayoutParams(layoutParams);
            }

            public void bind(int imageRes) {
                // Both bind overloads go through the outer adapter's loaders, which also set the
                // view's aspect ratio from the loaded bitmap.
                loadImageWithResourceId(image, mGlide, imageRes);
            }

            public void bind(String url) {
                loadImageWithUrl(image, mGlide, url);
            }

        }

        /**
         * Fallback slides used when no images are supplied; getItemCount then returns 3.
         */
        int[] slideDefaultIds = {R.drawable.offer_default_slide1, R.drawable.offer_default_slide2,
                R.drawable.offer_default_slide3};
        List<String> slideImages = new ArrayList<>();
        /**
         * Selects which list backs the adapter. onBindViewHolder and getItemCount both read it, so
         * they always agree on the source and its length.
         */
        private boolean isDefault = false;
        HeaderSlideDataAdapter(RequestManager glide) {
            mGlide = glide;
        }

        @NonNull
        @Override
        public SlideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slide, parent, false);
            return new SlideViewHolder(view, mGlide);
        }

        @Override
        public void onBindViewHolder(@NonNull SlideViewHolder holder, int position) {
            if (isDefault) {
                holder.bind(slideDefaultIds[position]);
            } else {
                holder.bind(slideImages.get(position));
            }

        }

        @Override
        public int getItemCount() {
            if (isDefault) {
                return slideDefaultIds.length;
            } else {
                return slideImages.size();
            }
        }

        public void setSlideImages(List<RawOfferParameters.RawImage> slideImages) {
            // Null and empty input both switch to the default drawables. In that case the previous
            // URL list is kept but not read while isDefault is set. Otherwise
            // PipaUtils.extractImages turns the raw images into the string list that bind reads.
            // notifyDataSetChanged then rebinds every slide, since the whole source may have
            // changed.
            isDefault = (slideImages == null || slideImages.isEmpty());
            if (!isDefault) {
                this.slideImages = PipaUtils.extractImages(slideImages);
            }
            notifyDataSetChanged();
        }
    }

    public class OfferHeaderSlidesItemViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        CirclePageIndicator indicator;
        /**
         * Each holder owns its own slide adapter and pager wiring, built once in the constructor;
         * bind only swaps the image source.
         */
        private final HeaderSlideDataAdapter slidesAdapter;
        OfferHeaderSlidesItemViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            indicator = itemView.findViewById(R.id.page_indicator);

            // The item animator is removed, so the full data-set changes from setSlideImages
            // redraw the slides without change animations.
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(null);

            slidesAdapter = new HeaderSlideDataAdapter(glide);
            // A one-row horizontal grid paired with a 1x1 GridPagerSnapHelper makes the list move
            // one slide per page.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(itemView.getContext(), 1, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(gridLayoutManager);

            recyclerView.setAdapter(slidesAdapter);

            GridPagerSnapHelper gridGalleryPagerSnapHelper = new GridPagerSnapHelper();
            gridGalleryPagerSnapHelper.setRow(1).setColumn(1);
            // The fling listener is cleared first, so the snap helper attaches to a RecyclerView
            // with no fling listener set.
            recyclerView.setOnFlingListener(null);

            gridGalleryPagerSnapHelper.attachToRecyclerView(recyclerView);

            // The indicator tracks the same RecyclerView and counts one column per page, matching
            // the snap helper's 1x1 grid.
            indicator.setRecyclerView(recyclerView);
            indicator.setPageColumn(1);

        }

        void bind(@Nullable List<RawOfferParameters.RawImage> images) {
            slidesAdapter.setSlideImages(images);
        }
    }

    public class OfferHeaderImageHolder extends RecyclerView.ViewHolder {
        RequestManager mGlide;
        ImageView image;
        TextView tvTitle;
        TextView tvDescription;
        OfferHeaderImageHolder(View itemView, RequestManager glide) {
            super(itemView);
            mGlide = glide;
            image = itemView.findViewById(R.id.image);
            tvTitle = itemView.findViewById(R.id.title);
            tvDescription = itemView.findViewById(R.id.description);
        }

        /**
         * An empty or null url loads the given drawable instead. Title and description views exist
         * only in some layouts, so each is null-checked. Each is first made visible and then
         * hidden again when its text is empty, so visibility left by an earlier bind does not
         * carry over.
         */
        void bind(@Nullable String url, int defaultImageRes, String title, String subTitle) {
            if (TextUtils.isEmpty(url)) {
                loadImageWithResourceId(image, mGlide, defaultImageRes);
            } else {
                loadImageWithUrl(image, mGlide, url);
            }
            if (tvTitle != null) {
                tvTitle.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(title))
                    tvTitle.setText(title);
                else
                    tvTitle.setVisibility(View.GONE);
            }
            if (tvDescription != null) {
                tvDescription.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(subTitle))
                    tvDescription.setText(subTitle);
                else
                    tvDescription.setVisibility(View.GONE);
            }

        }
    }

    public static class OfferTitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        public OfferTitleViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }

        public void bind(String content) {
            title.setText(content);
        }

        /**
         * Here size is an integer step: the new pixel size is the view's current pixel size times
         * (size + 17) / 17. For example, size "3" on 34px text gives 20 × 34 / 17 = 40px, and "-2"
         * gives 30px. The base is the size the view has at call time. A non-numeric size or an
         * unparsable color is caught and leaves that attribute unchanged.
         */
        public void bind(String content, String size, String color) {
            title.setText(content);
            if (!TextUtils.isEmpty(size)) {
                try {
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Integer.parseInt(size) + 17f) * title.getTextSize() / 17f);
                } catch (Exception ignored) {
                }
            }
            if (!TextUtils.isEmpty(color)) {
                try {
                    title.setTextColor(Color.parseColor(color));
                } catch (Exception ignored) {
                }
            }
        }
    }

    public class OfferCreateAccountViewHolder extends RecyclerView.ViewHolder  {
        MaterialButton createAccount;
        public OfferCreateAccountViewHolder(View itemView) {
            super(itemView);
            createAccount = itemView.findViewById(R.id.create_account);

        }

        /**
         * Blank text keeps the label from the layout. The click handler is reattached on each bind
         * and asks the listener to show sign-up.
         */
        void bind(String text) {
            if (!TextUtils.isEmpty(text)) {
                createAccount.setText(text);
            }
            createAccount.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (actionClickListener != null) {
                        actionClickListener.showSignUp();
                    }
                }
            });
        }
    }

    public class OfferFooterLoginItemViewHolder extends RecyclerView.ViewHolder {
        TextView logIn;
        OfferFooterLoginItemViewHolder(View itemView) {
            super(itemView);
            logIn = itemView.findViewById(R.id.login_here);
            // The login link is wired once here; its row has no per-item data.
            logIn.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (actionClickListener != null) {
                        actionClickListener.showLogin();
                    }
                }
            });
        }

        void bind() {
        }
    }

    public class OfferFooterItemViewHolder extends RecyclerView.ViewHolder {
        TextView privacyPolicy, termsOfServices, restorePurchase, logIn;
        /**
         * Shared by three footer layouts, each containing a different subset of these views. Every
         * lookup is therefore null-checked, and only the views that are present get handlers.
         */
        OfferFooterItemViewHolder(View itemView) {
            super(itemView);
            logIn = itemView.findViewById(R.id.log_in_here);
            if (logIn != null) {
                logIn.setOnClickListener(v -> {
                    if (actionClickListener != null) {
                        actionClickListener.showLogin();
                    }
                });
                // When the login view is present, its text is replaced with the styled string
                // resource.
                logIn.setText(R.string.offer_log_in_styled);
            }

            privacyPolicy = itemView.findViewById(R.id.privacy_policy);
            if (privacyPolicy != null) {
                // The null check on the listener gates this click, but the page is opened here
                // through WebViewActivity, using the privacy URL and title from string resources.
                privacyPolicy.setOnClickListener(v -> {
                    if (actionClickListener != null) {
                        // The privacy policy is a web page; 858113 is the copyright page.
                        WebViewActivity.startActivity(v.getContext(), v.getContext().getString(R.string.privacyUrl), "", v.getContext().getString(R.string.privacy_policy_title), null);
                    }
                });
            }

            termsOfServices = itemView.findViewById(R.id.terms_of_services);
            if (termsOfServices != null) {
                termsOfServices.setOnClickListener(v -> {
                    if (actionClickListener != null) {
                        // Terms of service go through the listener's showPage with a fixed page id
                        // and a fixed title string rather than a resource.
                        actionClickListener.showPage(890738L, "Conditions d’utilisation");
                    }
                });
            }

            restorePurchase = itemView.findViewById(R.id.restore_app_purchase);
            if (restorePurchase != null) {
                restorePurchase.setOnClickListener(v -> {
                    if (actionClickListener != null) {
                        // Restoring purchases is left entirely to the listener.
                        actionClickListener.showRestorePurchase();
                    }
                });
            }
        }

        void bind() {
        }
    }

    /**
     * Holder for the divider fallback; it has no fields and no bind.
     */
    public static class OfferDividerViewHolder extends RecyclerView.ViewHolder {
        public OfferDividerViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class OfferReviewHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView title, subTitle;
        AppCompatRatingBar starPoint;
        TextView ratingPoint;
        TextView ratingTotal;
        public OfferReviewHeaderViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            subTitle = itemView.findViewById(R.id.sub_title);
            starPoint = itemView.findViewById(R.id.star_point);
            ratingPoint = itemView.findViewById(R.id.rating_point);
            ratingTotal = itemView.findViewById(R.id.total_rating);

        }

        /**
         * Each argument is applied only when it is non-empty; an empty one leaves that view's
         * current text in place. point is shown as text unchanged and is also parsed as a float
         * for the rating bar, so "4.8" sets a rating of 4.8, while an unparsable value leaves the
         * stars as they were. count is shown with the word Ratings on a second line.
         */
        void bind(String titleText, String subtitleText, String point, String count) {
            if (!TextUtils.isEmpty(titleText)) {
                title.setText(titleText);
            }
            if (!TextUtils.isEmpty(subtitleText)) {
                if (subTitle != null)
                    subTitle.setText(subtitleText);
            }
            if (!TextUtils.isEmpty(point)) {
                ratingPoint.setText(point);
                try {
                    float rate = Float.parseFloat(point);
                    starPoint.setRating(rate);
                } catch (Exception ignored) {
                }
            }
            if (!TextUtils.isEmpty(count)) {
                ratingTotal.setText(count + "\nRatings");
            }
        }
    }

    /**
     * Variant that picks margins and text sizes once, from the screen width at construction time.
     * At or below SMALL_WIDTH it uses 36dp side margins, an 11sp title and a 17sp subtitle; wider
     * screens get 40dp margins, 13sp and 20sp.
     */
    public static class OfferReviewHeaderViewHolder2 extends OfferReviewHeaderViewHolder {
        private float widthInDp;

        public OfferReviewHeaderViewHolder2(View itemView) {
            super (itemView);
            View view = itemView;
            widthInDp = DisplayUtil.pxToDp(DisplayUtil.getScreenWidthInPx(itemView.getContext()));
            if (widthInDp <= SMALL_WIDTH) {
                // The cast works because inflating with the RecyclerView parent gives the item
                // view RecyclerView layout params, which are margin layout params.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                int padding = DisplayUtil.convertDpToPixel(36f);
                params.setMarginStart(padding);
                params.setMarginEnd(padding);
                view.setLayoutParams(params);

                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                if (subTitle != null)
                    subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            } else {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                int padding = DisplayUtil.convertDpToPixel(40f);
                params.setMarginStart(padding);
                params.setMarginEnd(padding);
                view.setLayoutParams(params);

                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                if (subTitle != null)
                    subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }
        }
    }

    public static class OfferReviewItemViewHolder extends RecyclerView.ViewHolder {
        TextView content, author;
        public OfferReviewItemViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.review_content);
            author = itemView.findViewById(R.id.review_author);
        }

        /**
         * Author and content are set only when non-empty; otherwise each view keeps its current
         * text.
         */
        void bind(String authorText, String contentText) {
            if (!TextUtils.isEmpty(authorText)) {
                author.setText(authorText);
            }
            if (!TextUtils.isEmpty(contentText)) {
                content.setText(contentText);
            }

        }
    }

    public class OfferReviewMoreViewHolder extends RecyclerView.ViewHolder {
        private final Button btnSeeMore;

        public OfferReviewMoreViewHolder(View itemView) {
            super(itemView);
            btnSeeMore = itemView.findViewById(R.id.btn_see_more);

            // The see-more click first records an event named subscription_review_more through
            // myEvent, then calls showMoreReview, which does nothing unless the listener overrides
            // it.
            btnSeeMore.setOnClickListener(view -> {
                myEvent.trackEvent("subscription_review_more");
                actionClickListener.showMoreReview();
            });
        }
    }

    public static class OfferCenterTextViewHolder extends RecyclerView.ViewHolder {
        TextView content;
        public OfferCenterTextViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.offer_center_text);
        }

        /**
         * Empty text returns before anything is set. After the text is set, uniform auto-sizing is
         * enabled, so the platform scales the text to the view's bounds.
         */
        void bind(String text) {
            if (TextUtils.isEmpty(text)) {
                return;
            }

            content.setText(text);
            TextViewCompat.setAutoSizeTextTypeWithDefaults(content, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        }
    }

    public static class OfferCenterTextLargeViewHolder extends OfferCenterTextViewHolder {
        private float widthInDp;
        public OfferCenterTextLargeViewHolder(View itemView) {
            super(itemView);
            widthInDp = DisplayUtil.pxToDp(DisplayUtil.getScreenWidthInPx(itemView.getContext()));

            // Sets 34dp text at construction; the inherited bind then enables uniform auto-sizing
            // after setting the text.
            content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34);
        }
    }

    public static class OfferBenefitViewHolder extends RecyclerView.ViewHolder {
        TextView content;
        public OfferBenefitViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.benefit_content);
        }

        /**
         * Benefit text is set as given, including null or empty values, unlike the center-text
         * holders, which skip empty text.
         */
        void bind(String benefit) {
            content.setText(benefit);
        }
    }

    public class OfferWithoutViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        OfferWithoutViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.continue_without_subscribing);

            // The whole row takes the click, not just the text. It calls
            // continueWithoutSubscribing, which does nothing unless the listener overrides it.
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (actionClickListener != null)
                        actionClickListener.continueWithoutSubscribing();
                }
            });
        }

        void bind(String text) {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            SpannableString content = new SpannableString(text);
            // The underline span runs from index 0 to the string's length, so the entire label is
            // underlined.
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            title.setText(content);
        }
    }

    /**
     * Full product row: a large button showing the price line or a custom label, a description
     * beneath it and an optional badge. Text, spacing and colors are all recomputed on each bind.
     */
    public class OfferProductViewHolder extends RecyclerView.ViewHolder {
        MaterialButton btnOffer;
        TextView highlightBadge;
        TextView description;
        private float widthInDp;

        OfferProductViewHolder(View itemView) {
            super(itemView);
            btnOffer = itemView.findViewById(R.id.offer_button);
            highlightBadge = itemView.findViewById(R.id.highlight_badge);
            description = itemView.findViewById(R.id.offer_description);

            // Screen width in dp is measured once per holder; later it drives the small-screen
            // margins, padding and text size in bind.
            widthInDp = DisplayUtil.pxToDp(DisplayUtil.getScreenWidthInPx(itemView.getContext()));
        }

        /**
         * Requires item.productDetails to be non-null. A null subscription offer list returns
         * before any view is changed.
         */
        public void bind(OfferViewItem item) {
            ProductDetails productDetails = item.productDetails;
            String oldProductId = item.oldProductId;
            // A non-empty buttonText replaces the computed price on the button; the computed price
            // wording then moves into the description.
            boolean useCustomTitle = !TextUtils.isEmpty(item.buttonText);

            List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
            if (offers == null) {
                return;
            }
            // Debug logging through FL records the product, the offer count and each offer's ids
            // and token. It does not affect what is displayed.
            FL.d(TAG, String.format("OfferProductViewHolder bind product %s -> %s with %d offer , %s", item.oldProductId, item.productId,
                    offers.size(), productDetails.getTitle()));
            btnOffer.setText(item.productId + " " + productDetails.getSubscriptionOfferDetails().size() + " offers");
            for (ProductDetails.SubscriptionOfferDetails offerItem : offers) {
                FL.d(TAG, String.format("%s, offerItem: price %d id: %s, baseId: %s, offerToken: %s",
                        productDetails.getProductId(), offerItem.getPricingPhases().getPricingPhaseList().size(),
                        offerItem.getOfferId(), offerItem.getBasePlanId(), offerItem.getOfferToken()));
            }

            ProductDetails.PricingPhase freeTrialPricingPhase = null;
            ProductDetails.PricingPhase introPricingPhase = null;
            ProductDetails.PricingPhase regularPricingPhase = null;
            // Collects one phase of each kind across all offers that pass the filter. The loop has
            // no break, so a later offer overwrites a phase found in an earlier one. For example,
            // with offers [trial+regular, regular only], the trial comes from the first offer and
            // the regular phase from the second. With onlyRegularPrice set, offers with more than
            // one phase are skipped.
            for ( ProductDetails.SubscriptionOfferDetails offerItem : offers ) {
                List<ProductDetails.PricingPhase> pricingPhaseList = offerItem.getPricingPhases().getPricingPhaseList();
                if (item.onlyRegularPrice && (pricingPhaseList.size() > 1)) {
                    continue;
                }
                FL.d(TAG, String.format("%s, offerItem id: %s, PricePhase:%d",
                        productDetails.getProductId(), offerItem.getOfferId(), pricingPhaseList.size()));

                for (ProductDetails.PricingPhase pricingPhase : pricingPhaseList ) {
                    FL.e(TAG, String.format("PricingPhase id: %s, %s price: %s, CyleCount: %d, RecMode %d ",
                            offerItem.getOfferId(), pricingPhase.getBillingPeriod(), pricingPhase.getFormattedPrice(),
                            pricingPhase.getBillingCycleCount(), pricingPhase.getRecurrenceMode()));

                    // A finite phase with a zero price is a free trial, and any other finite phase
                    // is the intro price; an infinite phase is the regular price. Other recurrence
                    // modes, such as non-recurring, match no case and are ignored.
                    switch (pricingPhase.getRecurrenceMode()) {
                        // cycle count = 1 -> intro price
                        // cycle count > 1 -> regular price has discount
                        case ProductDetails.RecurrenceMode.FINITE_RECURRING:
                            if (pricingPhase.getPriceAmountMicros() == 0) {
                                freeTrialPricingPhase = pricingPhase;
                            } else {
                                introPricingPhase = pricingPhase;
                            }
                            break;
                        case ProductDetails.RecurrenceMode.INFINITE_RECURRING:
                            regularPricingPhase = pricingPhase;
                            break;
                    }
                }
            }


            // Empty strings mark absent parts. The four-way branch below tests them with
            // equals(""), so they must stay empty strings, never null.
            String trial = "";
            String intro = "";
            String duration = "";

            if (freeTrialPricingPhase != null) {
                String billingPeriod = freeTrialPricingPhase.getBillingPeriod();
                if (!TextUtils.isEmpty(billingPeriod)) {
                    // trial stays empty when the billing period is missing or does not parse.
                    // Otherwise it becomes the free-trial string, filled with the period converted
                    // to days.
                    Period freeT = PeriodUtil.parse(billingPeriod);
                    if (freeT != null) {
                        trial = itemView.getResources().getString(R.string.offer_free_trial,
                                PeriodUtil.parseToDays(freeT));
                    }
                }
            }

            if (introPricingPhase != null) {
                intro = introPricingPhase.getFormattedPrice();
                Period introPink = PeriodUtil.parse(introPricingPhase.getBillingPeriod());
                if (introPink != null) {
                    // With one cycle, the intro covers a single period, and duration is that
                    // period formatted. With more cycles, the intro price is per unit, so it gets
                    // a "/unit" suffix, and duration comes from the period multiplied by the
                    // count; for example, a monthly intro over 3 cycles passes 3 to multiplyUnit.
                    // Zero or negative counts add nothing, so duration stays empty and the row is
                    // treated as having no intro.
                    int cycles = introPricingPhase.getBillingCycleCount();

                    if (cycles == 1) {
                        duration += PeriodUtil.format(mContext, introPink);
                    } else if (cycles > 1) {
                        intro += "/" + PeriodUtil.unit(mContext, introPink);
                        duration += PeriodUtil.unit(mContext, PeriodUtil.multiplyUnit(introPink, cycles));
                    }
                }
            }

            // Without an INFINITE_RECURRING phase in the offers that passed the filter, the row
            // shows only the interim label, and its button no longer buys the product it held
            // before.
            if (regularPricingPhase == null) {
                description.setVisibility(View.GONE);
                btnOffer.setOnClickListener(null);
                return;
            }
            // unit is "/" followed by the localized unit of the regular period, or "/???" when
            // that period does not parse.
            String regular = regularPricingPhase.getFormattedPrice();
            Period regularP = PeriodUtil.parse(regularPricingPhase.getBillingPeriod());
            String unit = "/" + ((regularP != null) ? PeriodUtil.unit(mContext, regularP) : "???");
            description.setVisibility(View.VISIBLE);

            String title;

            // Set to 1 or 2 by each branch below; a value of 2 gives the button the smaller top
            // margin.
            int lineCount;

            // No trial and no intro. The button gets the regular price from Utils.getOfferPrice,
            // or the custom label, in bold at 1.2x size. With a custom label the description
            // states the regular price; otherwise it shows rewardTitle or is hidden. lineCount is
            // 1 for two-line items and 2 otherwise.
            if (trial.equals("") && duration.equals("")) {
                lineCount = (item.isTwoLine()) ? 1 : 2;
                String price;
                if (useCustomTitle) {
                    price = item.buttonText;
                } else {
                    price = Utils.getOfferPrice(itemView, regular, unit,
                            regularPricingPhase.getPriceAmountMicros());
                }
                SpannableString span1 = new SpannableString(price);
                span1.setSpan(new StyleSpan(Typeface.BOLD), 0, price.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                span1.setSpan(new RelativeSizeSpan(1.2f), 0, price.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                btnOffer.setText(span1);

                if (useCustomTitle) {
                    String target = itemView.getResources().getString(R.string.offer_price, regular, unit);
                    if (!TextUtils.isEmpty(item.rewardTitle)) {
                        target += "\n" + item.rewardTitle;
                    }
                    description.setText(target);
                } else {
                    if (!TextUtils.isEmpty(item.rewardTitle)) {
                        description.setText(item.rewardTitle);
                    } else {
                        description.setVisibility(View.GONE);
                    }
                }
            }

            else if (trial.equals("")) {
                // Intro but no trial. Two-line items and custom labels put a single line on the
                // button, the label or the intro price, with the regular-price wording and any
                // rewardTitle in the description. Otherwise the button holds two lines, with the
                // intro price first and the regular description second.
                if (item.isTwoLine() || useCustomTitle) {
                    lineCount = 1;
                    String price;
                    if (useCustomTitle) {
                        price = item.buttonText;
                    } else {
                        price = Utils.getOfferPriceIntro(itemView, duration, intro, regular);
                    }
                    SpannableString span1 = new SpannableString(price);
                    span1.setSpan(new StyleSpan(Typeface.BOLD), 0, price.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    span1.setSpan(new RelativeSizeSpan(1.2f), 0, price.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    btnOffer.setText(span1);
                    if (useCustomTitle) {
                        String target = itemView.getResources().getString(R.string.offer_price_intro_regular, duration, intro, regular, unit);
                        if (!TextUtils.isEmpty(item.rewardTitle)) {
                            target += "\n" + item.rewardTitle;
                        }
                        description.setText(target);
                    } else {
                        title = Utils.getOfferDescription(itemView, regular, unit);
                        if (!TextUtils.isEmpty(item.rewardTitle)) {
                            title += "\n" + item.rewardTitle;
                        }
                        description.setText(title);
                    }

                    description.setVisibility(View.VISIBLE);
                }

                else {
                    // The spans cover only price.length(), so only the first line of the two-line
                    // button text is bold and enlarged.
                    lineCount = 2;
                    String price = Utils.getOfferPriceIntro(itemView, duration, intro, regular);
                    title = price + "\n" + Utils.getOfferDescription(itemView, regular, unit);
                    SpannableString span1 = new SpannableString(title);
                    span1.setSpan(new StyleSpan(Typeface.BOLD), 0,  price.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    span1.setSpan(new RelativeSizeSpan(1.2f), 0,  price.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    btnOffer.setText(span1);
                    if (!TextUtils.isEmpty(item.rewardTitle)) {
                        description.setText(item.rewardTitle);
                    } else {
                        description.setVisibility(View.GONE);
                    }

                }
            }

            else if (!duration.equals("")) {
                // Trial and intro both present. The button shows the trial text or the custom
                // label. The description uses the format that includes the trial only for a custom
                // label, since otherwise the trial already appears on the button.
                if (item.isTwoLine() || useCustomTitle) {
                    lineCount = 1;
                    String price;
                    if (useCustomTitle) {
                        price = item.buttonText;
                    } else {
                        price = trial;
                    }
                    SpannableString span1 = new SpannableString(price);
                    span1.setSpan(new StyleSpan(Typeface.BOLD), 0, price.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    span1.setSpan(new RelativeSizeSpan(1.2f), 0, price.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    btnOffer.setText(span1);
                    String target;
                    if (useCustomTitle) {
                        target = itemView.getResources().getString(R.string.offer_price_trial_intro_regular, trial, duration, intro, regular, unit);
                    } else {
                        target = itemView.getResources().getString(R.string.offer_price_trial_intro_regular_2, duration, intro, regular, unit);
                    }
                    if (!TextUtils.isEmpty(item.rewardTitle)) {
                        target += "\n" + item.rewardTitle;
                    }
                    description.setText(target);
                    description.setVisibility(View.VISIBLE);
                } else {
                    lineCount = 2;
                    // Two-line button: the trial on the first line, bold and enlarged, then the
                    // intro and regular wording in normal style.
                    title = trial + "\n" + itemView.getResources().getString(R.string.offer_price_trial_intro_regular_2, duration, intro, regular, unit);
                    SpannableString span1 = new SpannableString(title);
                    span1.setSpan(new StyleSpan(Typeface.BOLD), 0,  trial.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    span1.setSpan(new RelativeSizeSpan(1.2f), 0,  trial.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    btnOffer.setText(span1);
                    if (!TextUtils.isEmpty(item.rewardTitle)) {
                        description.setText(item.rewardTitle);
                    } else {
                        description.setVisibility(View.GONE);
                    }
                }
            }
            else {
                // Trial only, no intro. The layout rules are the same as above, with the
                // regular-price description in place of the intro wording.
                if (item.isTwoLine() || useCustomTitle) {
                    lineCount = 1;
                    String price;
                    if (useCustomTitle) {
                        price = item.buttonText;
                    } else {
                        price = trial;
                    }
                    SpannableString span1 = new SpannableString(price);
                    span1.setSpan(new StyleSpan(Typeface.BOLD), 0, price.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    span1.setSpan(new RelativeSizeSpan(1.2f), 0, price.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    btnOffer.setText(span1);
                    String target;
                    if (useCustomTitle) {
                        target = itemView.getResources().getString(R.string.offer_price_trial_regular, trial, regular, unit);

                    } else {
                        target = Utils.getOfferDescription(itemView, regular, unit);
                    }
                    if (!TextUtils.isEmpty(item.rewardTitle)) {
                        target += "\n" + item.rewardTitle;
                    }
                    description.setText(target);
                    description.setVisibility(View.VISIBLE);
                } else {
                    lineCount = 2;
                    title = trial + "\n" + Utils.getOfferDescription(itemView, regular, unit);
                    SpannableString span1 = new SpannableString(title);
                    span1.setSpan(new StyleSpan(Typeface.BOLD), 0,  trial.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    span1.setSpan(new RelativeSizeSpan(1.2f), 0,  trial.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    btnOffer.setText(span1);
                    if (!TextUtils.isEmpty(item.rewardTitle)) {
                        description.setText(item.rewardTitle);
                    } else {
                        description.setVisibility(View.GONE);
                    }
                }
            }

            // The cast requires the button's parent to be a ConstraintLayout. Margins depend on
            // width and lineCount: on a 400dp screen a one-line button gets 40dp sides and a 16dp
            // top margin (8dp doubled), and a two-line button an 8dp top. At or below 360dp the
            // values are 36dp sides and a 12dp or 6dp top.
            ConstraintLayout.LayoutParams btnOfferParams = (ConstraintLayout.LayoutParams) btnOffer.getLayoutParams();
            int marginVertical = DisplayUtil.convertDpToPixel(8f);
            if (widthInDp <= SMALL_WIDTH) {
                marginVertical = DisplayUtil.convertDpToPixel(6f);
            }
            int marginHorizontal = DisplayUtil.convertDpToPixel(((widthInDp <= SMALL_WIDTH) ? 36 : 40));
            if (lineCount == 2) {
                btnOfferParams.setMargins(marginHorizontal, marginVertical, marginHorizontal, 0);
            } else {
                btnOfferParams.setMargins(marginHorizontal, marginVertical * 2, marginHorizontal, 0);
            }

            // Small screens also reduce vertical padding from 20dp to 16dp and text from 14sp to
            // 12sp. Left and right padding keep their current values.
            int buttonPadding = DisplayUtil.convertDpToPixel(20f);
            if (widthInDp <= SMALL_WIDTH) {
                buttonPadding = DisplayUtil.convertDpToPixel(16f);
                btnOffer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            } else {
                btnOffer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            btnOffer.setPadding(btnOffer.getPaddingLeft(), buttonPadding, btnOffer.getPaddingRight(), buttonPadding);
            btnOffer.setLayoutParams(btnOfferParams);

            Resources resources = itemView.getResources();
            int mainButtonColor = resources.getColor(R.color.subscription_plans_color_blue);
            int secButtonColor = resources.getColor(R.color.white);

            // A non-empty item.parameter marks the main plan: blue fill with white text. Otherwise
            // the button gets a white fill with blue text. The explicit color fields below are
            // applied afterwards, so they take precedence over this scheme.
            if (!TextUtils.isEmpty(item.parameter)) {
                // main
                ViewCompat.setBackgroundTintList(btnOffer, ColorStateList.valueOf(mainButtonColor));
                btnOffer.setTextColor(secButtonColor);
            } else {
                // second
                ViewCompat.setBackgroundTintList(btnOffer, ColorStateList.valueOf(secButtonColor));
                btnOffer.setTextColor(mainButtonColor);
            }

            // Color strings go through Color.parseColor, for example "#FF8800". An unparsable
            // string throws, is caught, and leaves the scheme color in place.
            if (!TextUtils.isEmpty(item.buttonTextColor)) {
                try {
                    btnOffer.setTextColor(Color.parseColor(item.buttonTextColor));
                } catch (Exception ignored) {
                }
            }

            if (!TextUtils.isEmpty(item.buttonBgColor)) {
                try {
                    ColorStateList cl = ColorStateList.valueOf(Color.parseColor(item.buttonBgColor));
                    ViewCompat.setBackgroundTintList(btnOffer, cl);
                    // In this holder the custom background color is also applied to the button's
                    // stroke.
                    btnOffer.setStrokeColor(cl);
                } catch (Exception ignored) {
                }
            }
            if (!TextUtils.isEmpty(item.badge)) {
                highlightBadge.setVisibility(View.VISIBLE);
                // Line breaks are removed so the badge text stays on one line.
                highlightBadge.setText(item.badge.replace("\n", ""));
            } else {
                highlightBadge.setVisibility(View.GONE);
            }

            // Purchase clicks here pass a null offer token and the annual_offer label, while the
            // other two product holders pass a token from the chosen offer and monthly_offer.
            btnOffer.setOnClickListener(v -> {
                if (actionClickListener != null) {
                    actionClickListener.offerButtonClick(productDetails,
                            null, oldProductId, "annual_offer");
                }
            });

        }
    }

    /**
     * Compact product row: a title above a one-line button. Its price text is built from the first
     * offer that passes the filter, unless the item supplies its own title.
     */
    public class OfferProductOnBoardViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView highlightBadge;

        MaterialButton button;

        OfferProductOnBoardViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.title);
            button = itemView.findViewById(R.id.offer_button);
            highlightBadge = itemView.findViewById(R.id.highlight_badge);
        }

        /**
         * Requires item.productDetails to be non-null; a null offer list returns early and leaves
         * the row unchanged.
         */
        public void bind(OfferViewItem item) {
            ProductDetails productDetails = item.productDetails;
            String oldProductId = item.oldProductId;
            List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
            if (offers == null) {
                return;
            }
            FL.d(TAG, String.format("OfferProductOnBoardViewHolder bind product %s -> %s with %d offer , %s", item.oldProductId, item.productId,
                    offers.size(), productDetails.getTitle()));

            String offerToken = null;
            ProductDetails.PricingPhase freeTrialPricingPhase = null;
            ProductDetails.PricingPhase introPricingPhase = null;
            ProductDetails.PricingPhase regularPricingPhase = null;
            for ( ProductDetails.SubscriptionOfferDetails offerItem : offers ) {
                List<ProductDetails.PricingPhase> pricingPhaseList = offerItem.getPricingPhases().getPricingPhaseList();
                if (item.onlyRegularPrice && (pricingPhaseList.size() > 1)) {
                    continue;
                }

                // The token of the first offer that passes the filter is kept for the purchase
                // click, whatever phases that offer has. If no offer passes, the token stays null.
                offerToken = offerItem.getOfferToken();
                for (ProductDetails.PricingPhase pricingPhase : pricingPhaseList ) {
                    switch (pricingPhase.getRecurrenceMode()) {
                        // cycle count = 1 -> intro price
                        // cycle count > 1 -> regular price has discount
                        case ProductDetails.RecurrenceMode.FINITE_RECURRING:
                            if (pricingPhase.getPriceAmountMicros() == 0) {
                                freeTrialPricingPhase = pricingPhase;
                            } else {
                                introPricingPhase = pricingPhase;
                            }
                            break;
                        case ProductDetails.RecurrenceMode.INFINITE_RECURRING:
                            regularPricingPhase = pricingPhase;
                            break;
                    }
                }

                // only the first offer that passes the filter is used
                break;
            }

            String title;

            // A non-empty item.title skips all price wording. Otherwise the same trial, intro and
            // regular pieces as in OfferProductViewHolder are built, here from the single chosen
            // offer.
            if (!TextUtils.isEmpty(item.title)) {
                title = item.title;
            } else {
                String trial = "";
                String intro = "";
                String duration = "";

                if (freeTrialPricingPhase != null) {
                    String billingPeriod = freeTrialPricingPhase.getBillingPeriod();
                    if (!TextUtils.isEmpty(billingPeriod)) {
                        Period freeT = PeriodUtil.parse(billingPeriod);
                        if (freeT != null) {
                            trial = itemView.getResources().getString(R.string.offer_free_trial,
                                    PeriodUtil.parseToDays(freeT));
                        }
                    }
                }

                if (introPricingPhase != null) {
                    intro = introPricingPhase.getFormattedPrice();
                    Period introPink = PeriodUtil.parse(introPricingPhase.getBillingPeriod());
                    if (introPink != null) {
                        int cycles = introPricingPhase.getBillingCycleCount();
                        if (cycles == 1) {
                            duration += PeriodUtil.format(mContext, introPink);
                        } else if (cycles > 1) {
                            intro += "/" + PeriodUtil.unit(mContext, introPink);
                            duration += PeriodUtil.unit(mContext, PeriodUtil.multiplyUnit(introPink, cycles));
                        }
                    }
                }

                // This path reads the regular phase without a null check, so it depends on the
                // chosen offer having an infinite-recurring phase.
                String regular = regularPricingPhase.getFormattedPrice();
                Period regularP = PeriodUtil.parse(regularPricingPhase.getBillingPeriod());
                String unit = "/" + ((regularP != null) ? PeriodUtil.unit(mContext, regularP) : "???");

                // The four cases mirror OfferProductViewHolder but produce a single string for the
                // title view, joining the pieces with a space. The trial-plus-intro case uses the
                // format that includes the trial text.
                if (trial.equals("") && duration.equals("")) {
                    title = itemView.getResources().getString(R.string.offer_price, regular, unit);
                }

                else if (trial.equals("")) {
                    String price = Utils.getOfferPriceIntro(itemView, duration, intro, regular);
                    title = price + " " + Utils.getOfferDescription(itemView, regular, unit);
                }

                else if (!duration.equals("")) {
                    title = itemView.getResources().getString(R.string.offer_price_trial_intro_regular,
                            trial, duration, intro, regular, unit);
                }

                else {
                    title = trial + " " + Utils.getOfferDescription(itemView, regular, unit);
                }
            }

            // A rewardTitle, when present, goes on its own line under the title.
            if (TextUtils.isEmpty(item.rewardTitle)) {
                tvTitle.setText(title);
            } else {
                tvTitle.setText(title + "\n" + item.rewardTitle);
            }

            // Copied into an effectively final local so the click lambda can capture it.
            String finalOfferToken = offerToken;

            if (!TextUtils.isEmpty(item.buttonText)) {
                button.setText(item.buttonText);
            }

            // The button is held to one line. Without buttonText it keeps the label from its
            // layout or from an earlier bind.
            button.setLines(1);
            button.setOnClickListener(v -> {
                if (actionClickListener != null) {
                    actionClickListener.offerButtonClick(productDetails,
                            finalOfferToken, oldProductId, "monthly_offer");
                }
            });

            if (!TextUtils.isEmpty(item.buttonTextColor)) {
                try {
                    button.setTextColor(Color.parseColor(item.buttonTextColor));
                } catch (Exception ignored) {
                }
            }

            // Unlike OfferProductViewHolder, the custom background here sets only the tint, not
            // the stroke.
            if (!TextUtils.isEmpty(item.buttonBgColor)) {
                try {
                    ColorStateList cl = ColorStateList.valueOf(Color.parseColor(item.buttonBgColor));
                    ViewCompat.setBackgroundTintList(button, cl);
                } catch (Exception ignored) {
                }
            }

            // The badge view is optional in this layout, so it is null-checked before use.
            if (highlightBadge != null) {
                if (!TextUtils.isEmpty(item.badge)) {
                highlightBadge.setVisibility(View.VISIBLE);
                highlightBadge.setText(item.badge.replace("\n", ""));
            } else {
                highlightBadge.setVisibility(View.GONE);
            }
            }


        }
    }

    /**
     * Product row with a price title above a one-line button; like the on-board holder, it reads
     * only the first offer that passes the filter.
     */
    public class OfferProductTopPriceViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView highlightBadge;

        MaterialButton btnOffer;

        OfferProductTopPriceViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            btnOffer = itemView.findViewById(R.id.offer_button);
            highlightBadge = itemView.findViewById(R.id.highlight_badge);
        }

        public void bind(OfferViewItem item) {
            ProductDetails productDetails = item.productDetails;
            String oldProductId = item.oldProductId;

            // As in the other product holders, a null offer list leaves the row as it was.
            List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
            if (offers == null) {
                return;
            }

            FL.d(TAG, String.format("OfferProductTopPriceViewHolder bind product %s -> %s with %d offer , %s", item.oldProductId, item.productId,
                    productDetails.getSubscriptionOfferDetails().size(), productDetails.getTitle()));
            // The button first shows the product id and offer count. A non-empty buttonText
            // replaces this further down; otherwise this label remains.
            btnOffer.setText(item.productId + " " + productDetails.getSubscriptionOfferDetails().size() + " offers");

            String offerToken = null;

            ProductDetails.PricingPhase freeTrialPricingPhase = null;
            ProductDetails.PricingPhase introPricingPhase = null;
            ProductDetails.PricingPhase regularPricingPhase = null;
            // The filter matches the other holders: with onlyRegularPrice, multi-phase offers are
            // skipped, and the break stops at the first offer that passes.
            for ( ProductDetails.SubscriptionOfferDetails offerItem : offers ) {
                List<ProductDetails.PricingPhase> pricingPhaseList = offerItem.getPricingPhases().getPricingPhaseList();
                if (item.onlyRegularPrice && (pricingPhaseList.size() > 1)) {
                    continue;
                }

                FL.d(TAG, String.format("offerItem: %s, offer: %s, baseId: %s", productDetails.getProductId(),
                        offerItem.getOfferId(), offerItem.getBasePlanId()));
                for (ProductDetails.PricingPhase pricingPhase : pricingPhaseList ) {
                    switch (pricingPhase.getRecurrenceMode()) {
                        // cycle count = 1 -> intro price
                        // cycle count > 1 -> regular price has discount
                        case ProductDetails.RecurrenceMode.FINITE_RECURRING:
                            if (pricingPhase.getPriceAmountMicros() == 0) {
                                freeTrialPricingPhase = pricingPhase;
                            } else {
                                introPricingPhase = pricingPhase;
                            }
                            // The offer token is taken only when a finite phase is seen, so an
                            // offer with only a regular phase leaves it null for the purchase
                            // click.
                            offerToken =offerItem.getOfferToken();
                            break;
                        case ProductDetails.RecurrenceMode.INFINITE_RECURRING:
                            regularPricingPhase = pricingPhase;
                            break;
                    }
                }

                // only the first offer that passes the filter is used
                break;
            }

            String title;
            if (!TextUtils.isEmpty(item.title)) {
                title = item.title;
            } else {
                // trial first holds the raw billing period string. It is then replaced by the
                // formatted free-trial text, or emptied when the period does not parse.
                String trial = (freeTrialPricingPhase == null) ? "" : freeTrialPricingPhase.getBillingPeriod();
                String intro = "";
                String duration = "";

                if (!TextUtils.isEmpty(trial)) {
                    Period freeT = PeriodUtil.parse(trial);
                    if (freeT != null) {
                        trial = itemView.getResources().getString(R.string.offer_free_trial,
                                PeriodUtil.parseToDays(freeT));
                    } else {
                        trial = "";
                    }
                }

                if (introPricingPhase != null) {
                    intro = introPricingPhase.getFormattedPrice();
                    Period introPink = PeriodUtil.parse(introPricingPhase.getBillingPeriod());
                    int cycles = introPricingPhase.getBillingCycleCount();

                    // Same cycle rule as in OfferProductViewHolder: one cycle formats the period,
                    // while more cycles add a per-unit suffix and a multiplied duration.
                    if (cycles == 1) {
                        duration += PeriodUtil.format(mContext, introPink);
                    } else if (cycles > 1) {
                        intro += "/" + PeriodUtil.unit(mContext, introPink);
                        duration += PeriodUtil.unit(mContext, PeriodUtil.multiplyUnit(introPink, cycles));
                    }
                }

                String regular = regularPricingPhase.getFormattedPrice();
                Period regularP = PeriodUtil.parse(regularPricingPhase.getBillingPeriod());
                String unit = "/" + ((regularP != null) ? PeriodUtil.unit(mContext, regularP) : "???");


                // When trial and intro are both present, the trial goes on its own line, followed
                // by the intro-regular format without trial text; the other combinations join with
                // a space.
                if (trial.equals("") && duration.equals("")) {
                    title = itemView.getResources().getString(R.string.offer_price, regular, unit);
                }

                else if (trial.equals("")) {
                    String price = Utils.getOfferPriceIntro(itemView, duration, intro, regular);
                    title = price + " " + Utils.getOfferDescription(itemView, regular, unit);
                } else if (duration.equals("")) {
                    title = trial + " " + Utils.getOfferDescription(itemView, regular, unit);
                } else {
                    title = trial + "\n" + itemView.getResources().getString(R.string.offer_price_intro_regular_2,
                            duration, intro, regular, unit);
                }
            }


            // A rewardTitle is appended on a new line; this.title is the view, while the local
            // title is the computed text.
            if (TextUtils.isEmpty(item.rewardTitle)) {
                this.title.setText(title);
            } else {
                this.title.setText(title + "\n" + item.rewardTitle);
            }

            String finalOfferToken = offerToken;
            btnOffer.setLines(1);
            btnOffer.setOnClickListener(v -> {
                if (actionClickListener != null) {
                    actionClickListener.offerButtonClick(productDetails,
                            finalOfferToken, oldProductId, "monthly_offer");
                }
            });

            if (!TextUtils.isEmpty(item.buttonText)) {
                btnOffer.setText(item.buttonText);
            }

            if (!TextUtils.isEmpty(item.buttonTextColor)) {
                try {
                    btnOffer.setTextColor(Color.parseColor(item.buttonTextColor));
                } catch (Exception ignored) {
                }
            }

            if (!TextUtils.isEmpty(item.buttonBgColor)) {
                try {
                    ColorStateList cl = ColorStateList.valueOf(Color.parseColor(item.buttonBgColor));
                    ViewCompat.setBackgroundTintList(btnOffer, cl);
                } catch (Exception ignored) {
                }
            }

            if (highlightBadge != null) {
                if (!TextUtils.isEmpty(item.badge)) {
                    highlightBadge.setVisibility(View.VISIBLE);
                    highlightBadge.setText(item.badge.replace("\n", ""));
                } else {
                    highlightBadge.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Callbacks from row clicks to the host screen. continueWithoutSubscribing and showMoreReview
     * default to doing nothing, so implementers need to supply only the others.
     */
    public interface ActionClickListener {
        /**
         * offerToken may be null; for example, OfferProductViewHolder passes null. planType is the
         * label given by the product holder, either annual_offer or monthly_offer.
         */
        void offerButtonClick(ProductDetails productDetails, String offerToken,
                              String oldProductId, String planType);

        void showLogin();

        default void continueWithoutSubscribing() {};

        void showPage(long id, String title);

        default void showMoreReview() {};

        void showRestorePurchase();

        void showSignUp();
    }

    /**
     * The url is stored as the view's tag before the request. When the bitmap arrives, it is
     * applied only if the tag still equals this url, so a holder rebound to another image ignores
     * the late result. The target is a CustomTarget rather than the view, so this tag check is
     * what keeps each result paired with its view.
     */
    public void loadImageWithUrl(ImageView image, RequestManager glide, String url) {
        image.setTag(url);
        glide.asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        if (Objects.equals(url, image.getTag())) {
                            setImageRatio(image, bitmap);
                        }
                    }

                    // Left empty: clearing the load does not change the view.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    public void loadImageWithResourceId(ImageView image, RequestManager glide, int resourceId) {
        // Same pattern, keyed on the resource id. The tag holds a boxed Integer, and
        // Objects.equals compares it with the boxed resourceId by value.
        image.setTag(resourceId);
        glide.asBitmap()
                .load(resourceId)
                .into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        if (Objects.equals(resourceId, image.getTag())) {
                            setImageRatio(image, bitmap);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * Sets the ConstraintLayout dimension ratio to the bitmap's width:height; for example, a
     * 1200×600 bitmap gives "1200:600", letting the layout size the view to the bitmap's
     * proportions. The cast requires the ImageView's parent to be a ConstraintLayout.
     */
    public void setImageRatio(ImageView image, Bitmap bitmap) {
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) image.getLayoutParams();
        layoutParams.dimensionRatio = imageWidth + ":" + imageHeight;
        image.setLayoutParams(layoutParams);
        image.setImageBitmap(bitmap);
    }

    public static class OfferWebViewHolder extends RecyclerView.ViewHolder {
        WebView webView;
        OfferWebViewHolder(View itemView) {
            super(itemView);
            webView = itemView.findViewById(R.id.webView);

            // Settings are applied once per holder: no scroll bars, default caching, a user agent
            // from Utils (any exception keeps the default), automatic image loading, file access,
            // windows opened by script, media playback without a user gesture, and DOM storage.
            webView.setWebChromeClient(new WebChromeClient());
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            // overwrite user agent
            try {
                webView.getSettings().setUserAgentString(Utils.getLocalUserAgent(itemView.getContext()));
            } catch (Exception ignored) {
            }
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            webView.getSettings().setDomStorageEnabled(true);
            webView.requestFocus(View.FOCUS_DOWN);

        }

        /**
         * A non-empty url is loaded directly when it is an http or https URL and is otherwise read
         * as an asset path; a null asset result loads nothing. An empty url renders
         * rawResource.content as HTML with no base URL.
         */
        void bind(RawOfferParameters.RawOfferResource rawResource) {

            if (!TextUtils.isEmpty(rawResource.url)) {
                FL.d(TAG, "load web from url: " + rawResource.url);
                if (URLUtil.isNetworkUrl(rawResource.url)) {
                    webView.loadUrl(rawResource.url);
                } else {
                    String htmlString = Utils.loadAssetTextAsString(itemView.getContext(), rawResource.url);
                    if (htmlString != null) {
                        webView.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null);
                    }
                }
            } else {
                webView.loadDataWithBaseURL(null, rawResource.content, "text/html", "utf-8", null);
            }

        }
    }

    public static class OfferMarkDownWebViewHolder extends RecyclerView.ViewHolder {
        MarkdownView markdownView;
        OfferMarkDownWebViewHolder(View itemView) {
            super(itemView);
            markdownView = itemView.findViewById(R.id.markdownView);

            // Same WebView settings as OfferWebViewHolder, applied to the markdown view, apart
            // from the user agent.
            markdownView.setWebChromeClient(new WebChromeClient());
            markdownView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            markdownView.setVerticalScrollBarEnabled(false);
            markdownView.setHorizontalScrollBarEnabled(false);
            markdownView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            markdownView.getSettings().setLoadsImagesAutomatically(true);
            markdownView.getSettings().setAllowFileAccess(true);
            markdownView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            markdownView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            markdownView.getSettings().setDomStorageEnabled(true);
            markdownView.requestFocus(View.FOCUS_DOWN);

        }

        /**
         * Same url rules as OfferWebViewHolder. Network URLs go to loadMarkdownFile, and asset
         * text or inline content goes to loadMarkdown.
         */
        void bind(RawOfferParameters.RawOfferResource rawResource) {

            if (!TextUtils.isEmpty(rawResource.url)) {
                FL.d(TAG, "load markdown from url: " + rawResource.url);
                if (URLUtil.isNetworkUrl(rawResource.url)) {
                    markdownView.loadMarkdownFile(rawResource.url);
                } else {
                    String markdownString = Utils.loadAssetTextAsString(itemView.getContext(), rawResource.url);
                    markdownView.loadMarkdown(markdownString);
                }
            } else {
                markdownView.loadMarkdown(rawResource.content);
            }

        }
    }

    public static class OfferMarkDownTextViewHolder extends RecyclerView.ViewHolder {
        TextView markdownView;

        OfferMarkDownTextViewHolder(View itemView) {
            super(itemView);
            markdownView = itemView.findViewById(R.id.markdownView);

        }

        /**
         * A new Markwon instance with only the core plugin is built on every bind. A url whose
         * scheme is not https, such as an asset path with no scheme, is read from assets and
         * rendered. An https url renders nothing and leaves the previous text. An empty url
         * renders rawResource.content.
         */
        void bind(RawOfferParameters.RawOfferResource rawResource) {
            final Markwon markwon = Markwon.builder(itemView.getContext())
                    .usePlugin(CorePlugin.create())
                    .build();

            if (!TextUtils.isEmpty(rawResource.url)) {
                Uri uri = Uri.parse(rawResource.url);
                String scheme = uri.getScheme();
                if (!Objects.equals(scheme, "https")) {
                    String markdownString = Utils.loadAssetTextAsString(itemView.getContext(), rawResource.url);
                    markwon.setMarkdown(markdownView, markdownString);
                }
            } else {
                markwon.setMarkdown(markdownView, rawResource.content);
            }
        }
    }
    public static class OfferHeaderTextViewHolder extends RecyclerView.ViewHolder {
        TextView content;
        public OfferHeaderTextViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.offer_header_text);
        }

        /**
         * Empty text returns early, leaving the view's current text in place.
         */
        void bind(String text) {
            if (TextUtils.isEmpty(text)) {
                return;
            }

            content.setText(text);
        }

        /**
         * Same relative size step and color handling as the three-argument bind of
         * OfferTitleViewHolder, but empty text returns before size and color are applied.
         */
        void bind(String text, String size, String color) {
            if (TextUtils.isEmpty(text)) {
                return;
            }

            content.setText(text);
            if (!TextUtils.isEmpty(size)) {
                try {
                    content.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Integer.parseInt(size) + 17f) * content.getTextSize() / 17f);
                } catch (Exception ignored) {
                }
            }
            if (!TextUtils.isEmpty(color)) {
                try {
                    content.setTextColor(Color.parseColor(color));
                } catch (Exception ignored) {
                }
            }


        }
    }
}
