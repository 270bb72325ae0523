/*
 * Holds one device mode record as an immutable value and converts it to and from bincode bytes
 * through the com.novi serde Serializer and Deserializer. Incoming bytes go to bincodeDeserialize,
 * which wraps them in a BincodeDeserializer and calls deserialize. That method reads each field in
 * a fixed order into a Builder, and Builder.build hands the fields to the constructor, which
 * rejects any null. Outgoing, bincodeSerialize creates a BincodeSerializer and serialize writes
 * the fields in that same order. The read order in deserialize, the write order in serialize and
 * the constructor's parameter list must stay aligned, because the encoded bytes carry no field
 * names to match on.
 */
package com.rallato.app.models;

import java.util.Optional;

/**
 * All twenty-three fields are public and final. Absent optional values are carried as an empty
 * Optional rather than null, and equals and hashCode both cover every field.
 */
public final class DeviceMode {
    public final String id;
    /**
     * Read and written as u8, but Java's Byte is signed, so a stored value above 127 shows here as
     * negative: 200 appears as -56, and Byte.toUnsignedInt gives back 200. The same holds for vid,
     * sort and programNum.
     */
    public final Byte bid;
    public final Byte vid;
    public final Byte sort;
    /**
     * Empty when no value is present for this u64 slot; otherwise it holds the decoded number as a
     * Long.
     */
    public final Optional<Long> modeSort;
    /**
     * Required strings like this one are checked only against null, so an empty string passes the
     * constructor and is serialized as it is.
     */
    public final String chineseName;
    public final String englishName;
    public final String blackIcon;
    public final Optional<String> whiteIcon;
    public final Optional<String> backgroundImage;
    public final String programDesc;
    public final Byte programNum;
    /**
     * An empty Optional and an Optional holding an empty list are different values: they take
     * different helper paths when serialized and are not equal under equals.
     */
    public final Optional<java.util.List<UserDeviceModeStats>> userDeviceModeStatsList;
    /**
     * Unlike userDeviceModeStatsList, this list and the next two are always present, possibly
     * empty but never null. The constructor keeps the reference it is given, so later changes made
     * through the caller's list show up in this object and in its hashCode.
     */
    public final java.util.List<UserDeviceModeStats> modeStatsList1;
    public final java.util.List<UserDeviceModeStats> modeStatsList2;
    public final java.util.List<UserDeviceModeStats> deviceModeStatsVOList;
    /**
     * A list of lists, handled by the vector_vector helpers in TraitHelpers on both the read and
     * write side.
     */
    public final java.util.List<java.util.List<UserDeviceModeStats>> modeStatsList;
    public final Optional<String> modePackageName;
    public final Optional<Long> modePackageSort;
    public final Optional<String> modePackageBackgroundColor;
    public final Optional<Long> defaultDuration;
    public final Optional<Long> predictExecTime;
    /**
     * Three states: empty, true or false, each compared separately by equals.
     */
    public final Optional<Boolean> modeStatsChanged;

