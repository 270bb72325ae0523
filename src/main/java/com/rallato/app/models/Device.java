/*
 * Holds one device record as an immutable value and converts it to and from bincode bytes through
 * the com.novi serde library. Incoming bytes go through bincodeDeserialize, which hands a
 * BincodeDeserializer to deserialize. That method reads the 53 fields one after another into a
 * Builder, and build passes them to the constructor, which rejects any null. Outgoing data takes
 * the reverse path: bincodeSerialize creates a BincodeSerializer, serialize writes the same fields
 * in the same order, and the collected bytes are returned. The stream carries no field names, so
 * position alone identifies each field, and the field list, the read order and the write order
 * must stay in step.
 */
package com.rallato.app.models;

/**
 * Final, with only final fields, so a Device cannot be subclassed and none of its references can
 * be reassigned after construction. The Lists and Maps inside its Optionals are stored exactly as
 * they were supplied, so their contents stay whatever the caller or the deserializer provided.
 */
public final class Device {
    /**
     * One of seven plain String fields, with imageUrl, deviceName, deviceModel, deviceSerial,
     * deviceSerialId and deviceModeCode. These go through serialize_str and deserialize_str
     * directly rather than an option helper, so every encoded Device carries them. Only null is
     * rejected, so an empty string is accepted.
     */
    public final java.lang.String deviceId;
    /**
     * Each Optional field must itself be non-null. Absence is written as Optional.empty(), not as
     * a null reference, and it is encoded through an option helper rather than being skipped.
     */
    public final java.util.Optional<java.lang.String> deviceType;
    /**
     * Required plain String checked non-null by the constructor, unlike coverUrl just after it,
     * which may be empty.
     */
    public final java.lang.String imageUrl;
    public final java.util.Optional<java.lang.String> coverUrl;
    public final java.lang.String deviceName;
    public final java.util.Optional<java.lang.String> deviceNickName;
    public final java.lang.String deviceModel;
    public final java.lang.String deviceSerial;
    public final java.lang.String deviceSerialId;
    public final java.util.Optional<java.lang.String> backgroundImageUrl;
    public final java.util.Optional<java.lang.String> firmwareVersion;
    public final java.util.Optional<java.lang.String> wifiVersion;
    /**
     * Optional Long read and written with the u64 option helpers, as are predictExecTime,
     * sortType, warrantyCardRelationStatus and uiType.
     */
    public final java.util.Optional<Long> newOrOldAppOnlineStatus;
    public final java.util.Optional<java.lang.String> appointTimeType;
    /**
     * Required like deviceId, yet it sits among the optional fields. Its place in the stream,
     * after appointTimeType and before currentDeviceMode, is set by serialize and deserialize, not
     * by its being required.
     */
    public final java.lang.String deviceModeCode;
    /**
     * This field, the two DeviceMode fields after it and the two Recipe fields that follow each
     * hold at most one value, unlike the list fields further down. Each is encoded with its own
     * single-value option helper.
     */
    public final java.util.Optional<DeviceMode> currentDeviceMode;
    public final java.util.Optional<DeviceMode> runCurrentUserDeviceMode;
    public final java.util.Optional<DeviceMode> runCurrentDeviceMode;
    public final java.util.Optional<Recipe> runCurrentDeviceCustomizeRecipe;
    public final java.util.Optional<Recipe> runCurrentDeviceIntelligentRecipe;
    public final java.util.Optional<Long> predictExecTime;
    public final java.util.Optional<java.lang.String> specificFile;
    public final java.util.Optional<DeviceCharacterMap> deviceCharacterMap;
    public final java.util.Optional<Long> sortType;
    /**
     * For list fields the Optional and the List are separate levels. Optional.empty() and an
     * Optional holding an empty list are different values, and equals reports them unequal.
     */
    public final java.util.Optional<java.util.List<DeviceMode>> modes;
    public final java.util.Optional<java.util.List<DeviceMode>> userModes;
    public final java.util.Optional<java.util.List<DeviceMode>> modeList;
    public final java.util.Optional<java.util.List<DeviceMode>> steamRoastModes;
    /**
     * Typed as a list of Recipe rather than DeviceMode. serialize and deserialize use the Recipe
     * vector helpers for it, as they do for customizeRecipes.
     */
    public final java.util.Optional<java.util.List<Recipe>> intelligentRecipeModes;
    public final java.util.Optional<java.util.List<DeviceMode>> supportModes;
    public final java.util.Optional<java.util.List<DeviceMode>> cleanModes;
    public final java.util.Optional<java.util.List<DeviceMode>> chooseModes;
    public final java.util.Optional<java.util.List<Recipe>> customizeRecipes;
    public final java.util.Optional<Recipe> currentRecipe;
    /**
     * Optional list of FridgeWarehouse values, compared element by element in order by equals.
     */
    public final java.util.Optional<java.util.List<FridgeWarehouse>> fridgeWarehouseList;
    public final java.util.Optional<java.util.List<DeviceFunction>> functionList;
    public final java.util.Optional<java.util.List<DeviceSetting>> settingList;
    public final java.util.Optional<CookerHoodState> cookerHoodState;
    public final java.util.Optional<java.lang.String> deviceColor;
    public final java.util.Optional<java.lang.String> userDeviceBindRelationId;
    /**
     * Optional single value of a type that is not shown here. It is encoded with its own option
     * helper and compared through that type's equals.
     */
    public final java.util.Optional<ValleyElectricityTime> valleyElectricityTime;
    /**
     * A list of string-to-Long maps. equals compares these maps position by position, so the same
     * maps in another order make two Devices unequal.
     */
    public final java.util.Optional<java.util.List<java.util.Map<java.lang.String, Long>>> recommendTimeList;
    /**
     * A single string-to-string map. Map.equals ignores entry order, so two maps with the same
     * entries match whatever their iteration order.
     */
    public final java.util.Optional<java.util.Map<java.lang.String, java.lang.String>> uvRemainingTimeVO;
    /**
     * Optional Popup value, written and read with the Popup option helper.
     */
    public final java.util.Optional<Popup> headTips;
    public final java.util.Optional<java.lang.String> sn;
    public final java.util.Optional<java.lang.String> skuCode;
    public final java.util.Optional<java.lang.String> matchSn;
    public final java.util.Optional<java.lang.String> matchSkuCode;
    public final java.util.Optional<Long> warrantyCardRelationStatus;
    /**
     * Optional Boolean. Empty, true and false are three distinct values for equals and hashCode,
     * and switchColor follows the same rule. Both use the bool option helpers.
     */
    public final java.util.Optional<Boolean> showApplyWarrantyCard;
    public final java.util.Optional<Boolean> switchColor;
    public final java.util.Optional<java.lang.String> testLinkUrl;
    /**
     * Last declared field, and also the last one written and read in the stream.
     */
    public final java.util.Optional<Long> uiType;

