/*
 * Exposes one shared encoder instance and a descriptor for the detectionType field with tag 1,
 * built once when the class initializes.
 */
package app.events;

public final class DetectionTypeEncoder implements app.encoders.ProtoEncoder {
   public static final DetectionTypeEncoder INSTANCE = new DetectionTypeEncoder();
   public static final app.encoders.FieldDescriptor detectionTypeField;

   static {
      app.encoders.FieldDescriptor.FieldDescriptorBuilder descriptorBuilder = app.encoders.FieldDescriptor.builder("detectionType");
      FieldProperty property = new FieldProperty();
      property.tag(1);
      detectionTypeField = descriptorBuilder.withProperty(property.build()).build();
   }

   @Override
   public final void encode(Object value, Object context) {
      app.util.ObjectEncoderUtil.checkNotNull(value);
      // The cast accepts only a ValueEncoderContext; any other context fails with
      // ClassCastException.
      app.encoders.ValueEncoderContext encoderContext = (app.encoders.ValueEncoderContext)context;
      throw null;
   }
}
