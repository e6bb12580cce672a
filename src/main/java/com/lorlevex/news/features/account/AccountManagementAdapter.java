/*
 * Shows the rows of an account and settings screen in a RecyclerView. Each item's getViewType()
 * picks the layout and holder class, and onBindViewHolder casts the item to the type that holder
 * expects. Holders pass user actions out through the ClickListener given at construction. The
 * autoplay, theme, screen-off, article-autoplay and cookie rows read their state from SharedPrefs
 * on every bind, and the switch rows write changes straight back to it. The ClickListener and
 * SharedPrefs are held for the adapter's lifetime and used by every inner holder class.
 */
package com.lorlevex.news.features.account;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.lorlevex.R;
import com.lorlevex.news.SharedPrefs;
import com.lorlevex.news.common.OnSingleClickListener;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccountManagementAdapter extends ListAdapter<AccountManagementItem, RecyclerView.ViewHolder> {

    /**
     * View type codes returned by item.getViewType(); codes 9 to 12 are written as bare numbers
     * below and select the four cookie-switch layouts.
     */
    public static final int NORMAL_TYPE = 0;
    public static final int NAME_TYPE = 1;
    public static final int EMAIL_TYPE = 2;
    public static final int TITLE_TYPE = 3;
    public static final int SWITCH_TYPE = 4;
    public static final int LOG_OUT_TYPE = 5;
    public static final int AUTO_PLAY_TYPE = 6;
    public static final int PLAY_SCREEN_OFF_TYPE = 7;
    public static final int AUTO_PLAY_ARTICLE_TYPE = 8;

    private final Context context;
    private final ClickListener clickListener;
    /**
     * Decides row identity for list diffs. Two logout rows with the same id but different isLogin
     * count as different items, so a login change is shown as a remove and insert rather than an
     * in-place update.
     */
    private static final DiffUtil.ItemCallback<AccountManagementItem> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<AccountManagementItem>() {
                @Override
                public boolean areItemsTheSame(AccountManagementItem oldItem, AccountManagementItem newItem) {
                    if (oldItem instanceof AccountManagementLogoutItem
                            && newItem instanceof AccountManagementLogoutItem) {
                        return oldItem.getId() == newItem.getId()
                                && ((AccountManagementLogoutItem) oldItem).isLogin
                                == ((AccountManagementLogoutItem) newItem).isLogin;
                    }
                    return oldItem.getId() == newItem.getId();
                }

                @Override
                public boolean areContentsTheSame(AccountManagementItem oldItem, AccountManagementItem newItem) {
                    // Null-safe comparison that relies on the item class's equals, so an unequal
                    // replacement instance with the same identity is rebound.
                    return Objects.equals(oldItem, newItem);
                }
            };
    private final SharedPrefs sharedPrefs;

    public AccountManagementAdapter(Context context, ClickListener clickListener,SharedPrefs sharedPrefs) {
        super(DIFF_CALLBACK);
        this.context = context;
        this.clickListener = clickListener;
        this.sharedPrefs = sharedPrefs;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Maps a view type to a layout and holder. Unknown codes, including NORMAL_TYPE 0, fall
        // through to the plain text row at the end.
        if (viewType == NAME_TYPE) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_account_management_name, parent, false);
            return new AcctMgmtNameViewHolder(itemView);
        } else if (viewType == EMAIL_TYPE) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_account_management_email, parent, false);
            return new AcctMgmtEmailViewHolder(itemView);
        } else if (viewType == TITLE_TYPE) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_account_management_title, parent, false);
            return new AcctMgmtTitleViewHolder(itemView);
        } else if (viewType == SWITCH_TYPE) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_account_management_autoplay, parent, false);
            // A SWITCH_TYPE row uses the autoplay layout but a title holder, so onBindViewHolder
            // will cast its item to AccountManagementTitleItem.
            return new AcctMgmtTitleViewHolder(itemView);
        } else if (viewType == LOG_OUT_TYPE) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_account_management_logout, parent, false);
            return new AcctMgmtLogoutViewHolder(itemView);
        } else if (viewType == AUTO_PLAY_TYPE) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_account_management_autoplay, parent, false);
            return new AcctMgmtAutoPlayViewHolder(itemView);
        } else if (viewType == PLAY_SCREEN_OFF_TYPE) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_account_management_switch, parent, false);
            return new SwitchViewHolder(itemView);
        } else if (viewType == AUTO_PLAY_ARTICLE_TYPE) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_account_management_switch, parent, false);
            return new SwitchViewHolder(itemView);
        }else if (viewType == 9) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_manage_cookie_switch_op1, parent, false);
            return new SwitchViewHolder(itemView);
        }
        else if (viewType == 10) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_manage_cookie_switch_op2, parent, false);
            return new SwitchViewHolder(itemView);
        }
        else if (viewType == 11) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_manage_cookie_switch_op3, parent, false);
            return new SwitchViewHolder(itemView);
        }
        else if (viewType == 12) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_manage_cookie_switch_op4, parent, false);
            return new SwitchViewHolder(itemView);
        }
        else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_account_management, parent, false);
            return new AcctMgmtViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class, not the view type. Each cast assumes the item at that
        // position is the subclass its view type implies, otherwise a ClassCastException is
        // thrown. Anything not matched earlier is treated as the name row.
        if (holder instanceof AcctMgmtViewHolder) {
            ((AcctMgmtViewHolder) holder).onBind(getItem(position));
        } else if (holder instanceof AcctMgmtEmailViewHolder) {
            ((AcctMgmtEmailViewHolder) holder).onBind((AccountManagementEmailItem) getItem(position));
        } else if (holder instanceof AcctMgmtTitleViewHolder) {
            ((AcctMgmtTitleViewHolder) holder).onBind((AccountManagementTitleItem) getItem(position));
        } else if (holder instanceof AcctMgmtLogoutViewHolder) {
            ((AcctMgmtLogoutViewHolder) holder).onBind((AccountManagementLogoutItem) getItem(position));
        } else if (holder instanceof AcctMgmtAutoPlayViewHolder) {

            ((AcctMgmtAutoPlayViewHolder) holder).onBind(getItem(position));
        } else if (holder instanceof SwitchViewHolder) {
            ((SwitchViewHolder) holder).onBind(getItem(position));
        } else {
            ((AcctMgmtNameViewHolder) holder).onBind((AccountManagementNameItem) getItem(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the item, so the item classes decide which branch of onCreateViewHolder
        // runs.
        return getItem(position).getViewType();
    }

    private class AcctMgmtNameViewHolder extends RecyclerView.ViewHolder {
        private final TextView itemTitle;
        private final TextView itemName;

        AcctMgmtNameViewHolder(@NonNull View itemView) {
            super(itemView);
            itemTitle = itemView.findViewById(R.id.item_title);
            itemName = itemView.findViewById(R.id.item_name);

            // Set once at creation rather than on each bind, because the action doesn't depend on
            // which item is bound. This is the only holder that checks clickListener for null.
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if(clickListener!=null) {
                        clickListener.onEditNameClick();
                    }
                }
            });
        }

        public void onBind(AccountManagementNameItem item) {
            itemTitle.setText(item.getTitle());
            itemName.setText(item.getText());
        }
    }

    private class AcctMgmtEmailViewHolder extends RecyclerView.ViewHolder {
        private final TextView itemTitle;
        private final TextView verifiedLabel;
        private final Button btnVerifyMail;
        private final TextView itemName;
        private final Button btnScrow;

        AcctMgmtEmailViewHolder(@NonNull View itemView) {
            super(itemView);
            itemTitle = itemView.findViewById(R.id.item_title);
            itemName = itemView.findViewById(R.id.item_name);
            btnVerifyMail = itemView.findViewById(R.id.verify_mail_btn);
            verifiedLabel = itemView.findViewById(R.id.verified_label);
            btnScrow = itemView.findViewById(R.id.btn_scrow);
        }

        /**
         * Fills the title and address, then picks between the verify button and the verified
         * label, where verifiedStatus 1 counts as verified. The lines after that branch hide the
         * button, the label and btnScrow whatever the status.
         */
        public void onBind(AccountManagementEmailItem item) {
            itemTitle.setText(item.getTitle());
            itemName.setText(item.getText());


            if (item.verifiedStatus == 1) {
                btnVerifyMail.setVisibility(View.GONE);
                verifiedLabel.setVisibility(View.VISIBLE);
            } else {
                btnVerifyMail.setVisibility(View.VISIBLE);
                btnVerifyMail.setOnClickListener(v -> clickListener.onVerifyEmailButtonClick());

                verifiedLabel.setVisibility(View.GONE);

            }
            btnVerifyMail.setVisibility(View.GONE);
            verifiedLabel.setVisibility(View.GONE);

            btnScrow.setVisibility(View.GONE);

        }
    }

    private static class AcctMgmtTitleViewHolder extends RecyclerView.ViewHolder {
        private final TextView itemTitle;
        private final View view;

        AcctMgmtTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            itemTitle = itemView.findViewById(R.id.item_title);
            view = itemView.findViewById(R.id.view);
        }

        public void onBind(AccountManagementTitleItem item) {
            // An item with id 1 is drawn as a separator view with no text. Every other id shows
            // its title with its original casing.
            if (item.getId() == 1) {
                itemTitle.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
            } else {
                itemTitle.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);

                itemTitle.setAllCaps(false);
                itemTitle.setText(item.getTitle());

            }
        }
    }

    private class AcctMgmtViewHolder extends RecyclerView.ViewHolder {
        private final TextView itemText;

        AcctMgmtViewHolder(@NonNull View itemView) {
            super(itemView);
            itemText = itemView.findViewById(R.id.item_text);
        }

        public void onBind(AccountManagementItem item) {
            itemText.setText(item.getText());
            // Replaced on every bind so that a recycled holder reports the item it currently
            // shows, not an earlier one.
            itemView.setOnClickListener(view -> {
                clickListener.onItemClick(item);
            });
        }
    }

    private class AcctMgmtLogoutViewHolder extends RecyclerView.ViewHolder {
        TextView logout;
        TextView appVersion;
        /**
         * Tap counter and last-tap time live in the holder, so they persist across rebinds of the
         * same holder.
         */
        int stepToEnableDeveloperOptions = 0;
        Toast toast;
        long currentTimeStamp = 0;

        AcctMgmtLogoutViewHolder(@NonNull View itemView) {
            super(itemView);
            logout = itemView.findViewById(R.id.logout_link);
            appVersion = itemView.findViewById(R.id.app_version);
        }

        public void onBind(AccountManagementLogoutItem item) {
            String version = itemView.getResources().getString(R.string.app_version) + " 2.0.1";
            appVersion.setText(version);

            logout.setOnClickListener(view -> {
                clickListener.onItemClick(item);
            });
            // The logout link only appears for a logged-in state. The version text stays visible
            // either way.
            logout.setVisibility(item.isLogin ? View.VISIBLE : View.GONE);

            appVersion.setOnClickListener(view -> {
                //count press to app version to enable developer options
                if (System.currentTimeMillis() - currentTimeStamp < 2000 ) {
                    stepToEnableDeveloperOptions++;
                } else {
                    stepToEnableDeveloperOptions = 1;
                }
                currentTimeStamp = System.currentTimeMillis();
                if (stepToEnableDeveloperOptions == 7) {
                    if (toast != null) {
                        toast.cancel();
                    }
                    clickListener.enableDeveloperOptions();

                }
            });
        }
    }

    private class AcctMgmtAutoPlayViewHolder extends RecyclerView.ViewHolder {

        private final TextView value;
        private final TextView title;
        /**
         * Dialog positions remembered from the last bind; the click lambdas read these fields at
         * click time, not at bind time.
         */
        int feedPositionSelected = 0;
        int themePositionSelected = 0;

        AcctMgmtAutoPlayViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            value = itemView.findViewById(R.id.value);
        }

        public void onBind(AccountManagementItem item) {
            title.setText(item.getText());
            // AUTO_PLAY rows show the feed playback setting. Any other item id bound here is
            // treated as the theme row.
            if (item.getId() == AccountManagementItem.AUTO_PLAY) {
                // the feed player
                int playbackInFeedVideo = sharedPrefs.getPlaybackInFeedVideo();
                // Stored values 1, 2 and 3 map to dialog positions 0, 1 and 2 (off, wifi only,
                // always on). Any other value leaves the text and position from the previous bind
                // of this holder.
                switch (playbackInFeedVideo) {
                    case 1:
                        feedPositionSelected = 0;
                        value.setText(itemView.getResources().getString(R.string.off));
                        break;
                    case 2:
                        feedPositionSelected = 1;
                        value.setText(itemView.getResources().getString(R.string.wifi_only));
                        break;
                    case 3:
                        feedPositionSelected = 2;
                        value.setText(itemView.getResources().getString(R.string.always_on));
                        break;
                }

                itemView.setOnClickListener(view -> {
                    clickListener.onAutoPlayItemClick(feedPositionSelected);
                });
            } else {
                int theme = sharedPrefs.getTheme();
                // Light is position 0 and dark is 1. Both AUTO_BATTERY and FOLLOW_SYSTEM map to
                // position 2, and their label reads system default on API 29 and above, battery
                // saver below it.
                switch (theme) {
                    case AppCompatDelegate.MODE_NIGHT_NO:
                        themePositionSelected = 0;
                        value.setText(itemView.getResources().getString(R.string.light));
                        break;
                    case AppCompatDelegate.MODE_NIGHT_YES:
                        value.setText(itemView.getResources().getString(R.string.dark));
                        themePositionSelected = 1;
                        break;
                    case AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY:
                        value.setText(itemView.getResources().getString((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ? R.string.system_default : R.string.battery_saver));
                        themePositionSelected = 2;
                        break;

                    case AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM: {
                        value.setText(itemView.getResources().getString((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ? R.string.system_default : R.string.battery_saver));
                        themePositionSelected = 2;
                        break;
                    }

                }
                itemView.setOnClickListener(view -> {
                    clickListener.onDarkModeItemClick(themePositionSelected);
                });
            }

        }
    }

    /**
     * Callbacks the hosting screen implements. The selectedPos values are the 0-based positions
     * worked out in the autoplay and theme rows.
     */
    public interface ClickListener {
        void onDarkModeItemClick(int selectedPos);

        void onAutoPlayItemClick(int selectedPos);

        void onItemClick(AccountManagementItem item);

        void onVerifyEmailButtonClick();

        void onEditNameClick();

        void enableDeveloperOptions();
    }

    /**
     * One holder for every on/off row. The item's view type picks which SharedPrefs value backs
     * the switch.
     */
    public class SwitchViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        SwitchMaterial switchButton;

        public SwitchViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            switchButton = itemView.findViewById(R.id.switch_button);
        }

        public void onBind(AccountManagementItem item) {
            title.setText(item.getText());

            List<Integer> listOfOp = new ArrayList<>(Arrays.asList(new Integer[]{9,10,11,12}));

            if (item.getViewType() == PLAY_SCREEN_OFF_TYPE) {

                // The checked state is set from prefs before the new listener is attached. The
                // listener writes each toggle straight back to prefs.
                switchButton.setChecked(sharedPrefs.getPlayWhenScreenOff());
                switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    sharedPrefs.setPlayWhenScreenOff(isChecked);
                });

            } else if (item.getViewType() == AUTO_PLAY_ARTICLE_TYPE) {
                switchButton.setChecked(sharedPrefs.getAutoPlayWhenOpenArticle());
                switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    sharedPrefs.setAutoPlayWhenOpenArticle(isChecked);
                });
            } else if(listOfOp.contains(item.getViewType()) && item.getViewType() != 9){
                String title1 = "RGDP_MANAGE_COOKIE_OP_NAME";
                // Builds a key per option from the view type. For view type 11 this gives
                // "RGDP_MANAGE_COOKIE_OP_NAME_11", so each option reads and writes its own stored
                // flag.
                String uniqueKey = String.format("%s_%d", title1, item.getViewType());

                boolean checked = true;
                if(!(item.getViewType() == 9)) {
                    checked = sharedPrefs.getCNILCookieValueOp(uniqueKey);
                }
                switchButton.setChecked(checked);
                switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    sharedPrefs.setCNILCookieValueOp(uniqueKey, isChecked);
                });

            }

        }
    }




}