    /**
     * Takes all 53 fields in declaration order, which is also the order build passes them and the
     * order the stream uses. Adding a field therefore means changing the parameter list, the
     * Builder, build, equals, hashCode, serialize and deserialize together.
     */
    public Device(java.lang.String deviceId, java.util.Optional<java.lang.String> deviceType, java.lang.String imageUrl, java.util.Optional<java.lang.String> coverUrl, java.lang.String deviceName, java.util.Optional<java.lang.String> deviceNickName, java.lang.String deviceModel, java.lang.String deviceSerial, java.lang.String deviceSerialId, java.util.Optional<java.lang.String> backgroundImageUrl, java.util.Optional<java.lang.String> firmwareVersion, java.util.Optional<java.lang.String> wifiVersion, java.util.Optional<Long> newOrOldAppOnlineStatus, java.util.Optional<java.lang.String> appointTimeType, java.lang.String deviceModeCode, java.util.Optional<DeviceMode> currentDeviceMode, java.util.Optional<DeviceMode> runCurrentUserDeviceMode, java.util.Optional<DeviceMode> runCurrentDeviceMode, java.util.Optional<Recipe> runCurrentDeviceCustomizeRecipe, java.util.Optional<Recipe> runCurrentDeviceIntelligentRecipe, java.util.Optional<Long> predictExecTime, java.util.Optional<java.lang.String> specificFile, java.util.Optional<DeviceCharacterMap> deviceCharacterMap, java.util.Optional<Long> sortType, java.util.Optional<java.util.List<DeviceMode>> modes, java.util.Optional<java.util.List<DeviceMode>> userModes, java.util.Optional<java.util.List<DeviceMode>> modeList, java.util.Optional<java.util.List<DeviceMode>> steamRoastModes, java.util.Optional<java.util.List<Recipe>> intelligentRecipeModes, java.util.Optional<java.util.List<DeviceMode>> supportModes, java.util.Optional<java.util.List<DeviceMode>> cleanModes, java.util.Optional<java.util.List<DeviceMode>> chooseModes, java.util.Optional<java.util.List<Recipe>> customizeRecipes, java.util.Optional<Recipe> currentRecipe, java.util.Optional<java.util.List<FridgeWarehouse>> fridgeWarehouseList, java.util.Optional<java.util.List<DeviceFunction>> functionList, java.util.Optional<java.util.List<DeviceSetting>> settingList, java.util.Optional<CookerHoodState> cookerHoodState, java.util.Optional<java.lang.String> deviceColor, java.util.Optional<java.lang.String> userDeviceBindRelationId, java.util.Optional<ValleyElectricityTime> valleyElectricityTime, java.util.Optional<java.util.List<java.util.Map<java.lang.String, Long>>> recommendTimeList, java.util.Optional<java.util.Map<java.lang.String, java.lang.String>> uvRemainingTimeVO, java.util.Optional<Popup> headTips, java.util.Optional<java.lang.String> sn, java.util.Optional<java.lang.String> skuCode, java.util.Optional<java.lang.String> matchSn, java.util.Optional<java.lang.String> matchSkuCode, java.util.Optional<Long> warrantyCardRelationStatus, java.util.Optional<Boolean> showApplyWarrantyCard, java.util.Optional<Boolean> switchColor, java.util.Optional<java.lang.String> testLinkUrl, java.util.Optional<Long> uiType) {
        // Every argument, Optional or not, is checked before any field is assigned. The first null
        // found throws NullPointerException with a message naming that parameter, and no Device is
        // created. For example, a Builder with only deviceType left unset fails here at the
        // deviceType check.
        java.util.Objects.requireNonNull(deviceId, "deviceId must not be null");
        java.util.Objects.requireNonNull(deviceType, "deviceType must not be null");
        java.util.Objects.requireNonNull(imageUrl, "imageUrl must not be null");
        java.util.Objects.requireNonNull(coverUrl, "coverUrl must not be null");
        java.util.Objects.requireNonNull(deviceName, "deviceName must not be null");
        java.util.Objects.requireNonNull(deviceNickName, "deviceNickName must not be null");
        java.util.Objects.requireNonNull(deviceModel, "deviceModel must not be null");
        java.util.Objects.requireNonNull(deviceSerial, "deviceSerial must not be null");
        java.util.Objects.requireNonNull(deviceSerialId, "deviceSerialId must not be null");
        java.util.Objects.requireNonNull(backgroundImageUrl, "backgroundImageUrl must not be null");
        java.util.Objects.requireNonNull(firmwareVersion, "firmwareVersion must not be null");
        java.util.Objects.requireNonNull(wifiVersion, "wifiVersion must not be null");
        java.util.Objects.requireNonNull(newOrOldAppOnlineStatus, "newOrOldAppOnlineStatus must not be null");
        java.util.Objects.requireNonNull(appointTimeType, "appointTimeType must not be null");
        java.util.Objects.requireNonNull(deviceModeCode, "deviceModeCode must not be null");
        java.util.Objects.requireNonNull(currentDeviceMode, "currentDeviceMode must not be null");
        java.util.Objects.requireNonNull(runCurrentUserDeviceMode, "runCurrentUserDeviceMode must not be null");
        java.util.Objects.requireNonNull(runCurrentDeviceMode, "runCurrentDeviceMode must not be null");
        java.util.Objects.requireNonNull(runCurrentDeviceCustomizeRecipe, "runCurrentDeviceCustomizeRecipe must not be null");
        java.util.Objects.requireNonNull(runCurrentDeviceIntelligentRecipe, "runCurrentDeviceIntelligentRecipe must not be null");
        java.util.Objects.requireNonNull(predictExecTime, "predictExecTime must not be null");
        java.util.Objects.requireNonNull(specificFile, "specificFile must not be null");
        java.util.Objects.requireNonNull(deviceCharacterMap, "deviceCharacterMap must not be null");
        java.util.Objects.requireNonNull(sortType, "sortType must not be null");
        java.util.Objects.requireNonNull(modes, "modes must not be null");
        java.util.Objects.requireNonNull(userModes, "userModes must not be null");
        java.util.Objects.requireNonNull(modeList, "modeList must not be null");
        java.util.Objects.requireNonNull(steamRoastModes, "steamRoastModes must not be null");
        java.util.Objects.requireNonNull(intelligentRecipeModes, "intelligentRecipeModes must not be null");
        java.util.Objects.requireNonNull(supportModes, "supportModes must not be null");
        java.util.Objects.requireNonNull(cleanModes, "cleanModes must not be null");
        java.util.Objects.requireNonNull(chooseModes, "chooseModes must not be null");
        java.util.Objects.requireNonNull(customizeRecipes, "customizeRecipes must not be null");
        java.util.Objects.requireNonNull(currentRecipe, "currentRecipe must not be null");
        java.util.Objects.requireNonNull(fridgeWarehouseList, "fridgeWarehouseList must not be null");
        java.util.Objects.requireNonNull(functionList, "functionList must not be null");
        java.util.Objects.requireNonNull(settingList, "settingList must not be null");
        java.util.Objects.requireNonNull(cookerHoodState, "cookerHoodState must not be null");
        java.util.Objects.requireNonNull(deviceColor, "deviceColor must not be null");
        java.util.Objects.requireNonNull(userDeviceBindRelationId, "userDeviceBindRelationId must not be null");
        java.util.Objects.requireNonNull(valleyElectricityTime, "valleyElectricityTime must not be null");
        java.util.Objects.requireNonNull(recommendTimeList, "recommendTimeList must not be null");
        java.util.Objects.requireNonNull(uvRemainingTimeVO, "uvRemainingTimeVO must not be null");
        java.util.Objects.requireNonNull(headTips, "headTips must not be null");
        java.util.Objects.requireNonNull(sn, "sn must not be null");
        java.util.Objects.requireNonNull(skuCode, "skuCode must not be null");
        java.util.Objects.requireNonNull(matchSn, "matchSn must not be null");
        java.util.Objects.requireNonNull(matchSkuCode, "matchSkuCode must not be null");
        java.util.Objects.requireNonNull(warrantyCardRelationStatus, "warrantyCardRelationStatus must not be null");
        java.util.Objects.requireNonNull(showApplyWarrantyCard, "showApplyWarrantyCard must not be null");
        java.util.Objects.requireNonNull(switchColor, "switchColor must not be null");
        java.util.Objects.requireNonNull(testLinkUrl, "testLinkUrl must not be null");
        java.util.Objects.requireNonNull(uiType, "uiType must not be null");
        // Each reference is stored as passed, with no copying, so a mutable list or map handed in
        // stays shared with whoever created it. Changing it later also changes what equals and
        // hashCode see.
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.imageUrl = imageUrl;
        this.coverUrl = coverUrl;
        this.deviceName = deviceName;
        this.deviceNickName = deviceNickName;
        this.deviceModel = deviceModel;
        this.deviceSerial = deviceSerial;
        this.deviceSerialId = deviceSerialId;
        this.backgroundImageUrl = backgroundImageUrl;
        this.firmwareVersion = firmwareVersion;
        this.wifiVersion = wifiVersion;
        this.newOrOldAppOnlineStatus = newOrOldAppOnlineStatus;
        this.appointTimeType = appointTimeType;
        this.deviceModeCode = deviceModeCode;
        this.currentDeviceMode = currentDeviceMode;
        this.runCurrentUserDeviceMode = runCurrentUserDeviceMode;
        this.runCurrentDeviceMode = runCurrentDeviceMode;
        this.runCurrentDeviceCustomizeRecipe = runCurrentDeviceCustomizeRecipe;
        this.runCurrentDeviceIntelligentRecipe = runCurrentDeviceIntelligentRecipe;
        this.predictExecTime = predictExecTime;
        this.specificFile = specificFile;
        this.deviceCharacterMap = deviceCharacterMap;
        this.sortType = sortType;
        this.modes = modes;
        this.userModes = userModes;
        this.modeList = modeList;
        this.steamRoastModes = steamRoastModes;
        this.intelligentRecipeModes = intelligentRecipeModes;
        this.supportModes = supportModes;
        this.cleanModes = cleanModes;
        this.chooseModes = chooseModes;
        this.customizeRecipes = customizeRecipes;
        this.currentRecipe = currentRecipe;
        this.fridgeWarehouseList = fridgeWarehouseList;
        this.functionList = functionList;
        this.settingList = settingList;
        this.cookerHoodState = cookerHoodState;
        this.deviceColor = deviceColor;
        this.userDeviceBindRelationId = userDeviceBindRelationId;
        this.valleyElectricityTime = valleyElectricityTime;
        this.recommendTimeList = recommendTimeList;
        this.uvRemainingTimeVO = uvRemainingTimeVO;
        this.headTips = headTips;
        this.sn = sn;
        this.skuCode = skuCode;
        this.matchSn = matchSn;
        this.matchSkuCode = matchSkuCode;
        this.warrantyCardRelationStatus = warrantyCardRelationStatus;
        this.showApplyWarrantyCard = showApplyWarrantyCard;
        this.switchColor = switchColor;
        this.testLinkUrl = testLinkUrl;
        this.uiType = uiType;
    }

