/*
 * Holds a recipe record of fourteen fields, ending in a list of DeviceMode entries, and converts
 * it to and from bincode bytes. bincodeDeserialize wraps the input, deserialize reads each field
 * in declaration order into a Builder whose build calls the null-checking constructor, and
 * serialize writes the same sequence back out. The two sequences must stay identical for bytes to
 * round-trip. The list and the optional fields are encoded and decoded through TraitHelpers, and
 * equals and hashCode cover every field, the list included.
 */
package com.rallato.app.models;

import java.util.List;
import java.util.Optional;

public final class Recipe {
    public final String id;
    public final Optional<String> backgroundImage;
    public final String chineseName;
    public final Long duration;
    public final Long operateTemperature;
    public final String programDesc;
    public final String recipeType;
    public final Optional<Long> programNum;
    public final Byte bid;
    public final Byte vid;
    public final Byte value;
    public final String name;
    public final Optional<String> desc;
    public final List<DeviceMode> deviceModeVOList;

    /**
     * All fourteen arguments must be non-null, the Optionals and the list included; an absent
     * background image, program number or description is Optional.empty(), and an empty list is
     * accepted since only null is rejected. The list reference is stored as given, so later
     * changes to that list show through this Recipe.
     */
    public Recipe(String id, Optional<String> backgroundImage, String chineseName, Long duration, Long operateTemperature, String programDesc, String recipeType, Optional<Long> programNum, Byte bid, Byte vid, Byte value, String name, Optional<String> desc, List<DeviceMode> deviceModeVOList) {
        java.util.Objects.requireNonNull(id, "id must not be null");
        java.util.Objects.requireNonNull(backgroundImage, "backgroundImage must not be null");
        java.util.Objects.requireNonNull(chineseName, "chineseName must not be null");
        java.util.Objects.requireNonNull(duration, "duration must not be null");
        java.util.Objects.requireNonNull(operateTemperature, "operateTemperature must not be null");
        java.util.Objects.requireNonNull(programDesc, "programDesc must not be null");
        java.util.Objects.requireNonNull(recipeType, "recipeType must not be null");
        java.util.Objects.requireNonNull(programNum, "programNum must not be null");
        java.util.Objects.requireNonNull(bid, "bid must not be null");
        java.util.Objects.requireNonNull(vid, "vid must not be null");
        java.util.Objects.requireNonNull(value, "value must not be null");
        java.util.Objects.requireNonNull(name, "name must not be null");
        java.util.Objects.requireNonNull(desc, "desc must not be null");
        java.util.Objects.requireNonNull(deviceModeVOList, "deviceModeVOList must not be null");
        this.id = id;
        this.backgroundImage = backgroundImage;
        this.chineseName = chineseName;
        this.duration = duration;
        this.operateTemperature = operateTemperature;
        this.programDesc = programDesc;
        this.recipeType = recipeType;
        this.programNum = programNum;
        this.bid = bid;
        this.vid = vid;
        this.value = value;
        this.name = name;
        this.desc = desc;
        this.deviceModeVOList = deviceModeVOList;
    }

    /**
     * Decodes exactly one Recipe from the array; bytes left over after the last list element raise
     * an error, so padding or concatenated records are rejected.
     */
    public static Recipe bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
             throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        Recipe value = deserialize(deserializer);
        if (deserializer.get_buffer_offset() < input.length) {
             throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    /**
     * Each read must match serialize position for position, because bincode stores values back to
     * back without tags: reading duration before chineseName would treat string bytes as a number.
     * bid, vid and value take one byte each, duration and operateTemperature take eight each, and
     * programNum may be absent.
     */
    public static Recipe deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        builder.id = deserializer.deserialize_str();
        builder.backgroundImage = TraitHelpers.deserialize_option_str(deserializer);
        builder.chineseName = deserializer.deserialize_str();
        builder.duration = deserializer.deserialize_u64();
        builder.operateTemperature = deserializer.deserialize_u64();
        builder.programDesc = deserializer.deserialize_str();
        builder.recipeType = deserializer.deserialize_str();
        builder.programNum = TraitHelpers.deserialize_option_u64(deserializer);
        builder.bid = deserializer.deserialize_u8();
        builder.vid = deserializer.deserialize_u8();
        builder.value = deserializer.deserialize_u8();
        builder.name = deserializer.deserialize_str();
        builder.desc = TraitHelpers.deserialize_option_str(deserializer);
        builder.deviceModeVOList = TraitHelpers.deserialize_vector_DeviceMode(deserializer);
        deserializer.decrease_container_depth();
        return builder.build();
    }

