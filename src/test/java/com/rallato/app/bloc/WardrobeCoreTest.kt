/*
 * Each test signs in with its own phone number through helpers inherited from StandIn, sends user
 * or app events, and reads state() right after each one, so every call must have finished before
 * the next line runs. The wardrobe test creates color labels first, because clothes point at a
 * label by the code the backend gives it. The payment test makes an order and later marks it paid
 * through testCall's test-only endpoints. The city test checks that a lookup by name and a lookup
 * by code return the same map.
 */
package com.rallato.app.bloc

import com.rallato.app.models.Event
import com.rallato.app.models.UserEvent
import com.rallato.app.models.WardrobeClothesParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.HttpURLConnection
import java.net.URL
import java.util.Optional

/** Wardrobe, city and payment events through Bloc.kt against the backend stand-in. */
class WardrobeCoreTest : StandIn() {
    /**
     * Only the second and fourth slots get the image URL and the eighth gets the color code; every
     * other field of WardrobeClothesParams stays empty.
     */
    private fun clothes(image: String, color: String) = WardrobeClothesParams(Optional.empty(), Optional.of(image), Optional.empty(),
        Optional.of(image), Optional.empty(), Optional.empty(), Optional.empty(), Optional.of(color), Optional.empty(),
        Optional.empty(), Optional.empty(), Optional.empty())

    /**
     * Saves a label of the "color" kind, then finds its code by name in the refreshed label list;
     * first throws if the save added nothing, and with two labels of one name it returns the first
     * match.
     */
    private fun label(name: String): String {
        user(UserEvent.WardrobeLabelSave(Optional.empty(), Optional.empty(), "color", name, Optional.empty()))
        return state().user.wardrobe_label_list.get().first { it.name == Optional.of(name) }.code.get()
    }

    /**
     * Lists clothes filtered by one label code, passed in the fifth slot with every other filter
     * empty; the result lands in wardrobe_clothes_list.
     */
    private fun listByColor(code: String) = user(UserEvent.WardrobeClothesList(Optional.empty(), Optional.empty(), Optional.empty(),
        Optional.empty(), Optional.of(listOf(code)), Optional.empty(), Optional.empty()))

    @Test
    fun savedClothesListBackByLabelAndDeleteLeavesList() {
        signIn("13800000021")
        // Two labels, so the teal filter can be shown to leave out the ochre item.
        val (teal, ochre) = label("Teal") to label("Ochre")
        user(UserEvent.WardrobeClothesSave(listOf(clothes("http://127.0.0.1/a.png", teal), clothes("http://127.0.0.1/b.png", ochre))))
        listByColor(teal)
        val listed = state().user.wardrobe_clothes_list.get()
        // Only a.png comes back, because b.png was saved with ochre.
        assertEquals(listOf(Optional.of("http://127.0.0.1/a.png")), listed.map { it.imageUrl })
        assertEquals(Optional.of(teal), listed.first().color.get().code)

        // Deletes by the id the listing returned; an empty error_code means the call succeeded,
        // and teal had one item, so the stored list is expected to be empty.
        user(UserEvent.WardrobeClothesDelete(Optional.of(listOf(listed.first().id.get()))))
        assertEquals("", state().error_code)
        assertTrue(state().user.wardrobe_clothes_list.get().isEmpty())
    }

    /** A call to the stand-in's test-only endpoint, as the signed-in user; its `data` when that is a string. */
    private fun testCall(path: String, body: String): String {
        val conn = URL("http://127.0.0.1:$port/test/$path").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.setRequestProperty("content-type", "application/json")
        // The token comes from the signed-in state, so signIn must run before any testCall.
        conn.setRequestProperty("token", state().user.user.token)
        conn.doOutput = true
        conn.outputStream.use { it.write(body.toByteArray()) }
        val reply = conn.inputStream.use { String(it.readBytes()) }
        // Takes the first "data":"..." string with a regex rather than a JSON parser; data that is
        // absent or not a string gives an empty string.
        return Regex("\"data\":\"([^\"]*)\"").find(reply)?.groupValues?.get(1) ?: ""
    }

    @Test
    fun paymentQueryAnswersUnpaidUntilPaid() {
        signIn("13800000022")
        // The new order's number comes back as data and is used for prepay.
        val orderNo = testCall("createOrder", """{"amount":"100"}""")
        send(Event.WechatPrePay(orderNo, "1", "1.00"))
        val payNo = state().pay.pay_no
        // Prepay must fill pay_no and a params map holding prepayId before the query can run.
        assertTrue(state().pay.params.containsKey("prepayId"))
        send(Event.QueryPay(payNo, "wechat"))
        assertEquals("", state().error_code)
        // A result of 0 means unpaid, and the query is not an error.
        assertEquals(0L, state().pay.result)

        // After markPaid changes the payment on the server, the same query returns 1.
        testCall("markPaid", """{"payNo":"$payNo"}""")
        send(Event.QueryPay(payNo, "wechat"))
        assertEquals(1L, state().pay.result)
    }

    @Test
    fun cityByNameAndByCodeAgree() {
        signIn("13800000023")
        send(Event.CityInfoByName(PROVINCE, CITY, AREA))
        val byName = state().city_info
        assertEquals(AREA, byName["areaName"])
        // A second area of the same city replaces city_info, so the lookup by code below cannot
        // pass just by reusing the latest result.
        send(Event.CityInfoByName(PROVINCE, CITY, OTHER_AREA))
        assertEquals(OTHER_AREA, state().city_info["areaName"])
        // The !! fails the test if the name lookup returned no areaCode.
        send(Event.CityInfoByCode(byName["areaCode"]!!))
        // The lookup by code must rebuild exactly the map the first name lookup gave.
        assertEquals(byName, state().city_info)
    }

    /**
     * OTHER_AREA shares PROVINCE and CITY with AREA, so only the area differs between the two name
     * lookups.
     */
    companion object {
        const val PROVINCE = "广东省"
        const val CITY = "深圳市"
        const val AREA = "南山区"
        const val OTHER_AREA = "福田区"
    }
}