    /**
     * Decodes a whole byte array as exactly one Device. Null input is rejected with a
     * DeserializationError before any reading. Input that holds a complete Device followed by
     * leftover bytes is rejected as well.
     */
    public static Device bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
             throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        // A fresh deserializer per call keeps the read position private to this decode, starting
        // at the first byte of input.
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        // Reads all fields through the same path a nested read would use. Any error thrown while
        // reading leaves this method before the leftover check.
        Device value = deserialize(deserializer);
        // After a full decode the offset must equal input.length. For example, a 120-byte array
        // whose Device encoding ends after 118 bytes leaves the offset at 118, below 120, so this
        // throws even though value was built.
        if (deserializer.get_buffer_offset() < input.length) {
             throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    /**
     * Reads one Device starting at the current position of a caller-supplied deserializer. Because
     * it is public and takes an existing deserializer, it can read a Device from the middle of a
     * larger stream. Each field is read in declaration order, through either the plain string
     * reader or a TraitHelpers option helper. A failing read propagates as DeserializationError
     * and no Device is returned.
     */
    public static Device deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        // Raises the container depth on entry and lowers it only after the last field. The depth
        // tracked by the deserializer therefore covers the whole Device, including any nested
        // DeviceMode, Recipe or other values read in between.
        deserializer.increase_container_depth();
        // The Builder starts with every field null. The assignments below fill all 53 fields
        // before build runs the constructor's null checks.
        Builder builder = new Builder();
        // Order is the format: this read consumes whatever comes first in the bytes. Swapping two
        // lines, say deviceType and imageUrl, would make each read interpret the other's bytes, so
        // this sequence must match serialize line for line.
        builder.deviceId = deserializer.deserialize_str();
        // Optional fields go through TraitHelpers rather than the deserializer directly. The
        // helper returns the Optional that the builder stores.
        builder.deviceType = TraitHelpers.deserialize_option_str(deserializer);
        builder.imageUrl = deserializer.deserialize_str();
        builder.coverUrl = TraitHelpers.deserialize_option_str(deserializer);
        builder.deviceName = deserializer.deserialize_str();
        builder.deviceNickName = TraitHelpers.deserialize_option_str(deserializer);
        builder.deviceModel = deserializer.deserialize_str();
        builder.deviceSerial = deserializer.deserialize_str();
        builder.deviceSerialId = deserializer.deserialize_str();
        builder.backgroundImageUrl = TraitHelpers.deserialize_option_str(deserializer);
        builder.firmwareVersion = TraitHelpers.deserialize_option_str(deserializer);
        builder.wifiVersion = TraitHelpers.deserialize_option_str(deserializer);
        // First of five u64 option reads. Its result is stored as an Optional of Long, the type
        // the field declares.
        builder.newOrOldAppOnlineStatus = TraitHelpers.deserialize_option_u64(deserializer);
        builder.appointTimeType = TraitHelpers.deserialize_option_str(deserializer);
        // Read with the plain string reader between two option reads, matching serialize. Changing
        // it to an option read on only one side would shift every later field.
        builder.deviceModeCode = deserializer.deserialize_str();
        // Three DeviceMode option reads in a row. An extra or a missing one would make the
        // following Recipe reads start at the wrong byte.
        builder.currentDeviceMode = TraitHelpers.deserialize_option_DeviceMode(deserializer);
        builder.runCurrentUserDeviceMode = TraitHelpers.deserialize_option_DeviceMode(deserializer);
        builder.runCurrentDeviceMode = TraitHelpers.deserialize_option_DeviceMode(deserializer);
        builder.runCurrentDeviceCustomizeRecipe = TraitHelpers.deserialize_option_Recipe(deserializer);
        builder.runCurrentDeviceIntelligentRecipe = TraitHelpers.deserialize_option_Recipe(deserializer);
        builder.predictExecTime = TraitHelpers.deserialize_option_u64(deserializer);
        builder.specificFile = TraitHelpers.deserialize_option_str(deserializer);
        builder.deviceCharacterMap = TraitHelpers.deserialize_option_DeviceCharacterMap(deserializer);
        builder.sortType = TraitHelpers.deserialize_option_u64(deserializer);
        // From here through settingList most fields are option vectors. intelligentRecipeModes and
        // customizeRecipes use the Recipe vector helper, currentRecipe uses a single Recipe, and
        // the rest use their own element types.
        builder.modes = TraitHelpers.deserialize_option_vector_DeviceMode(deserializer);
        builder.userModes = TraitHelpers.deserialize_option_vector_DeviceMode(deserializer);
        builder.modeList = TraitHelpers.deserialize_option_vector_DeviceMode(deserializer);
        builder.steamRoastModes = TraitHelpers.deserialize_option_vector_DeviceMode(deserializer);
        builder.intelligentRecipeModes = TraitHelpers.deserialize_option_vector_Recipe(deserializer);
        builder.supportModes = TraitHelpers.deserialize_option_vector_DeviceMode(deserializer);
        builder.cleanModes = TraitHelpers.deserialize_option_vector_DeviceMode(deserializer);
        builder.chooseModes = TraitHelpers.deserialize_option_vector_DeviceMode(deserializer);
        builder.customizeRecipes = TraitHelpers.deserialize_option_vector_Recipe(deserializer);
        builder.currentRecipe = TraitHelpers.deserialize_option_Recipe(deserializer);
        builder.fridgeWarehouseList = TraitHelpers.deserialize_option_vector_FridgeWarehouse(deserializer);
        builder.functionList = TraitHelpers.deserialize_option_vector_DeviceFunction(deserializer);
        builder.settingList = TraitHelpers.deserialize_option_vector_DeviceSetting(deserializer);
        builder.cookerHoodState = TraitHelpers.deserialize_option_CookerHoodState(deserializer);
        builder.deviceColor = TraitHelpers.deserialize_option_str(deserializer);
        builder.userDeviceBindRelationId = TraitHelpers.deserialize_option_str(deserializer);
        builder.valleyElectricityTime = TraitHelpers.deserialize_option_ValleyElectricityTime(deserializer);
        builder.recommendTimeList = TraitHelpers.deserialize_option_vector_map_str_to_u64(deserializer);
        builder.uvRemainingTimeVO = TraitHelpers.deserialize_option_map_str_to_str(deserializer);
        builder.headTips = TraitHelpers.deserialize_option_Popup(deserializer);
        builder.sn = TraitHelpers.deserialize_option_str(deserializer);
        builder.skuCode = TraitHelpers.deserialize_option_str(deserializer);
        builder.matchSn = TraitHelpers.deserialize_option_str(deserializer);
        builder.matchSkuCode = TraitHelpers.deserialize_option_str(deserializer);
        builder.warrantyCardRelationStatus = TraitHelpers.deserialize_option_u64(deserializer);
        // Two bool option reads in a row, matching the two bool option writes in serialize.
        builder.showApplyWarrantyCard = TraitHelpers.deserialize_option_bool(deserializer);
        builder.switchColor = TraitHelpers.deserialize_option_bool(deserializer);
        builder.testLinkUrl = TraitHelpers.deserialize_option_str(deserializer);
        // uiType is read last. A new field appended after it must be appended at the same place in
        // serialize.
        builder.uiType = TraitHelpers.deserialize_option_u64(deserializer);
        // Lowered only on the success path; if any read above throws, this line is skipped.
        deserializer.decrease_container_depth();
        // build passes the filled fields to the constructor, which checks every one of them for
        // null again.
        return builder.build();
    }

