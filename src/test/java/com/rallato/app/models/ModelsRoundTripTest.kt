/*
 * Checks that the serde model classes survive bincode serialization. One input is a hand-built
 * device event with nested options, lists, maps and tuples; the other is an AppViewModel filled by
 * sample through reflection, so every field is exercised. A byte array with its last byte removed
 * must fail with DeserializationError rather than give a value.
 */
package com.rallato.app.models

import com.novi.serde.DeserializationError
import com.novi.serde.Tuple2
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Optional

class ModelsRoundTripTest {

    @Test
    fun deviceEventWithOptionsListsAndMapsRoundTrips() {
        val steps = listOf(mapOf("temp" to "180", "time" to "20"), mapOf("mode" to "蒸烤"))
        val event: Event = Event.Device(
            DeviceEvent.AppointTimeSetup(
                "dev-1", "07", "30", true,
                Optional.of("user-mode"), Optional.of(steps),
                Optional.empty(), Optional.of(emptyList()),
                Optional.of(false), Optional.empty(), Optional.of(true),
                Optional.of(listOf(Tuple2("bake", steps), Tuple2("steam", emptyList()))),
            )
        )

        // The same bytes are decoded twice below, once to compare values and once to compare the
        // encoding.
        val bytes = event.bincodeSerialize()

        assertEquals(event, Event.bincodeDeserialize(bytes))
        // Encoding the decoded value again must give identical bytes, so map order and field
        // layout survive the trip.
        assertArrayEquals(bytes, Event.bincodeDeserialize(bytes).bincodeSerialize())
    }

    @Test
    fun fullAppViewModelRoundTrips() {
        // Depth 0 starts the recursion; deeper levels leave containers empty, so types that
        // contain themselves still end.
        val model = sample(AppViewModel::class.java, 0) as AppViewModel

        val bytes = model.bincodeSerialize()

        assertEquals(model, AppViewModel.bincodeDeserialize(bytes))
    }

    @Test
    fun truncatedAppViewModelIsRefused() {
        val bytes = (sample(AppViewModel::class.java, 0) as AppViewModel).bincodeSerialize()

        // With the last byte removed, the final field is incomplete.
        assertThrows(DeserializationError::class.java) { AppViewModel.bincodeDeserialize(bytes.copyOf(bytes.size - 1)) }
    }

    /**
     * A value of the given model type with every field set: options present, one element per list and two entries
     * per map (written out of key order), down to a depth where containers are left empty.
     */
    private fun sample(type: Type, depth: Int): Any {
        // Beyond depth 3, options are empty and lists and maps have no entries, which stops
        // recursion through types that contain themselves; Tuple2 still recurses, but its parts
        // end the same way.
        val deep = depth > 3
        if (type is ParameterizedType) {
            val args = type.actualTypeArguments
            return when (type.rawType) {
                Optional::class.java -> if (deep) Optional.empty<Any>() else Optional.of(sample(args[0], depth + 1))
                List::class.java -> if (deep) emptyList<Any>() else listOf(sample(args[0], depth + 1))
                // Keys carry the depth so nested maps differ, and the non-ASCII key goes in first
                // although it sorts after "a" by bytes.
                Map::class.java -> if (deep) emptyMap<String, Any>() else
                    linkedMapOf("键$depth" to sample(args[1], depth + 1), "a$depth" to sample(args[1], depth + 1))
                Tuple2::class.java -> Tuple2(sample(args[0], depth + 1), sample(args[1], depth + 1))
                else -> error("no sample for $type")
            }
        }
        val cls = type as Class<*>
        return when (cls) {
            // The é makes the string's UTF-8 byte length differ from its character count.
            String::class.java -> "s$depth-é"
            // Alternates with depth so neighbouring levels hold different flags.
            Boolean::class.javaObjectType -> depth % 2 == 0
            // Always negative and different at each depth.
            Long::class.javaObjectType -> -2L - depth
            Byte::class.javaObjectType -> (-56 + depth).toByte()
            // -300 is outside the Byte range, so it needs the wider type.
            Short::class.javaObjectType -> (-300 + depth).toShort()
            else -> {
                val concrete = if (Modifier.isAbstract(cls.modifiers)) {
                    // For an abstract base, takes the last concrete nested subclass; last throws
                    // if there is none.
                    cls.declaredClasses.last { cls.isAssignableFrom(it) && !Modifier.isAbstract(it.modifiers) }
                } else cls
                // Takes the constructor with the most parameters so every field gets a value.
                val constructor = concrete.constructors.maxBy { it.parameterCount }
                constructor.newInstance(*constructor.genericParameterTypes.map { sample(it, depth + 1) }.toTypedArray())
            }
        }
    }
}
