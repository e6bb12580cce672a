/*
 * Adds a Cast route button to the expanded controller's menu by inflating the controller menu and
 * wiring its media route item.
 */
package com.alsavio.custom.cast

import android.view.Menu
import com.alsavio.custom.R
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity

class ExpandedControlsActivity : ExpandedControllerActivity() {
  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    super.onCreateOptionsMenu(menu)
    menuInflater.inflate(R.menu.expanded_controller, menu)
    menu?.let {
      CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item)
    }
    // Returning true shows the menu whatever the superclass returned.
    return true
  }
}
