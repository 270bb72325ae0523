/*
 * Implements an insertion-ordered set over the map d_2, which holds an a_2 link record for each
 * element, with first and last marking the two ends. Both add and remove return a new
 * PersistentOrderedSet built from an updated map and new ends, and never change this instance's
 * val fields. Iteration hands first and the map to c_2.
 */
package app.collections.ordered

import b0.h_2
import c0.d_2
import app.collections.ordered.a_2
import app.collections.ordered.c_2
import kotlin.collections.i_2

// 按插入顺序保存元素的持久化集合，每个元素通过链接记录其前后元素
public class PersistentOrderedSet<E>(
    val first: Any?,
    val last: Any?,
    val map: d_2<E, a_2>
) : i_2<E>(), h_2<E> {

    /**
     * Each element has exactly one map entry, so the map's size is the set's size.
     */
    override val size: Int get() = map.size

    override fun add(element: E): h_2<E> {
        // Adding a duplicate returns this same instance, so re-adding an element never moves it to
        // the end.
        if (map.containsKey(element)) return this

        // In an empty set, the new element becomes both first and last.
        return if (isEmpty()) {
            PersistentOrderedSet(
                element,
                element,
                map.s(element, a_2())
            )
        } else {
            // The old last element's record is replaced with oldLast.e(element), and the new
            // element gets a_2(lastElement). The value of first is kept and element becomes last.
            val lastElement = last as E
            val oldLast = map[lastElement]!!
            PersistentOrderedSet(
                first,
                element,
                map
                    .s(lastElement, oldLast.e(element))
                    .s(element, a_2(lastElement))
            )
        }
    }

    // 移除元素后重新连接其前后元素
    override fun remove(element: E): h_2<E> {
        // Removing an absent element returns this unchanged.
        val oldElement = map[element] ?: return this

        var mutableMap: d_2<E, a_2> = map.t(element)
        if (oldElement.b()) {
            val prev = oldElement.d() as E
            val newPrev = mutableMap[prev]!!.e(oldElement.c())
            mutableMap = mutableMap.s(prev, newPrev)
        }
        if (oldElement.a()) {
            val next = oldElement.c() as E
            val newNext = mutableMap[next]!!.f(oldElement.d())
            mutableMap = mutableMap.s(next, newNext)
        }
        // The value of first is kept only when b() holds for the removed record, otherwise its c()
        // becomes first. The value of last follows the same pattern with a() and d().
        val newFirst = if (oldElement.b()) first else oldElement.c()
        val newLast = if (oldElement.a()) last else oldElement.d()
        return PersistentOrderedSet(newFirst, newLast, mutableMap)
    }

    override fun iterator(): Iterator<E> = c_2(first, map)

    override fun contains(element: E): Boolean = map.containsKey(element)

    companion object {
        // One shared empty instance serves every element type, and emptyOf returns it through an
        // unchecked cast.
        private val EMPTY = PersistentOrderedSet<Any?>(e0.c_2.a, e0.c_2.a, d_2.emptyOf())

        internal fun <E> emptyOf(): h_2<E> = EMPTY as h_2<E>
    }
}
