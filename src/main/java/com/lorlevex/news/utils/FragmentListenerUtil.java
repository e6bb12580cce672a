package com.lorlevex.news.utils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class FragmentListenerUtil {
    /**
     * @param listenerClazz the interface Class
     * @param fragment      the fragment in which the interface is found
     * @param <T>           the type of the interface
     * @return the instance found, or null if not found.
     */
    public static <T> T findListener(@NonNull Class<T> listenerClazz,
                                     @NonNull Fragment fragment) {
        // Ancestors are checked nearest first, so the closest matching parent fragment wins over
        // the activity.
        Fragment parent = fragment.getParentFragment();
        while (parent != null) {
            if (listenerClazz.isAssignableFrom(parent.getClass())) {
                return listenerClazz.cast(parent);
            }
            parent = parent.getParentFragment();
        }
        try {
            // Only a failed cast becomes null; requireActivity still throws if the fragment is not
            // attached.
            return listenerClazz.cast(fragment.requireActivity());
        } catch (ClassCastException e) {
            e.printStackTrace();
            return null;
        }
    }
}