    /**
     * Every argument is checked before any field is assigned, so a failing check throws
     * NullPointerException with the field's name in its message and no partly built object
     * escapes. An empty Optional passes, but a null Optional does not.
     */
    public DeviceMode(String id, Byte bid, Byte vid, Byte sort, Optional<Long> modeSort, String chineseName, String englishName, String blackIcon, Optional<String> whiteIcon, Optional<String> backgroundImage, String programDesc, Byte programNum, Optional<java.util.List<UserDeviceModeStats>> userDeviceModeStatsList, java.util.List<UserDeviceModeStats> modeStatsList1, java.util.List<UserDeviceModeStats> modeStatsList2, java.util.List<UserDeviceModeStats> deviceModeStatsVOList, java.util.List<java.util.List<UserDeviceModeStats>> modeStatsList, Optional<String> modePackageName, Optional<Long> modePackageSort, Optional<String> modePackageBackgroundColor, Optional<Long> defaultDuration, Optional<Long> predictExecTime, Optional<Boolean> modeStatsChanged) {
        java.util.Objects.requireNonNull(id, "id must not be null");
        java.util.Objects.requireNonNull(bid, "bid must not be null");
        java.util.Objects.requireNonNull(vid, "vid must not be null");
        java.util.Objects.requireNonNull(sort, "sort must not be null");
        java.util.Objects.requireNonNull(modeSort, "modeSort must not be null");
        java.util.Objects.requireNonNull(chineseName, "chineseName must not be null");
        java.util.Objects.requireNonNull(englishName, "englishName must not be null");
        java.util.Objects.requireNonNull(blackIcon, "blackIcon must not be null");
        java.util.Objects.requireNonNull(whiteIcon, "whiteIcon must not be null");
        java.util.Objects.requireNonNull(backgroundImage, "backgroundImage must not be null");
        java.util.Objects.requireNonNull(programDesc, "programDesc must not be null");
        java.util.Objects.requireNonNull(programNum, "programNum must not be null");
        java.util.Objects.requireNonNull(userDeviceModeStatsList, "userDeviceModeStatsList must not be null");
        java.util.Objects.requireNonNull(modeStatsList1, "modeStatsList1 must not be null");
        java.util.Objects.requireNonNull(modeStatsList2, "modeStatsList2 must not be null");
        java.util.Objects.requireNonNull(deviceModeStatsVOList, "deviceModeStatsVOList must not be null");
        java.util.Objects.requireNonNull(modeStatsList, "modeStatsList must not be null");
        java.util.Objects.requireNonNull(modePackageName, "modePackageName must not be null");
        java.util.Objects.requireNonNull(modePackageSort, "modePackageSort must not be null");
        java.util.Objects.requireNonNull(modePackageBackgroundColor, "modePackageBackgroundColor must not be null");
        java.util.Objects.requireNonNull(defaultDuration, "defaultDuration must not be null");
        java.util.Objects.requireNonNull(predictExecTime, "predictExecTime must not be null");
        java.util.Objects.requireNonNull(modeStatsChanged, "modeStatsChanged must not be null");
        this.id = id;
        this.bid = bid;
        this.vid = vid;
        this.sort = sort;
        this.modeSort = modeSort;
        this.chineseName = chineseName;
        this.englishName = englishName;
        this.blackIcon = blackIcon;
        this.whiteIcon = whiteIcon;
        this.backgroundImage = backgroundImage;
        this.programDesc = programDesc;
        this.programNum = programNum;
        this.userDeviceModeStatsList = userDeviceModeStatsList;
        this.modeStatsList1 = modeStatsList1;
        this.modeStatsList2 = modeStatsList2;
        this.deviceModeStatsVOList = deviceModeStatsVOList;
        this.modeStatsList = modeStatsList;
        this.modePackageName = modePackageName;
        this.modePackageSort = modePackageSort;
        this.modePackageBackgroundColor = modePackageBackgroundColor;
        this.defaultDuration = defaultDuration;
        this.predictExecTime = predictExecTime;
        this.modeStatsChanged = modeStatsChanged;
    }

