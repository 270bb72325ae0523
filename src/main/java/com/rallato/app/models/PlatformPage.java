/*
 * Models a closed set of pages as an abstract base with one field-less nested subclass per page,
 * encoded in bincode as nothing but a variant index. Each subclass's serialize writes its own
 * fixed index, and the static deserialize reads an index and dispatches to the matching subclass's
 * load. The numbers in the switch and in the serialize methods must therefore stay in step.
 * bincodeSerialize and bincodeDeserialize wrap these with a byte-array serializer and a check that
 * the whole input was read. Every instance of a given subclass equals every other one, and all
 * instances hash to 7.
 */
package com.rallato.app.models;

public abstract class PlatformPage {

    /**
     * Each variant implements this to write its own index, and bincodeSerialize relies on dynamic
     * dispatch to pick the right number.
     */
    abstract public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError;

    public byte[] bincodeSerialize() throws com.novi.serde.SerializationError {
        // A new serializer is created on each call, so each returned array holds exactly one page.
        com.novi.serde.Serializer serializer = new com.novi.bincode.BincodeSerializer();
        serialize(serializer);
        return serializer.get_bytes();
    }

    public static PlatformPage deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        // The index is read here, before any variant's load runs, which is why load itself reads
        // no further bytes.
        int index = deserializer.deserialize_variant_index();
        // Index values 0 to 18 map one-to-one onto the serialize_variant_index constants below.
        // Adding a page needs a new case and a new constant, and renumbering would change the
        // meaning of data already encoded.
        switch (index) {
            case 0: return NotFound.load(deserializer);
            case 1: return Login.load(deserializer);
            case 2: return Profile.load(deserializer);
            case 3: return SettingsAbout.load(deserializer);
            case 4: return DeviceAdd.load(deserializer);
            case 5: return DeviceSort.load(deserializer);
            case 6: return QRScanner.load(deserializer);
            case 7: return PayResult.load(deserializer);
            case 8: return MessageList.load(deserializer);
            case 9: return MessageListByType.load(deserializer);
            case 10: return MessageDevice.load(deserializer);
            case 11: return MessageSystem.load(deserializer);
            case 12: return ControlDishWasher.load(deserializer);
            case 13: return ControlFridge.load(deserializer);
            case 14: return ControlOven.load(deserializer);
            case 15: return ControlWasher.load(deserializer);
            case 16: return WasherModes.load(deserializer);
            case 17: return OvenChooseModes.load(deserializer);
            case 18: return OvenModes.load(deserializer);
            // Any index outside 0..18, for example 19, fails here, and the index appears in the
            // message.
            default: throw new com.novi.serde.DeserializationError("Unknown variant index for PlatformPage: " + index);
        }
    }

    /**
     * Null input is reported as a DeserializationError.
     */
    public static PlatformPage bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
             throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        PlatformPage value = deserialize(deserializer);
        // Each page encodes to just its index, so any byte after it is an error. For example, an
        // input holding index 2 followed by one extra byte is rejected.
        if (deserializer.get_buffer_offset() < input.length) {
             throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    /**
     * Variant with index 0 and no fields; its whole encoding is that index.
     */
    public static final class NotFound extends PlatformPage {

        /**
         * No-argument constructor; NotFound instances differ only by identity.
         */
        public NotFound() {
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            // Depth is raised before the index is written and lowered right after, so the pair
            // stays balanced for any enclosing value.
            serializer.increase_container_depth();
            serializer.serialize_variant_index(0);
            serializer.decrease_container_depth();
        }

        /**
         * Expects index 0 to have been consumed already by PlatformPage.deserialize. It reads no
         * further bytes and returns a fresh instance from the Builder.
         */
        static public PlatformPage.NotFound load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            // With no fields, a class match is the full test, so any two NotFound objects are
            // equal.
            if (getClass() != obj.getClass()) return false;
            PlatformPage.NotFound other = (PlatformPage.NotFound) obj;
            return true;
        }

        @Override
        public int hashCode() {
            // The constant hash agrees with equals, since all NotFound instances are equal. It
            // also collides with every other page variant, and equals tells those apart.
            int value = 7;
            return value;
        }

        public static final class Builder {

            public PlatformPage.NotFound build() {
                return new PlatformPage.NotFound(
                );
            }
        }
    }

    /**
     * Page at index 1, carrying no data.
     */
    public static final class Login extends PlatformPage {

        public Login() {
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            // Must stay 1 to match case 1 of deserialize; any other value would decode as a
            // different page.
            serializer.serialize_variant_index(1);
            serializer.decrease_container_depth();
        }

        /**
         * Builds a new Login without touching the input, because the index before it is the
         * variant's whole encoding.
         */
        static public PlatformPage.Login load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            PlatformPage.Login other = (PlatformPage.Login) obj;
            return true;
        }

        @Override
        public int hashCode() {
            // All Login instances hash to the same 7 as every other variant, so hash tables keyed
            // by pages put them in one bucket and fall back to equals.
            int value = 7;
            return value;
        }

        public static final class Builder {

            public PlatformPage.Login build() {
                return new PlatformPage.Login(
                );
            }
        }
    }

    /**
     * Index 2 with no payload, so two Profile objects always compare equal under equals.
     */
    public static final class Profile extends PlatformPage {

        public Profile() {
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            // Writes 2, which case 2 of PlatformPage.deserialize maps back to Profile.
            serializer.serialize_variant_index(2);
            serializer.decrease_container_depth();
        }

        static public PlatformPage.Profile load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
            // The raise and lower stay paired with nothing read between them, so the
            // deserializer's depth count is unchanged on return.
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            PlatformPage.Profile other = (PlatformPage.Profile) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public PlatformPage.Profile build() {
                return new PlatformPage.Profile(
                );
            }
        }
    }

    /**
     * Index 3 variant, with nothing but its tag in the encoding.
     */
    public static final class SettingsAbout extends PlatformPage {

        public SettingsAbout() {
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            // Index 3 here and case 3 above must change together.
            serializer.serialize_variant_index(3);
            serializer.decrease_container_depth();
        }

        static public PlatformPage.SettingsAbout load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            // The getClass comparison means a SettingsAbout never equals a different page variant,
            // even though both hash to 7.
            if (getClass() != obj.getClass()) return false;
            PlatformPage.SettingsAbout other = (PlatformPage.SettingsAbout) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        /**
         * The Builder has no fields to set, and build() always returns a new, equal instance.
         */
        public static final class Builder {

            public PlatformPage.SettingsAbout build() {
                return new PlatformPage.SettingsAbout(
                );
            }
        }
    }

    /**
     * Index 4; encodes as that tag alone.
     */
    public static final class DeviceAdd extends PlatformPage {

        public DeviceAdd() {
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            // For example, bincodeSerialize on a DeviceAdd produces only the encoding of 4, which
            // bincodeDeserialize turns back into an equal DeviceAdd.
            serializer.serialize_variant_index(4);
            serializer.decrease_container_depth();
        }

        /**
         * Reads nothing, because the variant is fully identified by the index already consumed.
         */
        static public PlatformPage.DeviceAdd load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            PlatformPage.DeviceAdd other = (PlatformPage.DeviceAdd) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public PlatformPage.DeviceAdd build() {
                return new PlatformPage.DeviceAdd(
                );
            }
        }
    }

    /**
     * Index 5 page variant, without fields.
     */
    public static final class DeviceSort extends PlatformPage {

        public DeviceSort() {
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            // Changing 5 here without updating case 5 in deserialize would make a round trip
            // decode a different page.
            serializer.serialize_variant_index(5);
            serializer.decrease_container_depth();
        }

        static public PlatformPage.DeviceSort load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            // Equality is by class alone, so new DeviceSort() equals any other DeviceSort.
            if (getClass() != obj.getClass()) return false;
            PlatformPage.DeviceSort other = (PlatformPage.DeviceSort) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public PlatformPage.DeviceSort build() {
                return new PlatformPage.DeviceSort(
                );
            }
        }
    }

    /**
     * Index 6; the class carries no state.
     */
    public static final class QRScanner extends PlatformPage {

        public QRScanner() {
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            // Writes 6, and case 6 in deserialize maps it back to QRScanner.
            serializer.serialize_variant_index(6);
            serializer.decrease_container_depth();
        }

        /**
         * Returns through the Builder like the other variants, giving a new instance for each
         * decode rather than a shared one.
         */
        static public PlatformPage.QRScanner load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            PlatformPage.QRScanner other = (PlatformPage.QRScanner) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public PlatformPage.QRScanner build() {
                return new PlatformPage.QRScanner(
                );
            }
        }
    }

    /**
     * Index 7 variant; only the tag is encoded.
     */
    public static final class PayResult extends PlatformPage {

        public PayResult() {
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            // 7 here pairs with case 7 in PlatformPage.deserialize.
            serializer.serialize_variant_index(7);
            serializer.decrease_container_depth();
        }

        static public PlatformPage.PayResult load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            PlatformPage.PayResult other = (PlatformPage.PayResult) obj;
            return true;
        }

        @Override
        public int hashCode() {
            // The fixed hash 7 is consistent with equals, under which every PayResult matches
            // every other.
            int value = 7;
            return value;
        }

        public static final class Builder {

            public PlatformPage.PayResult build() {
                return new PlatformPage.PayResult(
                );
            }
        }
    }

    /**
     * Index 8; there are no fields to read or write.
     */
    public static final class MessageList extends PlatformPage {

        public MessageList() {
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            // Writes 8, which case 8 decodes back.
            serializer.serialize_variant_index(8);
            serializer.decrease_container_depth();
        }

        static public PlatformPage.MessageList load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            // Depth is restored before returning, so a caller decoding further values sees the
            // same depth as before the call.
            deserializer.decrease_container_depth();
            return builder.build();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            PlatformPage.MessageList other = (PlatformPage.MessageList) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public PlatformPage.MessageList build() {
                return new PlatformPage.MessageList(
                );
            }
        }
    }

    /**
     * Index 9, with no stored state of its own.
     */
    public static final class MessageListByType extends PlatformPage {

        public MessageListByType() {
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            // Writes 9, and deserialize's case 9 maps the same number back to this class.
            serializer.serialize_variant_index(9);
            serializer.decrease_container_depth();
        }

        static public PlatformPage.MessageListByType load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            // Only the runtime class is compared, since there are no fields to check.
            if (getClass() != obj.getClass()) return false;
            PlatformPage.MessageListByType other = (PlatformPage.MessageListByType) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public PlatformPage.MessageListByType build() {
                return new PlatformPage.MessageListByType(
                );
            }
        }
    }

    /**
     * Index 10; a tag-only variant like the others.
     */
    public static final class MessageDevice extends PlatformPage {

        public MessageDevice() {
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            // Value 10 must match case 10. If two classes wrote the same number, decoding would
            // always return the one the switch names for it.
            serializer.serialize_variant_index(10);
            serializer.decrease_container_depth();
        }

        /**
         * Consumes no input; the instance comes from a fresh Builder.
         */
        static public PlatformPage.MessageDevice load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            PlatformPage.MessageDevice other = (PlatformPage.MessageDevice) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public PlatformPage.MessageDevice build() {
                return new PlatformPage.MessageDevice(
                );
            }
        }
    }

    /**
     * Index 11 variant with no fields.
     */
    public static final class MessageSystem extends PlatformPage {

        public MessageSystem() {
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            // Writes 11, which case 11 in deserialize turns back into MessageSystem.
            serializer.serialize_variant_index(11);
            serializer.decrease_container_depth();
        }

        static public PlatformPage.MessageSystem load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            PlatformPage.MessageSystem other = (PlatformPage.MessageSystem) obj;
            return true;
        }

        @Override
        public int hashCode() {
            // This is the same constant 7 as every variant, so hashing cannot tell pages apart and
            // equals does that work.
            int value = 7;
            return value;
        }

        public static final class Builder {

            public PlatformPage.MessageSystem build() {
                return new PlatformPage.MessageSystem(
                );
            }
        }
    }

    /**
     * Index 12; encodes as the tag alone.
     */
    public static final class ControlDishWasher extends PlatformPage {

        public ControlDishWasher() {
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            // 12 pairs with case 12 of the dispatch switch.
            serializer.serialize_variant_index(12);
            serializer.decrease_container_depth();
        }

        /**
         * Reads nothing after the index consumed by PlatformPage.deserialize and returns a new
         * ControlDishWasher.
         */
        static public PlatformPage.ControlDishWasher load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            PlatformPage.ControlDishWasher other = (PlatformPage.ControlDishWasher) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public PlatformPage.ControlDishWasher build() {
                return new PlatformPage.ControlDishWasher(
                );
            }
        }
    }

    /**
     * Index 13; carries no data.
     */
    public static final class ControlFridge extends PlatformPage {

        public ControlFridge() {
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            // Writes 13. A round trip through bincodeSerialize and bincodeDeserialize returns an
            // object equal to the original.
            serializer.serialize_variant_index(13);
            serializer.decrease_container_depth();
        }

        static public PlatformPage.ControlFridge load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            // Every ControlFridge equals every other, as there is nothing beyond the class to
            // compare.
            PlatformPage.ControlFridge other = (PlatformPage.ControlFridge) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public PlatformPage.ControlFridge build() {
                return new PlatformPage.ControlFridge(
                );
            }
        }
    }

    /**
     * Index 14 variant without payload.
     */
    public static final class ControlOven extends PlatformPage {

        public ControlOven() {
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            // 14 must stay in step with case 14 of deserialize.
            serializer.serialize_variant_index(14);
            serializer.decrease_container_depth();
        }

        /**
         * Builds a fresh instance; the depth raise and lower cancel out with no read between them.
         */
        static public PlatformPage.ControlOven load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            PlatformPage.ControlOven other = (PlatformPage.ControlOven) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public PlatformPage.ControlOven build() {
                return new PlatformPage.ControlOven(
                );
            }
        }
    }

    /**
     * Index 15; tag only.
     */
    public static final class ControlWasher extends PlatformPage {

        public ControlWasher() {
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            // Writes 15, which case 15 maps back.
            serializer.serialize_variant_index(15);
            serializer.decrease_container_depth();
        }

        static public PlatformPage.ControlWasher load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            PlatformPage.ControlWasher other = (PlatformPage.ControlWasher) obj;
            return true;
        }

        @Override
        public int hashCode() {
            // Hash 7 is the same for all instances, as equals requires.
            int value = 7;
            return value;
        }

        public static final class Builder {

            public PlatformPage.ControlWasher build() {
                return new PlatformPage.ControlWasher(
                );
            }
        }
    }

    /**
     * Index 16 variant with no fields.
     */
    public static final class WasherModes extends PlatformPage {

        public WasherModes() {
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            // 16 matches case 16. The switch has no gaps from 0 to 18, so each number decodes to
            // exactly one page.
            serializer.serialize_variant_index(16);
            serializer.decrease_container_depth();
        }

        /**
         * Reads no bytes and returns a new WasherModes.
         */
        static public PlatformPage.WasherModes load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            PlatformPage.WasherModes other = (PlatformPage.WasherModes) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public PlatformPage.WasherModes build() {
                return new PlatformPage.WasherModes(
                );
            }
        }
    }

    /**
     * Index 17; encodes as its tag only.
     */
    public static final class OvenChooseModes extends PlatformPage {

        public OvenChooseModes() {
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            // Writes 17, which case 17 of deserialize decodes back.
            serializer.serialize_variant_index(17);
            serializer.decrease_container_depth();
        }

        static public PlatformPage.OvenChooseModes load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            // A class match decides equality, so no OvenChooseModes equals an OvenModes, even
            // though their encodings differ only in the index.
            PlatformPage.OvenChooseModes other = (PlatformPage.OvenChooseModes) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public PlatformPage.OvenChooseModes build() {
                return new PlatformPage.OvenChooseModes(
                );
            }
        }
    }

    /**
     * Index 18, the highest in the switch; a new page would take 19 and need a matching case.
     */
    public static final class OvenModes extends PlatformPage {

        public OvenModes() {
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            // Writes 18; any number above this fails in deserialize's default branch.
            serializer.serialize_variant_index(18);
            serializer.decrease_container_depth();
        }

        /**
         * Returns a fresh OvenModes without reading further input.
         */
        static public PlatformPage.OvenModes load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            PlatformPage.OvenModes other = (PlatformPage.OvenModes) obj;
            return true;
        }

        @Override
        public int hashCode() {
            // Constant 7, consistent with equals, as for every other page variant.
            int value = 7;
            return value;
        }

        public static final class Builder {

            public PlatformPage.OvenModes build() {
                return new PlatformPage.OvenModes(
                );
            }
        }
    }
}
