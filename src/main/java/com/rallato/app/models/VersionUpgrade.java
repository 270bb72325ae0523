/*
 * Immutable record of three required strings and one required Long, encoded with bincode.
 * serialize writes the four fields in declaration order, the Long as u64, and deserialize reads
 * them back in the same order into a Builder, whose build applies the constructor's null checks.
 * bincodeDeserialize wraps this for a whole byte array and rejects input with unread trailing
 * bytes.
 */
package com.rallato.app.models;

public final class VersionUpgrade {
    public final String appVersion;
    public final Long upgradeRemindMode;
    public final String desc;
    public final String installPackageUrl;

    public VersionUpgrade(String appVersion, Long upgradeRemindMode, String desc, String installPackageUrl) {
        java.util.Objects.requireNonNull(appVersion, "appVersion must not be null");
        java.util.Objects.requireNonNull(upgradeRemindMode, "upgradeRemindMode must not be null");
        java.util.Objects.requireNonNull(desc, "desc must not be null");
        java.util.Objects.requireNonNull(installPackageUrl, "installPackageUrl must not be null");
        this.appVersion = appVersion;
        this.upgradeRemindMode = upgradeRemindMode;
        this.desc = desc;
        this.installPackageUrl = installPackageUrl;
    }

    /**
     * A null array is rejected up front with a DeserializationError rather than reaching the
     * deserializer.
     */
    public static VersionUpgrade bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
            throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        VersionUpgrade value = VersionUpgrade.deserialize(deserializer);
        // If the offset stops short of the array length, the bytes held more than one record, so
        // the call fails rather than returning only the first.
        if (deserializer.get_buffer_offset() < input.length) {
            throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    public static VersionUpgrade deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        // Depth is raised before the fields and lowered after them, so the deserializer's nesting
        // count matches serialize, which does the same.
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        builder.appVersion = deserializer.deserialize_str();
        // Read as u64 and stored as a Long; the position between appVersion and desc must match
        // the serialize order, since no field names are encoded.
        builder.upgradeRemindMode = deserializer.deserialize_u64();
        builder.desc = deserializer.deserialize_str();
        builder.installPackageUrl = deserializer.deserialize_str();
        deserializer.decrease_container_depth();
        // build passes through the constructor, so a missing field surfaces as
        // NullPointerException.
        return builder.build();
    }

    public byte[] bincodeSerialize() throws com.novi.serde.SerializationError {
        com.novi.serde.Serializer serializer = new com.novi.bincode.BincodeSerializer();
        serialize(serializer);
        return serializer.get_bytes();
    }

    public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.increase_container_depth();
        serializer.serialize_str(appVersion);
        // upgradeRemindMode is unboxed for serialize_u64; the constructor guarantees it is
        // non-null, so this cannot fail on unboxing.
        serializer.serialize_u64(upgradeRemindMode);
        serializer.serialize_str(desc);
        serializer.serialize_str(installPackageUrl);
        serializer.decrease_container_depth();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        VersionUpgrade other = (VersionUpgrade) obj;
        if (!java.util.Objects.equals(this.appVersion, other.appVersion)) { return false; }
        if (!java.util.Objects.equals(this.upgradeRemindMode, other.upgradeRemindMode)) { return false; }
        if (!java.util.Objects.equals(this.desc, other.desc)) { return false; }
        if (!java.util.Objects.equals(this.installPackageUrl, other.installPackageUrl)) { return false; }
        return true;
    }

    @Override
    public int hashCode() {
        // Four fields give 7*31^4 + 31^3*h1 + 31^2*h2 + 31*h3 + h4 = 6464647 + 29791*h1 + 961*h2 +
        // 31*h3 + h4, wrapping on overflow; with upgradeRemindMode 1, its Long hash h2 is 1.
        int value = 7;
        value = 31 * value + (this.appVersion != null ? this.appVersion.hashCode() : 0);
        value = 31 * value + (this.upgradeRemindMode != null ? this.upgradeRemindMode.hashCode() : 0);
        value = 31 * value + (this.desc != null ? this.desc.hashCode() : 0);
        value = 31 * value + (this.installPackageUrl != null ? this.installPackageUrl.hashCode() : 0);
        return value;
    }

    /**
     * Staging holder used by deserialize; fields default to null, so every one must be assigned
     * before build or the constructor throws.
     */
    public static final class Builder {
        public String appVersion;
        public Long upgradeRemindMode;
        public String desc;
        public String installPackageUrl;

        public VersionUpgrade build() {
            return new VersionUpgrade(
                appVersion,
                upgradeRemindMode,
                desc,
                installPackageUrl
            );
        }
    }
}
