/*
 * Represents one label node and converts it to and from bincode bytes. A node has an optional
 * code, parent code, group, name, boolean option flag, value, description and type, plus an
 * optional list of child labels of the same class. Because data holds further WardrobeLabel
 * values, equals and hashCode descend through the whole tree. serialize and deserialize share one
 * fixed field order, which is the wire layout, so any field change must be made in both. The
 * Builder stages decoded values, and build passes them to the constructor, which rejects nulls.
 */
package com.rallato.app.models;

import java.util.List;
import java.util.Optional;

public final class WardrobeLabel {
    public final Optional<String> code;
    public final Optional<String> parentCode;
    public final Optional<String> group;
    public final Optional<String> name;
    public final Optional<Boolean> option;
    public final Optional<String> value;
    public final Optional<String> desc;
    public final Optional<String> type;
    /**
     * An empty Optional and a present empty list are different values and compare unequal.
     */
    public final Optional<List<WardrobeLabel>> data;

    /**
     * Only the outer Optionals are null-checked; the child list is stored as passed.
     */
    public WardrobeLabel(Optional<String> code, Optional<String> parentCode, Optional<String> group, Optional<String> name, Optional<Boolean> option, Optional<String> value, Optional<String> desc, Optional<String> type, Optional<List<WardrobeLabel>> data) {
        java.util.Objects.requireNonNull(code, "code must not be null");
        java.util.Objects.requireNonNull(parentCode, "parentCode must not be null");
        java.util.Objects.requireNonNull(group, "group must not be null");
        java.util.Objects.requireNonNull(name, "name must not be null");
        java.util.Objects.requireNonNull(option, "option must not be null");
        java.util.Objects.requireNonNull(value, "value must not be null");
        java.util.Objects.requireNonNull(desc, "desc must not be null");
        java.util.Objects.requireNonNull(type, "type must not be null");
        java.util.Objects.requireNonNull(data, "data must not be null");
        this.code = code;
        this.parentCode = parentCode;
        this.group = group;
        this.name = name;
        this.option = option;
        this.value = value;
        this.desc = desc;
        this.type = type;
        this.data = data;
    }

    public static WardrobeLabel bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
             throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        WardrobeLabel value = deserialize(deserializer);
        // A whole tree is read in one pass, so any bytes left after the root's last field make the
        // call fail.
        if (deserializer.get_buffer_offset() < input.length) {
             throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    public static WardrobeLabel deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        // Each call to this method raises the depth once, so a label tree read through nested
        // calls counts one level per layer of labels.
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        builder.code = TraitHelpers.deserialize_option_str(deserializer);
        builder.parentCode = TraitHelpers.deserialize_option_str(deserializer);
        builder.group = TraitHelpers.deserialize_option_str(deserializer);
        builder.name = TraitHelpers.deserialize_option_str(deserializer);
        // option is a boolean read by its own helper; it sits between name and value on the wire,
        // so moving it shifts every later field.
        builder.option = TraitHelpers.deserialize_option_bool(deserializer);
        builder.value = TraitHelpers.deserialize_option_str(deserializer);
        builder.desc = TraitHelpers.deserialize_option_str(deserializer);
        builder.type = TraitHelpers.deserialize_option_str(deserializer);
        // The child list is the last field on the wire and is read before the depth is lowered, so
        // children are decoded inside their parent's container.
        builder.data = TraitHelpers.deserialize_option_vector_WardrobeLabel(deserializer);
        deserializer.decrease_container_depth();
        return builder.build();
    }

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
        WardrobeLabel other = (WardrobeLabel) obj;
        if (!java.util.Objects.equals(this.code, other.code)) return false;
        if (!java.util.Objects.equals(this.parentCode, other.parentCode)) return false;
        if (!java.util.Objects.equals(this.group, other.group)) return false;
        if (!java.util.Objects.equals(this.name, other.name)) return false;
        // Uses Boolean equality inside the Optional, so an empty flag differs from a present
        // false.
        if (!java.util.Objects.equals(this.option, other.option)) return false;
        if (!java.util.Objects.equals(this.value, other.value)) return false;
        if (!java.util.Objects.equals(this.desc, other.desc)) return false;
        if (!java.util.Objects.equals(this.type, other.type)) return false;
        // Compares the child lists element by element, which calls equals on each child, so
        // equality covers the whole subtree and depends on child order.
        if (!java.util.Objects.equals(this.data, other.data)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Uses the same 7-then-times-31 scheme over nine fields; the hash of data comes from the
        // list's elements, so it recurses through every child, and a deep tree costs one visit per
        // node.
        int result = 7;
        result = prime * result + ((this.code != null) ? this.code.hashCode() : 0);
        result = prime * result + ((this.parentCode != null) ? this.parentCode.hashCode() : 0);
        result = prime * result + ((this.group != null) ? this.group.hashCode() : 0);
        result = prime * result + ((this.name != null) ? this.name.hashCode() : 0);
        result = prime * result + ((this.option != null) ? this.option.hashCode() : 0);
        result = prime * result + ((this.value != null) ? this.value.hashCode() : 0);
        result = prime * result + ((this.desc != null) ? this.desc.hashCode() : 0);
        result = prime * result + ((this.type != null) ? this.type.hashCode() : 0);
        result = prime * result + ((this.data != null) ? this.data.hashCode() : 0);
        return result;
    }

    public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.increase_container_depth();
        TraitHelpers.serialize_option_str(this.code, serializer);
        TraitHelpers.serialize_option_str(this.parentCode, serializer);
        TraitHelpers.serialize_option_str(this.group, serializer);
        TraitHelpers.serialize_option_str(this.name, serializer);
        TraitHelpers.serialize_option_bool(this.option, serializer);
        TraitHelpers.serialize_option_str(this.value, serializer);
        TraitHelpers.serialize_option_str(this.desc, serializer);
        TraitHelpers.serialize_option_str(this.type, serializer);
        // Written last to match deserialize, so children are emitted after all of the parent's own
        // fields.
        TraitHelpers.serialize_option_vector_WardrobeLabel(this.data, serializer);
        serializer.decrease_container_depth();
    }

    public static final class Builder {
        public Optional<String> code;
        public Optional<String> parentCode;
        public Optional<String> group;
        public Optional<String> name;
        public Optional<Boolean> option;
        public Optional<String> value;
        public Optional<String> desc;
        public Optional<String> type;
        /**
         * Left null until assigned, and build then fails, so use Optional.empty() for a label with
         * no children.
         */
        public Optional<List<WardrobeLabel>> data;

        public WardrobeLabel build() {
            return new WardrobeLabel(
                this.code,
                this.parentCode,
                this.group,
                this.name,
                this.option,
                this.value,
                this.desc,
                this.type,
                this.data
            );
        }
    }
}