    /**
     * Encodes this Device on its own into a new byte array, the form that bincodeDeserialize
     * accepts back.
     */
    public byte[] bincodeSerialize() throws com.novi.serde.SerializationError {
        // A new BincodeSerializer per call, so the returned bytes hold only this Device and
        // nothing from earlier calls.
        com.novi.serde.Serializer serializer = new com.novi.bincode.BincodeSerializer();
        serialize(serializer);
        return serializer.get_bytes();
    }

    /**
     * Two Devices are equal only when every one of the 53 fields is equal by Objects.equals.
     * Fields are checked in declaration order, and the first mismatch returns false. Optional
     * fields compare presence first and then contents.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Compares with getClass rather than instanceof. Since Device is final, only Device
        // instances get past this check.
        if (getClass() != obj.getClass()) return false;
        // The cast cannot fail after the class check above.
        Device other = (Device) obj;
        // deviceId is compared first. Because equals short-circuits, the cost of a mismatch
        // depends on how early the differing field sits.
        if (!java.util.Objects.equals(this.deviceId, other.deviceId)) { return false; }
        if (!java.util.Objects.equals(this.deviceType, other.deviceType)) { return false; }
        if (!java.util.Objects.equals(this.imageUrl, other.imageUrl)) { return false; }
        if (!java.util.Objects.equals(this.coverUrl, other.coverUrl)) { return false; }
        if (!java.util.Objects.equals(this.deviceName, other.deviceName)) { return false; }
        if (!java.util.Objects.equals(this.deviceNickName, other.deviceNickName)) { return false; }
        if (!java.util.Objects.equals(this.deviceModel, other.deviceModel)) { return false; }
        if (!java.util.Objects.equals(this.deviceSerial, other.deviceSerial)) { return false; }
        if (!java.util.Objects.equals(this.deviceSerialId, other.deviceSerialId)) { return false; }
        if (!java.util.Objects.equals(this.backgroundImageUrl, other.backgroundImageUrl)) { return false; }
        if (!java.util.Objects.equals(this.firmwareVersion, other.firmwareVersion)) { return false; }
        if (!java.util.Objects.equals(this.wifiVersion, other.wifiVersion)) { return false; }
        if (!java.util.Objects.equals(this.newOrOldAppOnlineStatus, other.newOrOldAppOnlineStatus)) { return false; }
        if (!java.util.Objects.equals(this.appointTimeType, other.appointTimeType)) { return false; }
        if (!java.util.Objects.equals(this.deviceModeCode, other.deviceModeCode)) { return false; }
        if (!java.util.Objects.equals(this.currentDeviceMode, other.currentDeviceMode)) { return false; }
        if (!java.util.Objects.equals(this.runCurrentUserDeviceMode, other.runCurrentUserDeviceMode)) { return false; }
        if (!java.util.Objects.equals(this.runCurrentDeviceMode, other.runCurrentDeviceMode)) { return false; }
        if (!java.util.Objects.equals(this.runCurrentDeviceCustomizeRecipe, other.runCurrentDeviceCustomizeRecipe)) { return false; }
        if (!java.util.Objects.equals(this.runCurrentDeviceIntelligentRecipe, other.runCurrentDeviceIntelligentRecipe)) { return false; }
        if (!java.util.Objects.equals(this.predictExecTime, other.predictExecTime)) { return false; }
        if (!java.util.Objects.equals(this.specificFile, other.specificFile)) { return false; }
        if (!java.util.Objects.equals(this.deviceCharacterMap, other.deviceCharacterMap)) { return false; }
        if (!java.util.Objects.equals(this.sortType, other.sortType)) { return false; }
        // Lists are compared through Optional.equals: they must have the same length and pairwise
        // equal elements in the same order. An empty list and Optional.empty() are unequal.
        if (!java.util.Objects.equals(this.modes, other.modes)) { return false; }
        if (!java.util.Objects.equals(this.userModes, other.userModes)) { return false; }
        if (!java.util.Objects.equals(this.modeList, other.modeList)) { return false; }
        if (!java.util.Objects.equals(this.steamRoastModes, other.steamRoastModes)) { return false; }
        if (!java.util.Objects.equals(this.intelligentRecipeModes, other.intelligentRecipeModes)) { return false; }
        if (!java.util.Objects.equals(this.supportModes, other.supportModes)) { return false; }
        if (!java.util.Objects.equals(this.cleanModes, other.cleanModes)) { return false; }
        if (!java.util.Objects.equals(this.chooseModes, other.chooseModes)) { return false; }
        if (!java.util.Objects.equals(this.customizeRecipes, other.customizeRecipes)) { return false; }
        if (!java.util.Objects.equals(this.currentRecipe, other.currentRecipe)) { return false; }
        if (!java.util.Objects.equals(this.fridgeWarehouseList, other.fridgeWarehouseList)) { return false; }
        if (!java.util.Objects.equals(this.functionList, other.functionList)) { return false; }
        if (!java.util.Objects.equals(this.settingList, other.settingList)) { return false; }
        if (!java.util.Objects.equals(this.cookerHoodState, other.cookerHoodState)) { return false; }
        if (!java.util.Objects.equals(this.deviceColor, other.deviceColor)) { return false; }
        if (!java.util.Objects.equals(this.userDeviceBindRelationId, other.userDeviceBindRelationId)) { return false; }
        if (!java.util.Objects.equals(this.valleyElectricityTime, other.valleyElectricityTime)) { return false; }
        // Lists of maps are compared position by position, and each pair of maps is compared by
        // entries. Map iteration order does not matter here, but list order does.
        if (!java.util.Objects.equals(this.recommendTimeList, other.recommendTimeList)) { return false; }
        if (!java.util.Objects.equals(this.uvRemainingTimeVO, other.uvRemainingTimeVO)) { return false; }
        if (!java.util.Objects.equals(this.headTips, other.headTips)) { return false; }
        if (!java.util.Objects.equals(this.sn, other.sn)) { return false; }
        if (!java.util.Objects.equals(this.skuCode, other.skuCode)) { return false; }
        if (!java.util.Objects.equals(this.matchSn, other.matchSn)) { return false; }
        if (!java.util.Objects.equals(this.matchSkuCode, other.matchSkuCode)) { return false; }
        if (!java.util.Objects.equals(this.warrantyCardRelationStatus, other.warrantyCardRelationStatus)) { return false; }
        if (!java.util.Objects.equals(this.showApplyWarrantyCard, other.showApplyWarrantyCard)) { return false; }
        if (!java.util.Objects.equals(this.switchColor, other.switchColor)) { return false; }
        if (!java.util.Objects.equals(this.testLinkUrl, other.testLinkUrl)) { return false; }
        if (!java.util.Objects.equals(this.uiType, other.uiType)) { return false; }
        // Reached only when all 53 comparisons found equal values.
        return true;
    }

    /**
     * Combines every field in the same order as equals, so Devices that equals reports equal also
     * get equal hashes.
     */
    @Override
    public int hashCode() {
        // Starts at 7, and for each field multiplies by 31 before adding that field's hash, with
        // int overflow wrapping silently. For example, if deviceId hashes to 97 the value becomes
        // 31*7+97 = 314, and an empty deviceType then adds 0, giving 31*314 = 9734.
        int value = 7;
        value = 31 * value + (this.deviceId != null ? this.deviceId.hashCode() : 0);
        // Optional.empty() hashes to 0, and a present Optional hashes to its contents' hash. An
        // empty Optional and a present value whose hash is 0 therefore add the same term, though
        // equals still tells them apart.
        value = 31 * value + (this.deviceType != null ? this.deviceType.hashCode() : 0);
        value = 31 * value + (this.imageUrl != null ? this.imageUrl.hashCode() : 0);
        value = 31 * value + (this.coverUrl != null ? this.coverUrl.hashCode() : 0);
        value = 31 * value + (this.deviceName != null ? this.deviceName.hashCode() : 0);
        value = 31 * value + (this.deviceNickName != null ? this.deviceNickName.hashCode() : 0);
        value = 31 * value + (this.deviceModel != null ? this.deviceModel.hashCode() : 0);
        value = 31 * value + (this.deviceSerial != null ? this.deviceSerial.hashCode() : 0);
        value = 31 * value + (this.deviceSerialId != null ? this.deviceSerialId.hashCode() : 0);
        value = 31 * value + (this.backgroundImageUrl != null ? this.backgroundImageUrl.hashCode() : 0);
        value = 31 * value + (this.firmwareVersion != null ? this.firmwareVersion.hashCode() : 0);
        value = 31 * value + (this.wifiVersion != null ? this.wifiVersion.hashCode() : 0);
        value = 31 * value + (this.newOrOldAppOnlineStatus != null ? this.newOrOldAppOnlineStatus.hashCode() : 0);
        value = 31 * value + (this.appointTimeType != null ? this.appointTimeType.hashCode() : 0);
        value = 31 * value + (this.deviceModeCode != null ? this.deviceModeCode.hashCode() : 0);
        value = 31 * value + (this.currentDeviceMode != null ? this.currentDeviceMode.hashCode() : 0);
        value = 31 * value + (this.runCurrentUserDeviceMode != null ? this.runCurrentUserDeviceMode.hashCode() : 0);
        value = 31 * value + (this.runCurrentDeviceMode != null ? this.runCurrentDeviceMode.hashCode() : 0);
        value = 31 * value + (this.runCurrentDeviceCustomizeRecipe != null ? this.runCurrentDeviceCustomizeRecipe.hashCode() : 0);
        value = 31 * value + (this.runCurrentDeviceIntelligentRecipe != null ? this.runCurrentDeviceIntelligentRecipe.hashCode() : 0);
        value = 31 * value + (this.predictExecTime != null ? this.predictExecTime.hashCode() : 0);
        value = 31 * value + (this.specificFile != null ? this.specificFile.hashCode() : 0);
        value = 31 * value + (this.deviceCharacterMap != null ? this.deviceCharacterMap.hashCode() : 0);
        value = 31 * value + (this.sortType != null ? this.sortType.hashCode() : 0);
        value = 31 * value + (this.modes != null ? this.modes.hashCode() : 0);
        value = 31 * value + (this.userModes != null ? this.userModes.hashCode() : 0);
        value = 31 * value + (this.modeList != null ? this.modeList.hashCode() : 0);
        value = 31 * value + (this.steamRoastModes != null ? this.steamRoastModes.hashCode() : 0);
        value = 31 * value + (this.intelligentRecipeModes != null ? this.intelligentRecipeModes.hashCode() : 0);
        value = 31 * value + (this.supportModes != null ? this.supportModes.hashCode() : 0);
        value = 31 * value + (this.cleanModes != null ? this.cleanModes.hashCode() : 0);
        value = 31 * value + (this.chooseModes != null ? this.chooseModes.hashCode() : 0);
        value = 31 * value + (this.customizeRecipes != null ? this.customizeRecipes.hashCode() : 0);
        value = 31 * value + (this.currentRecipe != null ? this.currentRecipe.hashCode() : 0);
        value = 31 * value + (this.fridgeWarehouseList != null ? this.fridgeWarehouseList.hashCode() : 0);
        value = 31 * value + (this.functionList != null ? this.functionList.hashCode() : 0);
        value = 31 * value + (this.settingList != null ? this.settingList.hashCode() : 0);
        value = 31 * value + (this.cookerHoodState != null ? this.cookerHoodState.hashCode() : 0);
        value = 31 * value + (this.deviceColor != null ? this.deviceColor.hashCode() : 0);
        value = 31 * value + (this.userDeviceBindRelationId != null ? this.userDeviceBindRelationId.hashCode() : 0);
        value = 31 * value + (this.valleyElectricityTime != null ? this.valleyElectricityTime.hashCode() : 0);
        value = 31 * value + (this.recommendTimeList != null ? this.recommendTimeList.hashCode() : 0);
        value = 31 * value + (this.uvRemainingTimeVO != null ? this.uvRemainingTimeVO.hashCode() : 0);
        value = 31 * value + (this.headTips != null ? this.headTips.hashCode() : 0);
        value = 31 * value + (this.sn != null ? this.sn.hashCode() : 0);
        value = 31 * value + (this.skuCode != null ? this.skuCode.hashCode() : 0);
        value = 31 * value + (this.matchSn != null ? this.matchSn.hashCode() : 0);
        value = 31 * value + (this.matchSkuCode != null ? this.matchSkuCode.hashCode() : 0);
        value = 31 * value + (this.warrantyCardRelationStatus != null ? this.warrantyCardRelationStatus.hashCode() : 0);
        // Optional.of(true) adds 1231 and Optional.of(false) adds 1237, following
        // Boolean.hashCode, while an empty Optional adds 0.
        value = 31 * value + (this.showApplyWarrantyCard != null ? this.showApplyWarrantyCard.hashCode() : 0);
        value = 31 * value + (this.switchColor != null ? this.switchColor.hashCode() : 0);
        value = 31 * value + (this.testLinkUrl != null ? this.testLinkUrl.hashCode() : 0);
        value = 31 * value + (this.uiType != null ? this.uiType.hashCode() : 0);
        // Returned without further mixing, so the result depends on field order; reordering the
        // lines above changes every hash.
        return value;
    }

