/*
 * Provides one shared encoder instance and three descriptors, options, eventType and errorCode.
 * They are tagged 1, 2 and 3 in declaration order and built once in the static initializer.
 */
package app.events;

public final class EventOptionsEncoder implements app.encoders.ProtoEncoder {
   public static final EventOptionsEncoder INSTANCE = new EventOptionsEncoder();
   public static final app.encoders.FieldDescriptor optionsField;
   public static final app.encoders.FieldDescriptor eventTypeField;
   public static final app.encoders.FieldDescriptor errorCodeField;

   static {
      // Each field gets a new builder and a new property before its tag is set, so no two
      // descriptors share a property object.
      app.encoders.FieldDescriptor.FieldDescriptorBuilder descriptorBuilder = app.encoders.FieldDescriptor.builder("options");
      FieldProperty property = new FieldProperty();
      property.tag(1);
      optionsField = descriptorBuilder.withProperty(property.build()).build();
      descriptorBuilder = app.encoders.FieldDescriptor.builder("eventType");
      property = new FieldProperty();
      property.tag(2);
      eventTypeField = descriptorBuilder.withProperty(property.build()).build();
      descriptorBuilder = app.encoders.FieldDescriptor.builder("errorCode");
      property = new FieldProperty();
      property.tag(3);
      errorCodeField = descriptorBuilder.withProperty(property.build()).build();
   }

   @Override
   public final void encode(Object value, Object context) {
      app.util.ObjectEncoderUtil.checkNotNull(value);
      // The cast limits the context to ValueEncoderContext; other types throw ClassCastException.
      app.encoders.ValueEncoderContext encoderContext = (app.encoders.ValueEncoderContext)context;
      throw null;
   }
}
