/*
 * Holds four required strings, a signed 64-bit temperature, a list of signed 64-bit values and
 * five Optional fields, and converts the record to and from Bincode. deserialize reads the eleven
 * fields into a Builder in a fixed order, and build passes them to the null-checking constructor.
 * serialize writes the fields in that same order. The format has no field names or markers, so
 * fields must keep their positions: swapping brightIcon and darkIcon in only one of the two
 * methods would silently exchange their values.
 */
package com.rallato.app.models;

import java.util.List;
import java.util.Optional;

public final class FridgeWarehouse {
    public final String type;
    public final String name;
    public final String modeName;
    public final String modeNameDesc;
    /**
     * Each Optional field must itself be non-null. Absence is Optional.empty(), which equals and
     * hashCode treat as an ordinary value.
     */
    public final Optional<Boolean> highlight;
    public final Optional<String> desc;
    /**
     * Written with serialize_i64, so negative values round-trip unchanged.
     */
    public final Long temperature;
    /**
     * Nothing here ties temperature to this list or fixes the list's length. An empty list is
     * accepted and encodes as an empty vector.
     */
    public final List<Long> temperatureRange;
    public final Optional<String> brightIcon;
    public final Optional<String> darkIcon;
    /**
     * The Optional wraps the whole list, so Optional.empty() and Optional.of(an empty list) are
     * different values under equals.
     */
    public final Optional<List<FridgeWarehouseModeFunction>> functionList;

    /**
     * Throws NullPointerException naming the first null argument, checked in parameter order.
     * Lists are kept by reference, so later changes to a mutable caller list show through.
     */
    public FridgeWarehouse(String type, String name, String modeName, String modeNameDesc, Optional<Boolean> highlight, Optional<String> desc, Long temperature, List<Long> temperatureRange, Optional<String> brightIcon, Optional<String> darkIcon, Optional<List<FridgeWarehouseModeFunction>> functionList) {
        java.util.Objects.requireNonNull(type, "type must not be null");
        java.util.Objects.requireNonNull(name, "name must not be null");
        java.util.Objects.requireNonNull(modeName, "modeName must not be null");
        java.util.Objects.requireNonNull(modeNameDesc, "modeNameDesc must not be null");
        java.util.Objects.requireNonNull(highlight, "highlight must not be null");
        java.util.Objects.requireNonNull(desc, "desc must not be null");
        java.util.Objects.requireNonNull(temperature, "temperature must not be null");
        java.util.Objects.requireNonNull(temperatureRange, "temperatureRange must not be null");
        java.util.Objects.requireNonNull(brightIcon, "brightIcon must not be null");
        java.util.Objects.requireNonNull(darkIcon, "darkIcon must not be null");
        java.util.Objects.requireNonNull(functionList, "functionList must not be null");
        this.type = type;
        this.name = name;
        this.modeName = modeName;
        this.modeNameDesc = modeNameDesc;
        this.highlight = highlight;
        this.desc = desc;
        this.temperature = temperature;
        this.temperatureRange = temperatureRange;
        this.brightIcon = brightIcon;
        this.darkIcon = darkIcon;
        this.functionList = functionList;
    }

    /**
     * Decodes one record from a whole array. Null input, or trailing bytes after functionList,
     * throw DeserializationError.
     */
    public static FridgeWarehouse bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
             throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        FridgeWarehouse value = deserialize(deserializer);
        if (deserializer.get_buffer_offset() < input.length) {
             throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    /**
     * The four leading strings are read back to back, so their order relative to serialize decides
     * which value lands in type, name, modeName and modeNameDesc.
     */
    public static FridgeWarehouse deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        builder.type = deserializer.deserialize_str();
        builder.name = deserializer.deserialize_str();
        builder.modeName = deserializer.deserialize_str();
        builder.modeNameDesc = deserializer.deserialize_str();
        // Optional fields are decoded by TraitHelpers in the same positions serialize writes them.
        builder.highlight = TraitHelpers.deserialize_option_bool(deserializer);
        builder.desc = TraitHelpers.deserialize_option_str(deserializer);
        // temperature is read as i64 between desc and temperatureRange; moving it would shift
        // every later field.
        builder.temperature = deserializer.deserialize_i64();
        builder.temperatureRange = TraitHelpers.deserialize_vector_i64(deserializer);
        builder.brightIcon = TraitHelpers.deserialize_option_str(deserializer);
        builder.darkIcon = TraitHelpers.deserialize_option_str(deserializer);
        // This is the last field read; bincodeDeserialize then requires the buffer to end here.
        builder.functionList = TraitHelpers.deserialize_option_vector_FridgeWarehouseModeFunction(deserializer);
        deserializer.decrease_container_depth();
        return builder.build();
    }

