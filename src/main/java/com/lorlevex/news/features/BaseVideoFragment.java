/*
 * Provides shared behaviour for post-list fragments. An activity-scoped ActionLogViewModel is
 * obtained in onCreate and the event tracker in onViewCreated. mUserVisible is set in onResume and
 * cleared in onStop. List callbacks from PostClickListener are funnelled into the one-argument
 * onItemClick or the abstract saveVideoPosition that subclasses implement.
 */
package com.lorlevex.news.features;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.R;
import com.lorlevex.news.MyEvent;
import com.lorlevex.news.common.PostClickListener;
import com.lorlevex.news.common.PostModel;
import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.features.home.ActionLogViewModel;

/**
 * Base for fragments that list posts in a RecyclerView. It tracks visibility, forwards click and
 * video-position callbacks to subclasses, and implements the share-invite action.
 */
public abstract class BaseVideoFragment extends Fragment implements PostClickListener {
    public static final String TAG = BaseVideoFragment.class.getSimpleName();
    /**
     * True from onResume until onStop, so it stays true while the fragment is paused but still
     * started.
     */
    public boolean mUserVisible;
    public boolean shouldChangeLayout = true;
    protected RecyclerView recyclerView;
    protected int mTabCategoryId;
    protected String mTabCategoryName;
    protected String mTabCategoryUrlPath;
    protected LinearLayoutManager mLayoutManager;
    protected boolean mViewPagerMode = false;
    protected ActionLogViewModel mActionLogViewModel;
    MyEvent myEvent;
    private final int orientation = Configuration.ORIENTATION_UNDEFINED;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the host activity, so every fragment in that activity shares one
        // ActionLogViewModel instance.
        mActionLogViewModel = new ViewModelProvider(requireActivity()).get(ActionLogViewModel.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // myEvent is only set here, so inviteApp depends on the view having been created.
        ServiceLocator serviceLocator = ServiceLocator.Companion.getInstance(view.getContext());
        myEvent = serviceLocator.getMyEvent();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        mUserVisible = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        mUserVisible = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Subclasses decide where a video's playback position is stored for a given article id.
     */
    protected abstract void saveVideoPosition(long articleId, long position);


    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, View view, PostModel post) {
        // The holder and view are dropped, and only the post reaches the one-argument overload.
        onItemClick(post);
    }

    @Override
    public void onSaveVideoPosition(long id, long position) {
        saveVideoPosition(id, position);
    }

    @Override
    public void inviteApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        Context context = getContext();
        // When the fragment is detached there is no context for the invite text, so the method
        // stops before launching the chooser or tracking the event.
        if (context == null)
            return;
        intent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.invite_link));
        // Request code 11 identifies this share chooser result.
        startActivityForResult(Intent.createChooser(intent, null), 11);
        myEvent.trackEvent("invitation_banner");
    }

}
