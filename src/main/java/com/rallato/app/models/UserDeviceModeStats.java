/*
 * Holds one mode or setting record as an immutable value and converts it to and from the bincode
 * binary format through the novi serde library. A record can carry a nested optional list of
 * records of the same type. deserialize reads the twenty fields in a fixed order into a Builder,
 * and build then checks them through the constructor. serialize writes the same fields in the same
 * order, so the two methods must change together or stored bytes will no longer decode. equals and
 * hashCode both cover every field.
 */
package com.rallato.app.models;

import java.util.List;
import java.util.Optional;

public final class UserDeviceModeStats {
	public final Long id;
	public final Optional<String> deviceModeStatsId;
	public final String name;
	public final Byte bid;
	public final Byte vid;
	public final String type;
	public final Long defaultValue;
	/**
	 * The constructor stores this list and the nested aggregate list as passed, without copying. A
	 * later change to either list therefore shows up in this object's equals and hashCode.
	 */
	public final List<PickerKV> optionalValueList;
	public final Long value;
	public final String code;
	public final Long level;
	/**
	 * This field is where records nest: each element is a full record with its own fields and
	 * possibly its own nested list. Optional.empty() and a present empty list are different
	 * values, both on the wire and under equals.
	 */
	public final Optional<List<UserDeviceModeStats>> aggregateDeviceModeStatsList;
	public final Optional<Long> upperLimitOfRange;
	public final Optional<Long> lowerLimitOfRange;
	public final Optional<Long> stepSize;
	public final Optional<String> explanatoryCopy;
	public final Optional<Boolean> runningMark;
	public final Optional<String> deviceId;
	public final Optional<String> warmReminder;
	public final Optional<Boolean> runningModifiable;

	/**
	 * Each argument must be non-null, the Optional ones included. Absence is shown with
	 * Optional.empty(), never null. A null throws NullPointerException with a message naming the
	 * field. All checks run before any assignment, so a failed call yields no object.
	 */
	public UserDeviceModeStats(Long id, Optional<String> deviceModeStatsId, String name, Byte bid, Byte vid, String type, Long defaultValue, List<PickerKV> optionalValueList, Long value, String code, Long level, Optional<List<UserDeviceModeStats>> aggregateDeviceModeStatsList, Optional<Long> upperLimitOfRange, Optional<Long> lowerLimitOfRange, Optional<Long> stepSize, Optional<String> explanatoryCopy, Optional<Boolean> runningMark, Optional<String> deviceId, Optional<String> warmReminder, Optional<Boolean> runningModifiable) {
		java.util.Objects.requireNonNull(id, "id must not be null");
		java.util.Objects.requireNonNull(deviceModeStatsId, "deviceModeStatsId must not be null");
		java.util.Objects.requireNonNull(name, "name must not be null");
		java.util.Objects.requireNonNull(bid, "bid must not be null");
		java.util.Objects.requireNonNull(vid, "vid must not be null");
		java.util.Objects.requireNonNull(type, "type must not be null");
		java.util.Objects.requireNonNull(defaultValue, "defaultValue must not be null");
		java.util.Objects.requireNonNull(optionalValueList, "optionalValueList must not be null");
		java.util.Objects.requireNonNull(value, "value must not be null");
		java.util.Objects.requireNonNull(code, "code must not be null");
		java.util.Objects.requireNonNull(level, "level must not be null");
		java.util.Objects.requireNonNull(aggregateDeviceModeStatsList, "aggregateDeviceModeStatsList must not be null");
		java.util.Objects.requireNonNull(upperLimitOfRange, "upperLimitOfRange must not be null");
		java.util.Objects.requireNonNull(lowerLimitOfRange, "lowerLimitOfRange must not be null");
		java.util.Objects.requireNonNull(stepSize, "stepSize must not be null");
		java.util.Objects.requireNonNull(explanatoryCopy, "explanatoryCopy must not be null");
		java.util.Objects.requireNonNull(runningMark, "runningMark must not be null");
		java.util.Objects.requireNonNull(deviceId, "deviceId must not be null");
		java.util.Objects.requireNonNull(warmReminder, "warmReminder must not be null");
		java.util.Objects.requireNonNull(runningModifiable, "runningModifiable must not be null");
		this.id = id;
		this.deviceModeStatsId = deviceModeStatsId;
		this.name = name;
		this.bid = bid;
		this.vid = vid;
		this.type = type;
		this.defaultValue = defaultValue;
		this.optionalValueList = optionalValueList;
		this.value = value;
		this.code = code;
		this.level = level;
		this.aggregateDeviceModeStatsList = aggregateDeviceModeStatsList;
		this.upperLimitOfRange = upperLimitOfRange;
		this.lowerLimitOfRange = lowerLimitOfRange;
		this.stepSize = stepSize;
		this.explanatoryCopy = explanatoryCopy;
		this.runningMark = runningMark;
		this.deviceId = deviceId;
		this.warmReminder = warmReminder;
		this.runningModifiable = runningModifiable;
	}

