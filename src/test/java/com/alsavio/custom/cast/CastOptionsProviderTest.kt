/*
 * Reads the Cast options provider class name from the application's manifest meta-data and
 * instantiates it by reflection. It then checks the receiver application id, and that the expanded
 * controller and the media notification both target ExpandedControlsActivity. Finally it asks
 * VideoActivity to show the cast expanded control and checks that the started intent names that
 * activity and resolves through the package manager.
 */
package com.alsavio.custom.cast

import android.content.pm.PackageManager
import com.alsavio.custom.VideoActivity
import com.google.android.gms.cast.framework.OptionsProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CastOptionsProviderTest {

    @Test
    fun manifestProviderGivesReceiverAndExpandedControls() {
        val app = RuntimeEnvironment.getApplication()
        // Without GET_META_DATA, metaData is not filled. A missing entry leaves providerName null,
        // and the !! below fails the test.
        val providerName = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
            .metaData.getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME")
        // The provider needs a public no-argument constructor for this reflective call to succeed.
        val options = (Class.forName(providerName!!).getDeclaredConstructor().newInstance() as OptionsProvider)
            .getCastOptions(app)

        assertEquals(CastOptionsProvider.APP_ID_DJY_RECEIVER, options.receiverApplicationId)
        val media = options.castMediaOptions!!
        assertEquals(ExpandedControlsActivity::class.java.name, media.expandedControllerActivityClassName)
        assertEquals(ExpandedControlsActivity::class.java.name, media.notificationOptions!!.targetActivityClassName)

        // The player's cast control opens it; the manifest declares it.
        val activity = Robolectric.buildActivity(VideoActivity::class.java).setup().get()
        activity.showCastExpandedControl()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ExpandedControlsActivity::class.java.name, intent.component!!.className)
        // resolveActivity returns null unless the manifest declares the component, so this checks
        // the declaration and not just the class.
        assertNotNull(app.packageManager.resolveActivity(intent, 0))
    }
}
