/*
 * Provides one shared encoder instance and four descriptors, supportedFormats, durationMs,
 * errorCode and allowManualInput. They are tagged 1 through 4 in declaration order and built once
 * when the class initializes.
 */
package app.events;

public final class ScanStatsEncoder implements app.encoders.ProtoEncoder {
   public static final ScanStatsEncoder INSTANCE = new ScanStatsEncoder();
   public static final app.encoders.FieldDescriptor supportedFormatsField;
   public static final app.encoders.FieldDescriptor durationMsField;
   public static final app.encoders.FieldDescriptor errorCodeField;
   public static final app.encoders.FieldDescriptor allowManualInputField;

   static {
      // Each field reuses the two locals by reassignment, so every descriptor is built from its
      // own builder and its own property carrying a distinct tag.
      app.encoders.FieldDescriptor.FieldDescriptorBuilder descriptorBuilder = app.encoders.FieldDescriptor.builder("supportedFormats");
      FieldProperty property = new FieldProperty();
      property.tag(1);
      supportedFormatsField = descriptorBuilder.withProperty(property.build()).build();
      descriptorBuilder = app.encoders.FieldDescriptor.builder("durationMs");
      property = new FieldProperty();
      property.tag(2);
      durationMsField = descriptorBuilder.withProperty(property.build()).build();
      descriptorBuilder = app.encoders.FieldDescriptor.builder("errorCode");
      property = new FieldProperty();
      property.tag(3);
      errorCodeField = descriptorBuilder.withProperty(property.build()).build();
      descriptorBuilder = app.encoders.FieldDescriptor.builder("allowManualInput");
      property = new FieldProperty();
      property.tag(4);
      allowManualInputField = descriptorBuilder.withProperty(property.build()).build();
   }

   @Override
   public final void encode(Object value, Object context) {
      app.util.ObjectEncoderUtil.checkNotNull(value);
      // The context must be a ValueEncoderContext; anything else makes this cast throw
      // ClassCastException.
      app.encoders.ValueEncoderContext encoderContext = (app.encoders.ValueEncoderContext)context;
      throw null;
   }
}
