/*
 * Draws the back button icon as a composable lambda. It shows R.drawable.close_back while
 * isMultiCheck is true and R.drawable.ic_back_atr otherwise, at 24dp. Because it reads
 * isMultiCheck.value, a change to that state recomposes the icon.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.rallato.app.R

public class BackIconContent(
  private val isMultiCheck: MutableState<Boolean>,
) : Function2<Composer, Int, Unit> {
  public override operator fun invoke(composer: Composer, `$changed`: Int) {
    // If the change flags match the masked value and the composer is skipping, the old output is
    // kept and skipToGroupEnd is called instead of drawing.
    if (`$changed` and 0x0000000b != 0x00000002 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(-1142497220, `$changed`, -1, "com.rallato.app.ui.device.wardro.CloakroomActivity.CkloaroomContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CloakroomActivity.kt:556)")
      }
      // The check is for true because the MutableState holds a Boolean.
      Icon(painter = painterResource(id = if (isMultiCheck.value == true) {
        R.drawable.close_back
      } else {
        R.drawable.ic_back_atr
      }), contentDescription = "Back", modifier = Modifier.size(24.dp))
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }
}