    /**
     * Decodes a whole byte array into one DeviceMode and requires the record to use up the array
     * exactly.
     */
    public static DeviceMode bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        // A null array is reported as a DeserializationError, keeping every failure of this method
        // in one exception type.
        if (input == null) {
            throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        DeviceMode value = DeviceMode.deserialize(deserializer);
        // Trailing bytes are an error. For a 40-byte input whose record ends at offset 36,
        // get_buffer_offset returns 36, 36 < 40, and the method throws instead of returning the
        // decoded value.
        if (deserializer.get_buffer_offset() < input.length) {
             throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    /**
     * Reads fields from any Deserializer in exactly the order serialize writes them. Reordering
     * either side shifts every later field and yields wrong values or a read error. This method
     * does not check for leftover input, so it can also read this record from inside a larger
     * stream.
     */
    public static DeviceMode deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        // Paired with decrease_container_depth after the last field, so this struct counts as one
        // nesting level while its fields, including the nested UserDeviceModeStats lists, are
        // read.
        deserializer.increase_container_depth();
        // Fields collect in a Builder first so that the decoded values pass through the same
        // constructor null checks as hand-built ones.
        Builder builder = new Builder();
        builder.id = deserializer.deserialize_str();
        builder.bid = deserializer.deserialize_u8();
        builder.vid = deserializer.deserialize_u8();
        builder.sort = deserializer.deserialize_u8();
        builder.modeSort = TraitHelpers.deserialize_option_u64(deserializer);
        builder.chineseName = deserializer.deserialize_str();
        builder.englishName = deserializer.deserialize_str();
        builder.blackIcon = deserializer.deserialize_str();
        builder.whiteIcon = TraitHelpers.deserialize_option_str(deserializer);
        builder.backgroundImage = TraitHelpers.deserialize_option_str(deserializer);
        builder.programDesc = deserializer.deserialize_str();
        builder.programNum = deserializer.deserialize_u8();
        // The helper used on each line must match the field's declared shape (optional or plain,
        // flat or nested list), and serialize must use the matching helper at the same position.
        builder.userDeviceModeStatsList = TraitHelpers.deserialize_option_vector_UserDeviceModeStats(deserializer);
        builder.modeStatsList1 = TraitHelpers.deserialize_vector_UserDeviceModeStats(deserializer);
        builder.modeStatsList2 = TraitHelpers.deserialize_vector_UserDeviceModeStats(deserializer);
        builder.deviceModeStatsVOList = TraitHelpers.deserialize_vector_UserDeviceModeStats(deserializer);
        builder.modeStatsList = TraitHelpers.deserialize_vector_vector_UserDeviceModeStats(deserializer);
        builder.modePackageName = TraitHelpers.deserialize_option_str(deserializer);
        builder.modePackageSort = TraitHelpers.deserialize_option_u64(deserializer);
        builder.modePackageBackgroundColor = TraitHelpers.deserialize_option_str(deserializer);
        builder.defaultDuration = TraitHelpers.deserialize_option_u64(deserializer);
        builder.predictExecTime = TraitHelpers.deserialize_option_u64(deserializer);
        builder.modeStatsChanged = TraitHelpers.deserialize_option_bool(deserializer);
        // Lowered only after the final field, restoring the depth seen by any enclosing reader.
        deserializer.decrease_container_depth();
        // Returns the constructor's result via build, so decoded data obeys the same non-null rule
        // as hand-built objects.
        return builder.build();
    }

    /**
     * Each call builds a fresh BincodeSerializer, so calls share no buffer and the returned array
     * holds only this value's encoding.
     */
    public byte[] bincodeSerialize() throws com.novi.serde.SerializationError {
        com.novi.serde.Serializer serializer = new com.novi.bincode.BincodeSerializer();
        serialize(serializer);
        return serializer.get_bytes();
    }

    /**
     * Requires the exact same runtime class, then compares all fields with Objects.equals.
     * Optional and List compare by content, so list fields match when they hold equal elements in
     * the same order.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        DeviceMode other = (DeviceMode) obj;
        if (!java.util.Objects.equals(this.id, other.id)) return false;
        if (!java.util.Objects.equals(this.bid, other.bid)) return false;
        if (!java.util.Objects.equals(this.vid, other.vid)) return false;
        if (!java.util.Objects.equals(this.sort, other.sort)) return false;
        if (!java.util.Objects.equals(this.modeSort, other.modeSort)) return false;
        if (!java.util.Objects.equals(this.chineseName, other.chineseName)) return false;
        if (!java.util.Objects.equals(this.englishName, other.englishName)) return false;
        if (!java.util.Objects.equals(this.blackIcon, other.blackIcon)) return false;
        if (!java.util.Objects.equals(this.whiteIcon, other.whiteIcon)) return false;
        if (!java.util.Objects.equals(this.backgroundImage, other.backgroundImage)) return false;
        if (!java.util.Objects.equals(this.programDesc, other.programDesc)) return false;
        if (!java.util.Objects.equals(this.programNum, other.programNum)) return false;
        if (!java.util.Objects.equals(this.userDeviceModeStatsList, other.userDeviceModeStatsList)) return false;
        if (!java.util.Objects.equals(this.modeStatsList1, other.modeStatsList1)) return false;
        if (!java.util.Objects.equals(this.modeStatsList2, other.modeStatsList2)) return false;
        if (!java.util.Objects.equals(this.deviceModeStatsVOList, other.deviceModeStatsVOList)) return false;
        if (!java.util.Objects.equals(this.modeStatsList, other.modeStatsList)) return false;
        if (!java.util.Objects.equals(this.modePackageName, other.modePackageName)) return false;
        if (!java.util.Objects.equals(this.modePackageSort, other.modePackageSort)) return false;
        if (!java.util.Objects.equals(this.modePackageBackgroundColor, other.modePackageBackgroundColor)) return false;
        if (!java.util.Objects.equals(this.defaultDuration, other.defaultDuration)) return false;
        if (!java.util.Objects.equals(this.predictExecTime, other.predictExecTime)) return false;
        if (!java.util.Objects.equals(this.modeStatsChanged, other.modeStatsChanged)) return false;
        return true;
    }

    /**
     * Folds the fields in declaration order as value = 31 * value + h, starting from 7. After the
     * first field, value is 217 + id.hashCode(), and each later field multiplies the running total
     * by 31 before adding, with int overflow wrapping. The null branches never run for constructed
     * objects, because the constructor rejects null.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int value = 7;
        value = prime * value + (this.id != null ? this.id.hashCode() : 0);
        value = prime * value + (this.bid != null ? this.bid.hashCode() : 0);
        value = prime * value + (this.vid != null ? this.vid.hashCode() : 0);
        value = prime * value + (this.sort != null ? this.sort.hashCode() : 0);
        value = prime * value + (this.modeSort != null ? this.modeSort.hashCode() : 0);
        value = prime * value + (this.chineseName != null ? this.chineseName.hashCode() : 0);
        value = prime * value + (this.englishName != null ? this.englishName.hashCode() : 0);
        value = prime * value + (this.blackIcon != null ? this.blackIcon.hashCode() : 0);
        value = prime * value + (this.whiteIcon != null ? this.whiteIcon.hashCode() : 0);
        value = prime * value + (this.backgroundImage != null ? this.backgroundImage.hashCode() : 0);
        value = prime * value + (this.programDesc != null ? this.programDesc.hashCode() : 0);
        value = prime * value + (this.programNum != null ? this.programNum.hashCode() : 0);
        value = prime * value + (this.userDeviceModeStatsList != null ? this.userDeviceModeStatsList.hashCode() : 0);
        value = prime * value + (this.modeStatsList1 != null ? this.modeStatsList1.hashCode() : 0);
        value = prime * value + (this.modeStatsList2 != null ? this.modeStatsList2.hashCode() : 0);
        value = prime * value + (this.deviceModeStatsVOList != null ? this.deviceModeStatsVOList.hashCode() : 0);
        value = prime * value + (this.modeStatsList != null ? this.modeStatsList.hashCode() : 0);
        value = prime * value + (this.modePackageName != null ? this.modePackageName.hashCode() : 0);
        value = prime * value + (this.modePackageSort != null ? this.modePackageSort.hashCode() : 0);
        value = prime * value + (this.modePackageBackgroundColor != null ? this.modePackageBackgroundColor.hashCode() : 0);
        value = prime * value + (this.defaultDuration != null ? this.defaultDuration.hashCode() : 0);
        value = prime * value + (this.predictExecTime != null ? this.predictExecTime.hashCode() : 0);
        value = prime * value + (this.modeStatsChanged != null ? this.modeStatsChanged.hashCode() : 0);
        return value;
    }

    /**
     * Writes only the field values, in fixed order, into the given serializer. bincodeSerialize
     * calls it with a fresh serializer, but it can also write into one shared with an enclosing
     * value.
     */
    public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
        // Raised here and lowered after the last field, so this record counts as one nesting
        // level, matching deserialize.
        serializer.increase_container_depth();
        serializer.serialize_str(id);
        serializer.serialize_u8(bid);
        serializer.serialize_u8(vid);
        serializer.serialize_u8(sort);
        TraitHelpers.serialize_option_u64(modeSort, serializer);
        serializer.serialize_str(chineseName);
        serializer.serialize_str(englishName);
        serializer.serialize_str(blackIcon);
        TraitHelpers.serialize_option_str(whiteIcon, serializer);
        TraitHelpers.serialize_option_str(backgroundImage, serializer);
        serializer.serialize_str(programDesc);
        serializer.serialize_u8(programNum);
        // The optional list goes first, then the three plain lists, then the nested list,
        // mirroring the reads in deserialize.
        TraitHelpers.serialize_option_vector_UserDeviceModeStats(userDeviceModeStatsList, serializer);
        TraitHelpers.serialize_vector_UserDeviceModeStats(modeStatsList1, serializer);
        TraitHelpers.serialize_vector_UserDeviceModeStats(modeStatsList2, serializer);
        TraitHelpers.serialize_vector_UserDeviceModeStats(deviceModeStatsVOList, serializer);
        TraitHelpers.serialize_vector_vector_UserDeviceModeStats(modeStatsList, serializer);
        TraitHelpers.serialize_option_str(modePackageName, serializer);
        TraitHelpers.serialize_option_u64(modePackageSort, serializer);
        TraitHelpers.serialize_option_str(modePackageBackgroundColor, serializer);
        TraitHelpers.serialize_option_u64(defaultDuration, serializer);
        TraitHelpers.serialize_option_u64(predictExecTime, serializer);
        // The last field written must also be the last field read, or bincodeDeserialize finds
        // leftover or missing bytes.
        TraitHelpers.serialize_option_bool(modeStatsChanged, serializer);
        serializer.decrease_container_depth();
    }