	/**
	 * Decodes exactly one record from a whole byte array. Input must be non-null and fully
	 * consumed: if the record takes 40 bytes and the array holds 41, decoding succeeds but the
	 * trailing byte raises DeserializationError.
	 */
	public static UserDeviceModeStats bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
		if (input == null) {
			 throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
		}
		com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
		UserDeviceModeStats value = deserialize(deserializer);
		// An offset short of the array length means the record ended before the data did, which
		// points to a wrong type or corrupt input.
		if (deserializer.get_buffer_offset() < input.length) {
			 throw new com.novi.serde.DeserializationError("Some input bytes were not read");
		}
		return value;
	}

	/**
	 * Reads fields in the same order serialize writes them. Every value passes through the
	 * Builder, so the constructor's null checks run before a record is returned. Callers reading
	 * several values from one stream use this method rather than bincodeDeserialize, which rejects
	 * leftover bytes.
	 */
	public static UserDeviceModeStats deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
		// Enters one container level. Each nested record in the aggregate list adds another, so
		// the deserializer can count how deep the input nests.
		deserializer.increase_container_depth();
		Builder builder = new Builder();
		builder.id = deserializer.deserialize_u64();
		builder.deviceModeStatsId = TraitHelpers.deserialize_option_str(deserializer);
		builder.name = deserializer.deserialize_str();
		// bid and vid each take a single byte on the wire and are held in a signed Java Byte.
		builder.bid = deserializer.deserialize_u8();
		builder.vid = deserializer.deserialize_u8();
		builder.type = deserializer.deserialize_str();
		builder.defaultValue = deserializer.deserialize_u64();
		builder.optionalValueList = TraitHelpers.deserialize_vector_PickerKV(deserializer);
		builder.value = deserializer.deserialize_u64();
		builder.code = deserializer.deserialize_str();
		builder.level = deserializer.deserialize_u64();
		// Recursion point: each present list element is read by calling deserialize again on the
		// same deserializer.
		builder.aggregateDeviceModeStatsList = TraitHelpers.deserialize_option_vector_UserDeviceModeStats(deserializer);
		builder.upperLimitOfRange = TraitHelpers.deserialize_option_u64(deserializer);
		builder.lowerLimitOfRange = TraitHelpers.deserialize_option_u64(deserializer);
		builder.stepSize = TraitHelpers.deserialize_option_u64(deserializer);
		builder.explanatoryCopy = TraitHelpers.deserialize_option_str(deserializer);
		builder.runningMark = TraitHelpers.deserialize_option_bool(deserializer);
		builder.deviceId = TraitHelpers.deserialize_option_str(deserializer);
		builder.warmReminder = TraitHelpers.deserialize_option_str(deserializer);
		builder.runningModifiable = TraitHelpers.deserialize_option_bool(deserializer);
		// Leaves the container level entered above, so sibling records in an enclosing list start
		// at the same depth.
		deserializer.decrease_container_depth();
		return builder.build();
	}

	/**
	 * Uses a fresh serializer on each call, so the returned array holds only this record.
	 * bincodeDeserialize can read it back as an equal record.
	 */
	public byte[] bincodeSerialize() throws com.novi.serde.SerializationError {
		com.novi.serde.Serializer serializer = new com.novi.bincode.BincodeSerializer();
		serialize(serializer);
		return serializer.get_bytes();
	}

	/**
	 * Compares all twenty fields with Objects.equals. The Optionals and Lists compare by content,
	 * and nested records compare recursively through this same method. The class is final, so the
	 * exact-class check is the only way two instances can match.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		UserDeviceModeStats other = (UserDeviceModeStats) obj;
		if (!java.util.Objects.equals(this.id, other.id)) { return false; }
		if (!java.util.Objects.equals(this.deviceModeStatsId, other.deviceModeStatsId)) { return false; }
		if (!java.util.Objects.equals(this.name, other.name)) { return false; }
		if (!java.util.Objects.equals(this.bid, other.bid)) { return false; }
		if (!java.util.Objects.equals(this.vid, other.vid)) { return false; }
		if (!java.util.Objects.equals(this.type, other.type)) { return false; }
		if (!java.util.Objects.equals(this.defaultValue, other.defaultValue)) { return false; }
		if (!java.util.Objects.equals(this.optionalValueList, other.optionalValueList)) { return false; }
		if (!java.util.Objects.equals(this.value, other.value)) { return false; }
		if (!java.util.Objects.equals(this.code, other.code)) { return false; }
		if (!java.util.Objects.equals(this.level, other.level)) { return false; }
		if (!java.util.Objects.equals(this.aggregateDeviceModeStatsList, other.aggregateDeviceModeStatsList)) { return false; }
		if (!java.util.Objects.equals(this.upperLimitOfRange, other.upperLimitOfRange)) { return false; }
		if (!java.util.Objects.equals(this.lowerLimitOfRange, other.lowerLimitOfRange)) { return false; }
		if (!java.util.Objects.equals(this.stepSize, other.stepSize)) { return false; }
		if (!java.util.Objects.equals(this.explanatoryCopy, other.explanatoryCopy)) { return false; }
		if (!java.util.Objects.equals(this.runningMark, other.runningMark)) { return false; }
		if (!java.util.Objects.equals(this.deviceId, other.deviceId)) { return false; }
		if (!java.util.Objects.equals(this.warmReminder, other.warmReminder)) { return false; }
		if (!java.util.Objects.equals(this.runningModifiable, other.runningModifiable)) { return false; }
		return true;
	}

	/**
	 * Starts at 7, then folds in each field in declaration order as value = 31 * value + field
	 * hash, letting int overflow wrap. It covers the same fields as equals, so equal records hash
	 * alike. The null branches are never taken for a constructed record, because the constructor
	 * rejects nulls.
	 */
	@Override
	public int hashCode() {
		int value = 7;
		value = 31 * value + (this.id != null ? this.id.hashCode() : 0);
		value = 31 * value + (this.deviceModeStatsId != null ? this.deviceModeStatsId.hashCode() : 0);
		value = 31 * value + (this.name != null ? this.name.hashCode() : 0);
		value = 31 * value + (this.bid != null ? this.bid.hashCode() : 0);
		value = 31 * value + (this.vid != null ? this.vid.hashCode() : 0);
		value = 31 * value + (this.type != null ? this.type.hashCode() : 0);
		value = 31 * value + (this.defaultValue != null ? this.defaultValue.hashCode() : 0);
		value = 31 * value + (this.optionalValueList != null ? this.optionalValueList.hashCode() : 0);
		value = 31 * value + (this.value != null ? this.value.hashCode() : 0);
		value = 31 * value + (this.code != null ? this.code.hashCode() : 0);
		value = 31 * value + (this.level != null ? this.level.hashCode() : 0);
		value = 31 * value + (this.aggregateDeviceModeStatsList != null ? this.aggregateDeviceModeStatsList.hashCode() : 0);
		value = 31 * value + (this.upperLimitOfRange != null ? this.upperLimitOfRange.hashCode() : 0);
		value = 31 * value + (this.lowerLimitOfRange != null ? this.lowerLimitOfRange.hashCode() : 0);
		value = 31 * value + (this.stepSize != null ? this.stepSize.hashCode() : 0);
		value = 31 * value + (this.explanatoryCopy != null ? this.explanatoryCopy.hashCode() : 0);
		value = 31 * value + (this.runningMark != null ? this.runningMark.hashCode() : 0);
		value = 31 * value + (this.deviceId != null ? this.deviceId.hashCode() : 0);
		value = 31 * value + (this.warmReminder != null ? this.warmReminder.hashCode() : 0);
		value = 31 * value + (this.runningModifiable != null ? this.runningModifiable.hashCode() : 0);
		return value;
	}

	/**
	 * The write order is the wire format and has no field tags. Moving, adding or removing a line
	 * here without the matching change in deserialize shifts every later field, and old data will
	 * no longer decode.
	 */
	public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
		serializer.increase_container_depth();
		serializer.serialize_u64(id);
		TraitHelpers.serialize_option_str(deviceModeStatsId, serializer);
		serializer.serialize_str(name);
		serializer.serialize_u8(bid);
		serializer.serialize_u8(vid);
		serializer.serialize_str(type);
		serializer.serialize_u64(defaultValue);
		// A bincode sequence is written as its length followed by each element, so an empty list
		// still writes a length of zero.
		TraitHelpers.serialize_vector_PickerKV(optionalValueList, serializer);
		serializer.serialize_u64(value);
		serializer.serialize_str(code);
		serializer.serialize_u64(level);
		// Each present element of the nested list goes through serialize recursively, inside this
		// record's container level.
		TraitHelpers.serialize_option_vector_UserDeviceModeStats(aggregateDeviceModeStatsList, serializer);
		// A bincode option is written as a one-byte tag and then, only when the tag marks it
		// present, the value. Empty Optionals therefore cost one byte each.
		TraitHelpers.serialize_option_u64(upperLimitOfRange, serializer);
		TraitHelpers.serialize_option_u64(lowerLimitOfRange, serializer);
		TraitHelpers.serialize_option_u64(stepSize, serializer);
		TraitHelpers.serialize_option_str(explanatoryCopy, serializer);
		TraitHelpers.serialize_option_bool(runningMark, serializer);
		TraitHelpers.serialize_option_str(deviceId, serializer);
		TraitHelpers.serialize_option_str(warmReminder, serializer);
		TraitHelpers.serialize_option_bool(runningModifiable, serializer);
		serializer.decrease_container_depth();
	}

	/**
	 * Mutable staging area used by deserialize. Every field starts as null, so build throws
	 * NullPointerException unless all twenty fields have been set. That includes the Optional
	 * fields, which need Optional.empty() rather than being left unset.
	 */
	public static final class Builder {
		public Long id;
		public Optional<String> deviceModeStatsId;
		public String name;
		public Byte bid;
		public Byte vid;
		public String type;
		public Long defaultValue;
		public List<PickerKV> optionalValueList;
		public Long value;
		public String code;
		public Long level;
		public Optional<List<UserDeviceModeStats>> aggregateDeviceModeStatsList;
		public Optional<Long> upperLimitOfRange;
		public Optional<Long> lowerLimitOfRange;
		public Optional<Long> stepSize;
		public Optional<String> explanatoryCopy;
		public Optional<Boolean> runningMark;
		public Optional<String> deviceId;
		public Optional<String> warmReminder;
		public Optional<Boolean> runningModifiable;

		/**
		 * Passes the fields in constructor order. The builder is not reset afterwards, so calling
		 * build again yields another record that shares the same list references.
		 */
		public UserDeviceModeStats build() {
			return new UserDeviceModeStats(
				id,
				deviceModeStatsId,
				name,
				bid,
				vid,
				type,
				defaultValue,
				optionalValueList,
				value,
				code,
				level,
				aggregateDeviceModeStatsList,
				upperLimitOfRange,
				lowerLimitOfRange,
				stepSize,
				explanatoryCopy,
				runningMark,
				deviceId,
				warmReminder,
				runningModifiable
			);
		}
	}
}
