/*
 * Lifecycle observer that keeps the SubsRepository given at construction; each onStart calls
 * getGeoLocation with a null argument, and onStop does nothing.
 */
package com.lorlevex.news;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lorlevex.news.pipa.server.SubsRepository;

class AppLifecycleListener implements DefaultLifecycleObserver {

    private final SubsRepository subsRepository;

    public AppLifecycleListener(SubsRepository subsRepository) {
        this.subsRepository = subsRepository;
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        subsRepository.getGeoLocation(null);
    }

    @Override
    public void onStop(LifecycleOwner owner) {

    }

}