    /**
     * Mutable holder whose public fields start as null. Every field must be set before build,
     * because build passes them to the constructor, which throws NullPointerException naming the
     * first null field in parameter order. An absent optional value must be set to
     * Optional.empty(), not left null.
     */
    public static final class Builder {
        public String id;
        public Byte bid;
        public Byte vid;
        public Byte sort;
        public Optional<Long> modeSort;
        public String chineseName;
        public String englishName;
        public String blackIcon;
        public Optional<String> whiteIcon;
        public Optional<String> backgroundImage;
        public String programDesc;
        public Byte programNum;
        public Optional<java.util.List<UserDeviceModeStats>> userDeviceModeStatsList;
        public java.util.List<UserDeviceModeStats> modeStatsList1;
        public java.util.List<UserDeviceModeStats> modeStatsList2;
        public java.util.List<UserDeviceModeStats> deviceModeStatsVOList;
        public java.util.List<java.util.List<UserDeviceModeStats>> modeStatsList;
        public Optional<String> modePackageName;
        public Optional<Long> modePackageSort;
        public Optional<String> modePackageBackgroundColor;
        public Optional<Long> defaultDuration;
        public Optional<Long> predictExecTime;
        public Optional<Boolean> modeStatsChanged;

         /**
          * Passes fields by position, so the argument order must match the constructor's parameter
          * list. Several neighbours share a type, such as the Byte fields bid, vid and sort or the
          * three plain lists, so a swap among them would still compile.
          */
         public DeviceMode build() {
            return new DeviceMode(
                id,
                bid,
                vid,
                sort,
                modeSort,
                chineseName,
                englishName,
                blackIcon,
                whiteIcon,
                backgroundImage,
                programDesc,
                programNum,
                userDeviceModeStatsList,
                modeStatsList1,
                modeStatsList2,
                deviceModeStatsVOList,
                modeStatsList,
                modePackageName,
                modePackageSort,
                modePackageBackgroundColor,
                defaultDuration,
                predictExecTime,
                modeStatsChanged
            );
        }
    }
}
