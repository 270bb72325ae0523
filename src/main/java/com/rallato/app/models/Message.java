/*
 * Holds one message record as thirteen immutable public fields and converts it to and from the
 * bincode binary format. Objects come either from the constructor, which rejects any null
 * argument, or from deserialize. Deserialize fills a Builder field by field from a Deserializer
 * and then calls build, so the same null checks apply on both paths. Serialize writes the fields
 * in exactly the order deserialize reads them. Bincode stores no field names, so the two methods
 * must change together. Absent values are modeled as Optional.empty() rather than null, and equals
 * and hashCode compare every field.
 */
package com.rallato.app.models;

public final class Message {
    /**
     * Optional fields hold Optional.empty() for a missing value; the field itself is never null
     * once construction succeeds.
     */
    public final java.util.Optional<String> id;
    public final String icon;
    public final String type;
    public final java.util.Optional<String> deviceId;
    public final java.util.Optional<Long> deviceShareId;
    public final String title;
    public final String content;
    /**
     * Boxed, but the constructor rejects null, so serialize can always pass it to serialize_bool.
     */
    public final Boolean readOrNot;
    public final java.util.Optional<Long> num;
    public final String timeStr;
    public final java.util.Optional<String> linkUrl;
    public final java.util.Optional<String> code;
    public final java.util.Optional<Boolean> dishwasherShowFlag;

    public Message(java.util.Optional<String> id, String icon, String type, java.util.Optional<String> deviceId, java.util.Optional<Long> deviceShareId, String title, String content, Boolean readOrNot, java.util.Optional<Long> num, String timeStr, java.util.Optional<String> linkUrl, java.util.Optional<String> code, java.util.Optional<Boolean> dishwasherShowFlag) {
        // Every argument is checked before any field is assigned, so a failing check throws
        // NullPointerException naming that field and no partly filled object escapes. An absent
        // optional value must be passed as Optional.empty(), not null.
        java.util.Objects.requireNonNull(id, "id must not be null");
        java.util.Objects.requireNonNull(icon, "icon must not be null");
        java.util.Objects.requireNonNull(type, "type must not be null");
        java.util.Objects.requireNonNull(deviceId, "deviceId must not be null");
        java.util.Objects.requireNonNull(deviceShareId, "deviceShareId must not be null");
        java.util.Objects.requireNonNull(title, "title must not be null");
        java.util.Objects.requireNonNull(content, "content must not be null");
        java.util.Objects.requireNonNull(readOrNot, "readOrNot must not be null");
        java.util.Objects.requireNonNull(num, "num must not be null");
        java.util.Objects.requireNonNull(timeStr, "timeStr must not be null");
        java.util.Objects.requireNonNull(linkUrl, "linkUrl must not be null");
        java.util.Objects.requireNonNull(code, "code must not be null");
        java.util.Objects.requireNonNull(dishwasherShowFlag, "dishwasherShowFlag must not be null");
        this.id = id;
        this.icon = icon;
        this.type = type;
        this.deviceId = deviceId;
        this.deviceShareId = deviceShareId;
        this.title = title;
        this.content = content;
        this.readOrNot = readOrNot;
        this.num = num;
        this.timeStr = timeStr;
        this.linkUrl = linkUrl;
        this.code = code;
        this.dishwasherShowFlag = dishwasherShowFlag;
    }

    /**
     * Decodes one whole Message from a byte array. Null input is rejected up front. After
     * decoding, the reader's offset must reach the array length, so trailing bytes are an error,
     * not ignored.
     */
    public static Message bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
             throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        // The bincode reader starts at offset 0 and advances as each field is read; the check
        // below compares its final offset with the array length.
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        Message value = deserialize(deserializer);
        // Example: a 40-byte array whose fields end at offset 36 throws here, even though a valid
        // Message was already read.
        if (deserializer.get_buffer_offset() < input.length) {
             throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    /**
     * Reads fields in the wire order used by serialize. A bincode stream carries no names, so
     * swapping two reads of the same type, such as title and content, would silently swap their
     * values, and a type mismatch would misread the rest of the stream.
     */
    public static Message deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        // Depth bookkeeping lets the deserializer bound nesting; it is paired with the decrease
        // just before build.
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        builder.id = TraitHelpers.deserialize_option_str(deserializer);
        builder.icon = deserializer.deserialize_str();
        builder.type = deserializer.deserialize_str();
        builder.deviceId = TraitHelpers.deserialize_option_str(deserializer);
        builder.deviceShareId = TraitHelpers.deserialize_option_u64(deserializer);
        builder.title = deserializer.deserialize_str();
        builder.content = deserializer.deserialize_str();
        builder.readOrNot = deserializer.deserialize_bool();
        builder.num = TraitHelpers.deserialize_option_u64(deserializer);
        builder.timeStr = deserializer.deserialize_str();
        builder.linkUrl = TraitHelpers.deserialize_option_str(deserializer);
        builder.code = TraitHelpers.deserialize_option_str(deserializer);
        builder.dishwasherShowFlag = TraitHelpers.deserialize_option_bool(deserializer);
        deserializer.decrease_container_depth();
        // build passes every Builder field to the constructor, so any field left unset here would
        // throw NullPointerException.
        return builder.build();
    }