    public byte[] bincodeSerialize() throws com.novi.serde.SerializationError {
        com.novi.serde.Serializer serializer = new com.novi.bincode.BincodeSerializer();
        serialize(serializer);
        return serializer.get_bytes();
    }

    /**
     * Compares all eleven fields in declaration order with Objects.equals, so Optional and List
     * contents are compared by value.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        FridgeWarehouse other = (FridgeWarehouse) obj;
        if (!java.util.Objects.equals(this.type, other.type)) return false;
        if (!java.util.Objects.equals(this.name, other.name)) return false;
        if (!java.util.Objects.equals(this.modeName, other.modeName)) return false;
        if (!java.util.Objects.equals(this.modeNameDesc, other.modeNameDesc)) return false;
        if (!java.util.Objects.equals(this.highlight, other.highlight)) return false;
        if (!java.util.Objects.equals(this.desc, other.desc)) return false;
        if (!java.util.Objects.equals(this.temperature, other.temperature)) return false;
        if (!java.util.Objects.equals(this.temperatureRange, other.temperatureRange)) return false;
        if (!java.util.Objects.equals(this.brightIcon, other.brightIcon)) return false;
        if (!java.util.Objects.equals(this.darkIcon, other.darkIcon)) return false;
        if (!java.util.Objects.equals(this.functionList, other.functionList)) return false;
        return true;
    }

    /**
     * The first step for type with hash h gives 217 + h. Each later field multiplies the running
     * value by 31 before adding its own hash, so reordering the fields changes the result.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 7;
        result = prime * result + ((this.type != null) ? this.type.hashCode() : 0);
        result = prime * result + ((this.name != null) ? this.name.hashCode() : 0);
        result = prime * result + ((this.modeName != null) ? this.modeName.hashCode() : 0);
        result = prime * result + ((this.modeNameDesc != null) ? this.modeNameDesc.hashCode() : 0);
        result = prime * result + ((this.highlight != null) ? this.highlight.hashCode() : 0);
        result = prime * result + ((this.desc != null) ? this.desc.hashCode() : 0);
        result = prime * result + ((this.temperature != null) ? this.temperature.hashCode() : 0);
        result = prime * result + ((this.temperatureRange != null) ? this.temperatureRange.hashCode() : 0);
        result = prime * result + ((this.brightIcon != null) ? this.brightIcon.hashCode() : 0);
        result = prime * result + ((this.darkIcon != null) ? this.darkIcon.hashCode() : 0);
        result = prime * result + ((this.functionList != null) ? this.functionList.hashCode() : 0);
        return result;
    }

    /**
     * Writes fields in the order deserialize reads them, inside the same depth calls; the nested
     * function entries go through TraitHelpers.
     */
    public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.increase_container_depth();
        serializer.serialize_str(this.type);
        serializer.serialize_str(this.name);
        serializer.serialize_str(this.modeName);
        serializer.serialize_str(this.modeNameDesc);
        TraitHelpers.serialize_option_bool(this.highlight, serializer);
        TraitHelpers.serialize_option_str(this.desc, serializer);
        serializer.serialize_i64(this.temperature);
        TraitHelpers.serialize_vector_i64(this.temperatureRange, serializer);
        TraitHelpers.serialize_option_str(this.brightIcon, serializer);
        TraitHelpers.serialize_option_str(this.darkIcon, serializer);
        TraitHelpers.serialize_option_vector_FridgeWarehouseModeFunction(this.functionList, serializer);
        serializer.decrease_container_depth();
    }

    /**
     * Fields start null. deserialize sets all eleven before build, and any field left unset makes
     * the constructor throw NullPointerException.
     */
    public static final class Builder {
        public String type;
        public String name;
        public String modeName;
        public String modeNameDesc;
        public Optional<Boolean> highlight;
        public Optional<String> desc;
        public Long temperature;
        public List<Long> temperatureRange;
        public Optional<String> brightIcon;
        public Optional<String> darkIcon;
        public Optional<List<FridgeWarehouseModeFunction>> functionList;

        public FridgeWarehouse build() {
            return new FridgeWarehouse(
                this.type,
                this.name,
                this.modeName,
                this.modeNameDesc,
                this.highlight,
                this.desc,
                this.temperature,
                this.temperatureRange,
                this.brightIcon,
                this.darkIcon,
                this.functionList
            );
        }
    }
}