    /**
     * A fresh serializer per call means the returned array holds only this Recipe's encoding.
     */
    public byte[] bincodeSerialize() throws com.novi.serde.SerializationError {
        com.novi.serde.Serializer serializer = new com.novi.bincode.BincodeSerializer();
        serialize(serializer);
        return serializer.get_bytes();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Requires exactly the same class, so an object of any other type compares unequal even
        // when its fields match.
        if (getClass() != obj.getClass()) return false;
        Recipe other = (Recipe) obj;
        if (!java.util.Objects.equals(this.id, other.id)) return false;
        if (!java.util.Objects.equals(this.backgroundImage, other.backgroundImage)) return false;
        if (!java.util.Objects.equals(this.chineseName, other.chineseName)) return false;
        if (!java.util.Objects.equals(this.duration, other.duration)) return false;
        if (!java.util.Objects.equals(this.operateTemperature, other.operateTemperature)) return false;
        if (!java.util.Objects.equals(this.programDesc, other.programDesc)) return false;
        if (!java.util.Objects.equals(this.recipeType, other.recipeType)) return false;
        if (!java.util.Objects.equals(this.programNum, other.programNum)) return false;
        if (!java.util.Objects.equals(this.bid, other.bid)) return false;
        if (!java.util.Objects.equals(this.vid, other.vid)) return false;
        if (!java.util.Objects.equals(this.value, other.value)) return false;
        if (!java.util.Objects.equals(this.name, other.name)) return false;
        if (!java.util.Objects.equals(this.desc, other.desc)) return false;
        // List equality goes element by element in order, so the same DeviceMode entries in a
        // different order make two recipes unequal.
        if (!java.util.Objects.equals(this.deviceModeVOList, other.deviceModeVOList)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Same 31-based fold as Popup: starting from 7, fourteen steps each multiply by 31 and add
        // one field's hash, wrapping on int overflow. Equal recipes give equal results because
        // every field used here is also compared in equals.
        int result = 7;
        result = prime * result + ((this.id != null) ? this.id.hashCode() : 0);
        result = prime * result + ((this.backgroundImage != null) ? this.backgroundImage.hashCode() : 0);
        result = prime * result + ((this.chineseName != null) ? this.chineseName.hashCode() : 0);
        result = prime * result + ((this.duration != null) ? this.duration.hashCode() : 0);
        result = prime * result + ((this.operateTemperature != null) ? this.operateTemperature.hashCode() : 0);
        result = prime * result + ((this.programDesc != null) ? this.programDesc.hashCode() : 0);
        result = prime * result + ((this.recipeType != null) ? this.recipeType.hashCode() : 0);
        result = prime * result + ((this.programNum != null) ? this.programNum.hashCode() : 0);
        result = prime * result + ((this.bid != null) ? this.bid.hashCode() : 0);
        result = prime * result + ((this.vid != null) ? this.vid.hashCode() : 0);
        result = prime * result + ((this.value != null) ? this.value.hashCode() : 0);
        result = prime * result + ((this.name != null) ? this.name.hashCode() : 0);
        result = prime * result + ((this.desc != null) ? this.desc.hashCode() : 0);
        result = prime * result + ((this.deviceModeVOList != null) ? this.deviceModeVOList.hashCode() : 0);
        return result;
    }

    /**
     * This is the wire format; adding, removing or reordering a line here needs the same change in
     * deserialize, or existing bytes stop decoding.
     */
    public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.increase_container_depth();
        serializer.serialize_str(this.id);
        TraitHelpers.serialize_option_str(this.backgroundImage, serializer);
        serializer.serialize_str(this.chineseName);
        serializer.serialize_u64(this.duration);
        serializer.serialize_u64(this.operateTemperature);
        serializer.serialize_str(this.programDesc);
        serializer.serialize_str(this.recipeType);
        // programNum goes through the optional helper while duration and operateTemperature are
        // plain u64 values, so only programNum may be absent.
        TraitHelpers.serialize_option_u64(this.programNum, serializer);
        serializer.serialize_u8(this.bid);
        serializer.serialize_u8(this.vid);
        serializer.serialize_u8(this.value);
        serializer.serialize_str(this.name);
        TraitHelpers.serialize_option_str(this.desc, serializer);
        TraitHelpers.serialize_vector_DeviceMode(this.deviceModeVOList, serializer);
        serializer.decrease_container_depth();
    }

    /**
     * Filled field by field in deserialize; any field left null makes build throw, so a partial
     * Recipe cannot be built.
     */
    public static final class Builder {
        public String id;
        public Optional<String> backgroundImage;
        public String chineseName;
        public Long duration;
        public Long operateTemperature;
        public String programDesc;
        public String recipeType;
        public Optional<Long> programNum;
        public Byte bid;
        public Byte vid;
        public Byte value;
        public String name;
        public Optional<String> desc;
        public List<DeviceMode> deviceModeVOList;

        public Recipe build() {
            return new Recipe(
                this.id,
                this.backgroundImage,
                this.chineseName,
                this.duration,
                this.operateTemperature,
                this.programDesc,
                this.recipeType,
                this.programNum,
                this.bid,
                this.vid,
                this.value,
                this.name,
                this.desc,
                this.deviceModeVOList
            );
        }
    }
}