    /**
     * Writes this message into a fresh BincodeSerializer through serialize and returns the bytes,
     * which bincodeDeserialize turns back into an equal Message.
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
        if (getClass() != obj.getClass()) return false;
        Message other = (Message) obj;
        // Optional and boxed values compare by content, so two messages decoded from separate byte
        // arrays with the same values are equal.
        if (!java.util.Objects.equals(this.id, other.id)) return false;
        if (!java.util.Objects.equals(this.icon, other.icon)) return false;
        if (!java.util.Objects.equals(this.type, other.type)) return false;
        if (!java.util.Objects.equals(this.deviceId, other.deviceId)) return false;
        if (!java.util.Objects.equals(this.deviceShareId, other.deviceShareId)) return false;
        if (!java.util.Objects.equals(this.title, other.title)) return false;
        if (!java.util.Objects.equals(this.content, other.content)) return false;
        if (!java.util.Objects.equals(this.readOrNot, other.readOrNot)) return false;
        if (!java.util.Objects.equals(this.num, other.num)) return false;
        if (!java.util.Objects.equals(this.timeStr, other.timeStr)) return false;
        if (!java.util.Objects.equals(this.linkUrl, other.linkUrl)) return false;
        if (!java.util.Objects.equals(this.code, other.code)) return false;
        if (!java.util.Objects.equals(this.dishwasherShowFlag, other.dishwasherShowFlag)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Folds the thirteen field hashes in declaration order as result = 31 * result + hash,
        // starting from 7. For example, after id the value is 217 plus id's hash. Int overflow
        // simply wraps.
        int result = 7;
        result = prime * result + ((this.id != null) ? this.id.hashCode() : 0);
        result = prime * result + ((this.icon != null) ? this.icon.hashCode() : 0);
        result = prime * result + ((this.type != null) ? this.type.hashCode() : 0);
        result = prime * result + ((this.deviceId != null) ? this.deviceId.hashCode() : 0);
        result = prime * result + ((this.deviceShareId != null) ? this.deviceShareId.hashCode() : 0);
        result = prime * result + ((this.title != null) ? this.title.hashCode() : 0);
        result = prime * result + ((this.content != null) ? this.content.hashCode() : 0);
        result = prime * result + ((this.readOrNot != null) ? this.readOrNot.hashCode() : 0);
        result = prime * result + ((this.num != null) ? this.num.hashCode() : 0);
        result = prime * result + ((this.timeStr != null) ? this.timeStr.hashCode() : 0);
        result = prime * result + ((this.linkUrl != null) ? this.linkUrl.hashCode() : 0);
        result = prime * result + ((this.code != null) ? this.code.hashCode() : 0);
        result = prime * result + ((this.dishwasherShowFlag != null) ? this.dishwasherShowFlag.hashCode() : 0);
        return result;
    }

    /**
     * Writes the fields in the same order deserialize reads them, inside one depth level.
     */
    public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.increase_container_depth();
        TraitHelpers.serialize_option_str(this.id, serializer);
        serializer.serialize_str(this.icon);
        serializer.serialize_str(this.type);
        TraitHelpers.serialize_option_str(this.deviceId, serializer);
        TraitHelpers.serialize_option_u64(this.deviceShareId, serializer);
        serializer.serialize_str(this.title);
        serializer.serialize_str(this.content);
        serializer.serialize_bool(this.readOrNot);
        TraitHelpers.serialize_option_u64(this.num, serializer);
        serializer.serialize_str(this.timeStr);
        TraitHelpers.serialize_option_str(this.linkUrl, serializer);
        TraitHelpers.serialize_option_str(this.code, serializer);
        TraitHelpers.serialize_option_bool(this.dishwasherShowFlag, serializer);
        serializer.decrease_container_depth();
    }

    /**
     * Mutable staging object filled by deserialize. Its fields start null, and every one,
     * including the Optional ones, must be set before build or the Message constructor throws.
     */
    public static final class Builder {
        public java.util.Optional<String> id;
        public String icon;
        public String type;
        public java.util.Optional<String> deviceId;
        public java.util.Optional<Long> deviceShareId;
        public String title;
        public String content;
        public Boolean readOrNot;
        public java.util.Optional<Long> num;
        public String timeStr;
        public java.util.Optional<String> linkUrl;
        public java.util.Optional<String> code;
        public java.util.Optional<Boolean> dishwasherShowFlag;

        public Message build() {
            return new Message(
                this.id,
                this.icon,
                this.type,
                this.deviceId,
                this.deviceShareId,
                this.title,
                this.content,
                this.readOrNot,
                this.num,
                this.timeStr,
                this.linkUrl,
                this.code,
                this.dishwasherShowFlag
            );
        }
    }
}
