/*
 * Edit action for a section header: it logs the header text, then calls a callback that receives
 * no section data.
 */
package com.rallato.app.component

import com.rallato.app.helper.LogHelper

class PrimaryItemEditAction (private val sectionData: SectionData2, private val onPrimaryItemEdit: () -> Unit)
  : () ->
    kotlin.Unit {
    override fun invoke() {
        LogHelper.loge("onEdit onPrimaryItemEdit 22222222222========= ${sectionData.headerText}");
        onPrimaryItemEdit()
    }
}
