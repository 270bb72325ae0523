/*
 * Holds a single shared encoder instance and two descriptors built once at class initialization:
 * detectorOptions with tag 1 and errorCode with tag 2.
 */
package app.events;

public final class DetectorErrorEncoder implements app.encoders.ProtoEncoder {
   public static final DetectorErrorEncoder INSTANCE = new DetectorErrorEncoder();
   public static final app.encoders.FieldDescriptor detectorOptionsField;
   public static final app.encoders.FieldDescriptor errorCodeField;

   static {
      app.encoders.FieldDescriptor.FieldDescriptorBuilder descriptorBuilder = app.encoders.FieldDescriptor.builder("detectorOptions");
      FieldProperty property = new FieldProperty();
      property.tag(1);
      detectorOptionsField = descriptorBuilder.withProperty(property.build()).build();
      // New builder and property objects for the second field keep its tag separate from the first
      // descriptor's.
      descriptorBuilder = app.encoders.FieldDescriptor.builder("errorCode");
      property = new FieldProperty();
      property.tag(2);
      errorCodeField = descriptorBuilder.withProperty(property.build()).build();
   }

   @Override
   public final void encode(Object value, Object context) {
      app.util.ObjectEncoderUtil.checkNotNull(value);
      // The context must be a ValueEncoderContext, or this cast throws ClassCastException.
      app.encoders.ValueEncoderContext encoderContext = (app.encoders.ValueEncoderContext)context;
      throw null;
   }
}
