/*
 * Plain popup model that converts to and from Popup, where the text fields are Optional rather
 * than strings.
 */
package com.rallato.app.model

import com.rallato.app.models.Popup
import java.util.Optional

class PopupData (
    val id: String,
    val title: String,
    val iconUrl: String,
    val content: String,
    val code: String,
    val displayType: Long) {
        companion object{
            fun init(): PopupData {
                // Placeholder with empty strings and displayType 1.
                return PopupData("","","","","",1L)
            }
            /**
             * [PopupData] transfer to [Popup]
             */
            fun reTransfer(data: PopupData) : Popup {
                // Every string is wrapped with Optional.of, so an empty string becomes a present
                // empty value rather than Optional.empty(); a Popup with no title turned into
                // PopupData and back ends up with Optional.of("").
                return Popup(data.id,
                    Optional.of(data.title),
                    Optional.of(data.iconUrl),
                    Optional.of(data.content),
                    Optional.of(data.code),
                    data.displayType
                    )
            }

            /**
             * [Popup]  transfer to [PopupData]
             */
            fun transfer(data:Popup) : PopupData {
                // Absent optionals become empty strings, while id and displayType are copied
                // unchanged.
                return PopupData(data.id,
                    if(data.title.isPresent) data.title.get() else "",
                    if(data.iconUrl.isPresent) data.iconUrl.get() else "",
                    if(data.content.isPresent) data.content.get() else "",
                    if(data.code.isPresent) data.code.get() else "",
                    data.displayType)
            }
        }
    }
