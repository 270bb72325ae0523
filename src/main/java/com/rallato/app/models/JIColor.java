/*
 * Models a closed set of 24 cases without fields as subclasses of one abstract type, and converts
 * any of them to and from bincode bytes. Each case is identified on the wire only by its variant
 * index, 0 to 23: its serialize writes that index, and the static deserialize reads it to pick the
 * case's load method. Because the cases carry no data, an encoded value is just that index, and
 * two instances of the same case are always equal. The index in each serialize and the case number
 * in the switch must stay in step, or round trips break.
 */
package com.rallato.app.models;

public abstract class JIColor {

    /**
     * Each case implements this by writing its own fixed variant index; the base class has no
     * state of its own to write.
     */
    abstract public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError;

    /**
     * Works for every case because it calls the overridden serialize, so the returned bytes hold
     * only that case's index.
     */
    public byte[] bincodeSerialize() throws com.novi.serde.SerializationError {
        com.novi.serde.Serializer serializer = new com.novi.bincode.BincodeSerializer();
        serialize(serializer);
        return serializer.get_bytes();
    }

    /**
     * The index is read here, before any load call, so the load methods read nothing further; for
     * example, an index of 12 goes to BlueLink3898FC.load.
     */
    public static JIColor deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        int index = deserializer.deserialize_variant_index();
        // Case numbers follow the declaration order of the subclasses below, from BlackDesc40 at 0
        // to GreenBackC7E2D7 at 23.
        switch (index) {
            case 0: return BlackDesc40.load(deserializer);
            case 1: return Black.load(deserializer);
            case 2: return BlackBack5.load(deserializer);
            case 3: return BlackBack3.load(deserializer);
            case 4: return GreenButton64AD92.load(deserializer);
            case 5: return BlackTip20.load(deserializer);
            case 6: return BlackDesc60.load(deserializer);
            case 7: return BrownBackFAF8F7.load(deserializer);
            case 8: return GreenBackF3F9F7.load(deserializer);
            case 9: return GreenText8BBEAB.load(deserializer);
            case 10: return RedErrorTextFF6885D.load(deserializer);
            case 11: return GreenBackE9F3EF.load(deserializer);
            case 12: return BlueLink3898FC.load(deserializer);
            case 13: return OrangeAlertTextFF7F2F.load(deserializer);
            case 14: return WhiteText50.load(deserializer);
            case 15: return BrownBackD6CDC8.load(deserializer);
            case 16: return BlackSep10.load(deserializer);
            case 17: return YellowButtonF3B446.load(deserializer);
            case 18: return White.load(deserializer);
            case 19: return BrownBackF4EDEA.load(deserializer);
            case 20: return textBlack.load(deserializer);
            case 21: return WhiteBack20.load(deserializer);
            case 22: return HomeTab.load(deserializer);
            case 23: return GreenBackC7E2D7.load(deserializer);
            // Any index outside 0 to 23 ends decoding with an error that names the bad index,
            // instead of returning null.
            default: throw new com.novi.serde.DeserializationError("Unknown variant index for JIColor: " + index);
        }
    }

    /**
     * Decodes a whole array as one case; because a case uses only its index, any bytes after the
     * index make this throw.
     */
    public static JIColor bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
             throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        JIColor value = deserialize(deserializer);
        if (deserializer.get_buffer_offset() < input.length) {
             throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    /**
     * Case with index 0: serialize writes 0, and the switch maps 0 back to load here, so a round
     * trip returns an equal BlackDesc40.
     */
    public static final class BlackDesc40 extends JIColor {

        public BlackDesc40() {
        }

        /**
         * Depth is raised and lowered around the index so the serializer's depth counter ends
         * where it began, even though nothing is nested inside.
         */
        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(0);
            serializer.decrease_container_depth();
        }

        /**
         * Reads no bytes: the caller has already consumed the index, and the two depth calls only
         * cancel each other; the result is a fresh instance made through Builder.
         */
        static public JIColor.BlackDesc40 load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * With no fields to compare, equality reduces to the class check, so any two BlackDesc40
         * instances are equal and each differs from every other case.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            JIColor.BlackDesc40 other = (JIColor.BlackDesc40) obj;
            return true;
        }

        /**
         * Returns the constant 7, which is consistent with equals for a class without fields;
         * every case returns the same 7, so hash-based collections of mixed cases rely on equals
         * to tell them apart.
         */
        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        /**
         * Has no fields to fill; build() only calls the no-argument constructor.
         */
        public static final class Builder {

            public JIColor.BlackDesc40 build() {
                return new JIColor.BlackDesc40(
                );
            }
        }
    }

    /**
     * Case with index 1; decoding index 1 through JIColor.deserialize returns a new Black.
     */
    public static final class Black extends JIColor {

        public Black() {
        }

        /**
         * Writes only the index 1, so the bincode form of this case is just the encoding of that
         * single number.
         */
        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(1);
            serializer.decrease_container_depth();
        }

        static public JIColor.Black load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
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
            JIColor.Black other = (JIColor.Black) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public JIColor.Black build() {
                return new JIColor.Black(
                );
            }
        }
    }

    /**
     * Case with index 2: JIColor.deserialize reaches load here only after reading 2, and serialize
     * writes 2 back.
     */
    public static final class BlackBack5 extends JIColor {

        public BlackBack5() {
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(2);
            serializer.decrease_container_depth();
        }

        /**
         * Each decode builds a new instance rather than reusing a shared one, so compare cases
         * with equals or instanceof, not ==.
         */
        static public JIColor.BlackBack5 load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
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
            JIColor.BlackBack5 other = (JIColor.BlackBack5) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public JIColor.BlackBack5 build() {
                return new JIColor.BlackBack5(
                );
            }
        }
    }

    /**
     * Case with index 3; its bytes and those of BlackBack5 differ only in the index value, 3
     * against 2.
     */
    public static final class BlackBack3 extends JIColor {

        public BlackBack3() {
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(3);
            serializer.decrease_container_depth();
        }

        static public JIColor.BlackBack3 load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            // Using getClass() rather than instanceof keeps a BlackBack3 unequal to every other
            // case, even though all of them are JIColor subclasses without fields.
            if (getClass() != obj.getClass()) return false;
            JIColor.BlackBack3 other = (JIColor.BlackBack3) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public JIColor.BlackBack3 build() {
                return new JIColor.BlackBack3(
                );
            }
        }
    }

    /**
     * Case with index 4; the class name is never written, only the 4 passed to
     * serialize_variant_index.
     */
    public static final class GreenButton64AD92 extends JIColor {

        public GreenButton64AD92() {
        }

        /**
         * Changing this 4 without changing case 4 in JIColor.deserialize would make a serialized
         * GreenButton64AD92 decode as a different case.
         */
        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(4);
            serializer.decrease_container_depth();
        }

        static public JIColor.GreenButton64AD92 load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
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
            JIColor.GreenButton64AD92 other = (JIColor.GreenButton64AD92) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public JIColor.GreenButton64AD92 build() {
                return new JIColor.GreenButton64AD92(
                );
            }
        }
    }

    /**
     * Case with index 5, decoded by case 5 of the switch.
     */
    public static final class BlackTip20 extends JIColor {

        public BlackTip20() {
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(5);
            serializer.decrease_container_depth();
        }

        /**
         * The increase and decrease calls are adjacent, so the depth is back at its entry value
         * before the new instance is returned.
         */
        static public JIColor.BlackTip20 load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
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
            JIColor.BlackTip20 other = (JIColor.BlackTip20) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public JIColor.BlackTip20 build() {
                return new JIColor.BlackTip20(
                );
            }
        }
    }

    /**
     * Case with index 6; calling bincodeSerialize and then JIColor.bincodeDeserialize yields a
     * BlackDesc60 equal to the original, since only the index is stored.
     */
    public static final class BlackDesc60 extends JIColor {

        public BlackDesc60() {
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(6);
            serializer.decrease_container_depth();
        }

        static public JIColor.BlackDesc60 load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Returns true for any BlackDesc60, including one decoded separately, because there is no
         * state that could differ.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            JIColor.BlackDesc60 other = (JIColor.BlackDesc60) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public JIColor.BlackDesc60 build() {
                return new JIColor.BlackDesc60(
                );
            }
        }
    }

    /**
     * Case with index 7; serialize and case 7 of the switch form its encode and decode pair.
     */
    public static final class BrownBackFAF8F7 extends JIColor {

        public BrownBackFAF8F7() {
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(7);
            serializer.decrease_container_depth();
        }

        static public JIColor.BrownBackFAF8F7 load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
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
            JIColor.BrownBackFAF8F7 other = (JIColor.BrownBackFAF8F7) obj;
            return true;
        }

        /**
         * Returns the same 7 as every other case, so equal instances hash alike, which is all the
         * hashCode contract requires.
         */
        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public JIColor.BrownBackFAF8F7 build() {
                return new JIColor.BrownBackFAF8F7(
                );
            }
        }
    }

    /**
     * Case with index 8, read back by case 8 of JIColor.deserialize.
     */
    public static final class GreenBackF3F9F7 extends JIColor {

        public GreenBackF3F9F7() {
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(8);
            serializer.decrease_container_depth();
        }

        /**
         * Expects the index to have been consumed already; called directly on a fresh
         * deserializer, it would read nothing and leave the input position unchanged.
         */
        static public JIColor.GreenBackF3F9F7 load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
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
            JIColor.GreenBackF3F9F7 other = (JIColor.GreenBackF3F9F7) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public JIColor.GreenBackF3F9F7 build() {
                return new JIColor.GreenBackF3F9F7(
                );
            }
        }
    }

    /**
     * Case with index 9; serialize is the only place its index is fixed on the write side.
     */
    public static final class GreenText8BBEAB extends JIColor {

        public GreenText8BBEAB() {
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(9);
            serializer.decrease_container_depth();
        }

        static public JIColor.GreenText8BBEAB load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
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
            JIColor.GreenText8BBEAB other = (JIColor.GreenText8BBEAB) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        /**
         * load builds through this Builder the same way the record classes do; build() takes no
         * input.
         */
        public static final class Builder {

            public JIColor.GreenText8BBEAB build() {
                return new JIColor.GreenText8BBEAB(
                );
            }
        }
    }

    /**
     * Case with index 10; the switch returns it for 10, and its serialize writes 10.
     */
    public static final class RedErrorTextFF6885D extends JIColor {

        public RedErrorTextFF6885D() {
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(10);
            serializer.decrease_container_depth();
        }

        static public JIColor.RedErrorTextFF6885D load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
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
            // A null argument has already returned false and any other class has failed the
            // getClass check, so this cast cannot fail.
            JIColor.RedErrorTextFF6885D other = (JIColor.RedErrorTextFF6885D) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public JIColor.RedErrorTextFF6885D build() {
                return new JIColor.RedErrorTextFF6885D(
                );
            }
        }
    }

    /**
     * Case with index 11, one past RedErrorTextFF6885D; indices run without gaps from 0 to 23 in
     * declaration order.
     */
    public static final class GreenBackE9F3EF extends JIColor {

        public GreenBackE9F3EF() {
        }

        /**
         * The depth goes up by one for this case and back down, so callers that embed a JIColor in
         * a larger structure stay at their own depth.
         */
        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(11);
            serializer.decrease_container_depth();
        }

        static public JIColor.GreenBackE9F3EF load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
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
            JIColor.GreenBackE9F3EF other = (JIColor.GreenBackE9F3EF) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public JIColor.GreenBackE9F3EF build() {
                return new JIColor.GreenBackE9F3EF(
                );
            }
        }
    }

    /**
     * Case with index 12, the value JIColor.deserialize must read to return this class.
     */
    public static final class BlueLink3898FC extends JIColor {

        public BlueLink3898FC() {
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(12);
            serializer.decrease_container_depth();
        }

        /**
         * Returns JIColor.BlueLink3898FC rather than JIColor, so direct callers get the exact case
         * type; JIColor.deserialize widens it.
         */
        static public JIColor.BlueLink3898FC load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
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
            JIColor.BlueLink3898FC other = (JIColor.BlueLink3898FC) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public JIColor.BlueLink3898FC build() {
                return new JIColor.BlueLink3898FC(
                );
            }
        }
    }

    /**
     * Case with index 13; decoding 13 yields a new instance of it.
     */
    public static final class OrangeAlertTextFF7F2F extends JIColor {

        public OrangeAlertTextFF7F2F() {
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(13);
            serializer.decrease_container_depth();
        }

        static public JIColor.OrangeAlertTextFF7F2F load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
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
            JIColor.OrangeAlertTextFF7F2F other = (JIColor.OrangeAlertTextFF7F2F) obj;
            return true;
        }

        /**
         * Putting an OrangeAlertTextFF7F2F and a BlueLink3898FC in a HashSet gives two entries:
         * both hash to 7, and equals separates them by class.
         */
        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public JIColor.OrangeAlertTextFF7F2F build() {
                return new JIColor.OrangeAlertTextFF7F2F(
                );
            }
        }
    }

    /**
     * Case with index 14; serialize writes 14, and case 14 of the switch returns here.
     */
    public static final class WhiteText50 extends JIColor {

        public WhiteText50() {
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(14);
            serializer.decrease_container_depth();
        }

        static public JIColor.WhiteText50 load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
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
            JIColor.WhiteText50 other = (JIColor.WhiteText50) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        /**
         * build() returns a new WhiteText50 on every call; there is nothing to set first.
         */
        public static final class Builder {

            public JIColor.WhiteText50 build() {
                return new JIColor.WhiteText50(
                );
            }
        }
    }

    /**
     * Case with index 15, decoded by case 15 of the switch.
     */
    public static final class BrownBackD6CDC8 extends JIColor {

        public BrownBackD6CDC8() {
        }

        /**
         * Only the index 15 reaches the output; no other data is written for this case.
         */
        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(15);
            serializer.decrease_container_depth();
        }

        static public JIColor.BrownBackD6CDC8 load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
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
            JIColor.BrownBackD6CDC8 other = (JIColor.BrownBackD6CDC8) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public JIColor.BrownBackD6CDC8 build() {
                return new JIColor.BrownBackD6CDC8(
                );
            }
        }
    }

    /**
     * Case with index 16, decoded by case 16.
     */
    public static final class BlackSep10 extends JIColor {

        public BlackSep10() {
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(16);
            serializer.decrease_container_depth();
        }

        /**
         * Nothing is read here, so an input that ends right after the index 16 decodes fully and
         * passes the leftover-byte check in bincodeDeserialize.
         */
        static public JIColor.BlackSep10 load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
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
            JIColor.BlackSep10 other = (JIColor.BlackSep10) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public JIColor.BlackSep10 build() {
                return new JIColor.BlackSep10(
                );
            }
        }
    }

    /**
     * Case with index 17: deserialize reads 17, the switch picks case 17, and this class's load
     * returns a fresh instance.
     */
    public static final class YellowButtonF3B446 extends JIColor {

        public YellowButtonF3B446() {
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(17);
            serializer.decrease_container_depth();
        }

        static public JIColor.YellowButtonF3B446 load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Equal to any other YellowButtonF3B446 and to nothing else, since the class check is the
         * whole test.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            JIColor.YellowButtonF3B446 other = (JIColor.YellowButtonF3B446) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public JIColor.YellowButtonF3B446 build() {
                return new JIColor.YellowButtonF3B446(
                );
            }
        }
    }

    /**
     * Case with index 18; on the wire it differs from WhiteText50 (14) and WhiteBack20 (21) only
     * by its index.
     */
    public static final class White extends JIColor {

        public White() {
        }

        /**
         * Writes 18; if two cases ever wrote the same index, the switch would decode both as the
         * case listed under that number.
         */
        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(18);
            serializer.decrease_container_depth();
        }

        static public JIColor.White load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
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
            JIColor.White other = (JIColor.White) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public JIColor.White build() {
                return new JIColor.White(
                );
            }
        }
    }

    /**
     * Case with index 19, read back by case 19 of the switch.
     */
    public static final class BrownBackF4EDEA extends JIColor {

        public BrownBackF4EDEA() {
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(19);
            serializer.decrease_container_depth();
        }

        static public JIColor.BrownBackF4EDEA load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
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
            JIColor.BrownBackF4EDEA other = (JIColor.BrownBackF4EDEA) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        /**
         * Has no fields, so build() cannot fail on missing input the way the record builders can.
         */
        public static final class Builder {

            public JIColor.BrownBackF4EDEA build() {
                return new JIColor.BrownBackF4EDEA(
                );
            }
        }
    }

    /**
     * Case with index 20; only 20 is written and read for it.
     */
    public static final class textBlack extends JIColor {

        public textBlack() {
        }

        /**
         * Writing 20 and then reading it back through JIColor.bincodeDeserialize returns a
         * textBlack equal to this one.
         */
        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(20);
            serializer.decrease_container_depth();
        }

        static public JIColor.textBlack load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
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
            JIColor.textBlack other = (JIColor.textBlack) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public JIColor.textBlack build() {
                return new JIColor.textBlack(
                );
            }
        }
    }

    /**
     * Case with index 21, returned for 21 by the switch.
     */
    public static final class WhiteBack20 extends JIColor {

        public WhiteBack20() {
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(21);
            serializer.decrease_container_depth();
        }

        /**
         * The return type is WhiteBack20, so code calling load directly needs no cast; it still
         * expects the index to have been consumed already.
         */
        static public JIColor.WhiteBack20 load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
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
            JIColor.WhiteBack20 other = (JIColor.WhiteBack20) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public JIColor.WhiteBack20 build() {
                return new JIColor.WhiteBack20(
                );
            }
        }
    }

    /**
     * Case with index 22; like the other cases it has no fields and encodes as its index alone.
     */
    public static final class HomeTab extends JIColor {

        public HomeTab() {
        }

        /**
         * This 22 must match case 22 in JIColor.deserialize; any other value would decode as a
         * different case or fail.
         */
        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(22);
            serializer.decrease_container_depth();
        }

        static public JIColor.HomeTab load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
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
            JIColor.HomeTab other = (JIColor.HomeTab) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public JIColor.HomeTab build() {
                return new JIColor.HomeTab(
                );
            }
        }
    }

    /**
     * Last case, index 23, the highest index the switch accepts, so a read of 24 reaches the
     * default error.
     */
    public static final class GreenBackC7E2D7 extends JIColor {

        public GreenBackC7E2D7() {
        }

        /**
         * A new case would need index 24 in its own serialize and a matching case 24 in the
         * switch; until both exist, 24 is rejected.
         */
        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(23);
            serializer.decrease_container_depth();
        }

        static public JIColor.GreenBackC7E2D7 load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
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
            JIColor.GreenBackC7E2D7 other = (JIColor.GreenBackC7E2D7) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            /**
             * load returns through this build(), so every decoded GreenBackC7E2D7 is a new object.
             */
            public JIColor.GreenBackC7E2D7 build() {
                return new JIColor.GreenBackC7E2D7(
                );
            }
        }
    }
}