    /**
     * Writes all 53 fields into the given serializer in the exact order deserialize reads them.
     * Plain strings go through serialize_str and everything else through TraitHelpers option
     * helpers. Because it writes into a caller-supplied serializer, a Device can be part of a
     * larger stream, and bincodeSerialize wraps it for a standalone encoding.
     */
    public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
        // Mirrors the depth handling in deserialize: raised before the first field and lowered
        // after the last.
        serializer.increase_container_depth();
        // deviceId is written first. Moving it would break reading of any bytes written before the
        // move, since nothing in the output names the field.
        serializer.serialize_str(deviceId);
        TraitHelpers.serialize_option_str(deviceType, serializer);
        serializer.serialize_str(imageUrl);
        TraitHelpers.serialize_option_str(coverUrl, serializer);
        serializer.serialize_str(deviceName);
        TraitHelpers.serialize_option_str(deviceNickName, serializer);
        serializer.serialize_str(deviceModel);
        serializer.serialize_str(deviceSerial);
        serializer.serialize_str(deviceSerialId);
        TraitHelpers.serialize_option_str(backgroundImageUrl, serializer);
        TraitHelpers.serialize_option_str(firmwareVersion, serializer);
        TraitHelpers.serialize_option_str(wifiVersion, serializer);
        TraitHelpers.serialize_option_u64(newOrOldAppOnlineStatus, serializer);
        TraitHelpers.serialize_option_str(appointTimeType, serializer);
        // Written as a plain string, matching the plain read in deserialize at the same position.
        serializer.serialize_str(deviceModeCode);
        TraitHelpers.serialize_option_DeviceMode(currentDeviceMode, serializer);
        TraitHelpers.serialize_option_DeviceMode(runCurrentUserDeviceMode, serializer);
        TraitHelpers.serialize_option_DeviceMode(runCurrentDeviceMode, serializer);
        TraitHelpers.serialize_option_Recipe(runCurrentDeviceCustomizeRecipe, serializer);
        TraitHelpers.serialize_option_Recipe(runCurrentDeviceIntelligentRecipe, serializer);
        TraitHelpers.serialize_option_u64(predictExecTime, serializer);
        TraitHelpers.serialize_option_str(specificFile, serializer);
        TraitHelpers.serialize_option_DeviceCharacterMap(deviceCharacterMap, serializer);
        TraitHelpers.serialize_option_u64(sortType, serializer);
        TraitHelpers.serialize_option_vector_DeviceMode(modes, serializer);
        TraitHelpers.serialize_option_vector_DeviceMode(userModes, serializer);
        TraitHelpers.serialize_option_vector_DeviceMode(modeList, serializer);
        TraitHelpers.serialize_option_vector_DeviceMode(steamRoastModes, serializer);
        TraitHelpers.serialize_option_vector_Recipe(intelligentRecipeModes, serializer);
        TraitHelpers.serialize_option_vector_DeviceMode(supportModes, serializer);
        TraitHelpers.serialize_option_vector_DeviceMode(cleanModes, serializer);
        TraitHelpers.serialize_option_vector_DeviceMode(chooseModes, serializer);
        TraitHelpers.serialize_option_vector_Recipe(customizeRecipes, serializer);
        TraitHelpers.serialize_option_Recipe(currentRecipe, serializer);
        TraitHelpers.serialize_option_vector_FridgeWarehouse(fridgeWarehouseList, serializer);
        TraitHelpers.serialize_option_vector_DeviceFunction(functionList, serializer);
        TraitHelpers.serialize_option_vector_DeviceSetting(settingList, serializer);
        TraitHelpers.serialize_option_CookerHoodState(cookerHoodState, serializer);
        TraitHelpers.serialize_option_str(deviceColor, serializer);
        TraitHelpers.serialize_option_str(userDeviceBindRelationId, serializer);
        TraitHelpers.serialize_option_ValleyElectricityTime(valleyElectricityTime, serializer);
        TraitHelpers.serialize_option_vector_map_str_to_u64(recommendTimeList, serializer);
        TraitHelpers.serialize_option_map_str_to_str(uvRemainingTimeVO, serializer);
        TraitHelpers.serialize_option_Popup(headTips, serializer);
        TraitHelpers.serialize_option_str(sn, serializer);
        TraitHelpers.serialize_option_str(skuCode, serializer);
        TraitHelpers.serialize_option_str(matchSn, serializer);
        TraitHelpers.serialize_option_str(matchSkuCode, serializer);
        TraitHelpers.serialize_option_u64(warrantyCardRelationStatus, serializer);
        TraitHelpers.serialize_option_bool(showApplyWarrantyCard, serializer);
        TraitHelpers.serialize_option_bool(switchColor, serializer);
        TraitHelpers.serialize_option_str(testLinkUrl, serializer);
        // Last field written. New fields go after this line and after the uiType read in
        // deserialize.
        TraitHelpers.serialize_option_u64(uiType, serializer);
        serializer.decrease_container_depth();
    }

    /**
     * Mutable holder with one public field per Device field, which deserialize uses to collect
     * values before the constructor runs. Fields start null and nothing checks them until build. A
     * caller filling a Builder by hand must set all 53, including each Optional to at least
     * Optional.empty().
     */
    public static final class Builder {
        public String deviceId;
        public java.util.Optional<java.lang.String> deviceType;
        public String imageUrl;
        public java.util.Optional<java.lang.String> coverUrl;
        public String deviceName;
        public java.util.Optional<java.lang.String> deviceNickName;
        public String deviceModel;
        public String deviceSerial;
        public String deviceSerialId;
        public java.util.Optional<java.lang.String> backgroundImageUrl;
        public java.util.Optional<java.lang.String> firmwareVersion;
        public java.util.Optional<java.lang.String> wifiVersion;
        public java.util.Optional<Long> newOrOldAppOnlineStatus;
        public java.util.Optional<java.lang.String> appointTimeType;
        public String deviceModeCode;
        public java.util.Optional<DeviceMode> currentDeviceMode;
        public java.util.Optional<DeviceMode> runCurrentUserDeviceMode;
        public java.util.Optional<DeviceMode> runCurrentDeviceMode;
        public java.util.Optional<Recipe> runCurrentDeviceCustomizeRecipe;
        public java.util.Optional<Recipe> runCurrentDeviceIntelligentRecipe;
        public java.util.Optional<Long> predictExecTime;
        public java.util.Optional<java.lang.String> specificFile;
        public java.util.Optional<DeviceCharacterMap> deviceCharacterMap;
        public java.util.Optional<Long> sortType;
        public java.util.Optional<java.util.List<DeviceMode>> modes;
        public java.util.Optional<java.util.List<DeviceMode>> userModes;
        public java.util.Optional<java.util.List<DeviceMode>> modeList;
        public java.util.Optional<java.util.List<DeviceMode>> steamRoastModes;
        public java.util.Optional<java.util.List<Recipe>> intelligentRecipeModes;
        public java.util.Optional<java.util.List<DeviceMode>> supportModes;
        public java.util.Optional<java.util.List<DeviceMode>> cleanModes;
        public java.util.Optional<java.util.List<DeviceMode>> chooseModes;
        public java.util.Optional<java.util.List<Recipe>> customizeRecipes;
        public java.util.Optional<Recipe> currentRecipe;
        public java.util.Optional<java.util.List<FridgeWarehouse>> fridgeWarehouseList;
        public java.util.Optional<java.util.List<DeviceFunction>> functionList;
        public java.util.Optional<java.util.List<DeviceSetting>> settingList;
        public java.util.Optional<CookerHoodState> cookerHoodState;
        public java.util.Optional<java.lang.String> deviceColor;
        public java.util.Optional<java.lang.String> userDeviceBindRelationId;
        public java.util.Optional<ValleyElectricityTime> valleyElectricityTime;
        public java.util.Optional<java.util.List<java.util.Map<java.lang.String, Long>>> recommendTimeList;
        public java.util.Optional<java.util.Map<java.lang.String, java.lang.String>> uvRemainingTimeVO;
        public java.util.Optional<Popup> headTips;
        public java.util.Optional<java.lang.String> sn;
        public java.util.Optional<java.lang.String> skuCode;
        public java.util.Optional<java.lang.String> matchSn;
        public java.util.Optional<java.lang.String> matchSkuCode;
        public java.util.Optional<Long> warrantyCardRelationStatus;
        public java.util.Optional<Boolean> showApplyWarrantyCard;
        public java.util.Optional<Boolean> switchColor;
        public java.util.Optional<java.lang.String> testLinkUrl;
        public java.util.Optional<Long> uiType;

        /**
         * Creates a Device from the current field values. The constructor throws
         * NullPointerException for the first unset field in parameter order. The Builder keeps its
         * values, so build can be called again, and each call returns a separate Device sharing
         * the same references.
         */
        public Device build() {
            // Arguments follow the constructor's parameter order exactly. Since many parameters
            // share a type, swapping two Optional<String> arguments here would still compile and
            // silently move values between fields.
            return new Device(
                deviceId,
                deviceType,
                imageUrl,
                coverUrl,
                deviceName,
                deviceNickName,
                deviceModel,
                deviceSerial,
                deviceSerialId,
                backgroundImageUrl,
                firmwareVersion,
                wifiVersion,
                newOrOldAppOnlineStatus,
                appointTimeType,
                deviceModeCode,
                currentDeviceMode,
                runCurrentUserDeviceMode,
                runCurrentDeviceMode,
                runCurrentDeviceCustomizeRecipe,
                runCurrentDeviceIntelligentRecipe,
                predictExecTime,
                specificFile,
                deviceCharacterMap,
                sortType,
                modes,
                userModes,
                modeList,
                steamRoastModes,
                intelligentRecipeModes,
                supportModes,
                cleanModes,
                chooseModes,
                customizeRecipes,
                currentRecipe,
                fridgeWarehouseList,
                functionList,
                settingList,
                cookerHoodState,
                deviceColor,
                userDeviceBindRelationId,
                valleyElectricityTime,
                recommendTimeList,
                uvRemainingTimeVO,
                headTips,
                sn,
                skuCode,
                matchSn,
                matchSkuCode,
                warrantyCardRelationStatus,
                showApplyWarrantyCard,
                switchColor,
                testLinkUrl,
                uiType
            );
        }
    }
}
