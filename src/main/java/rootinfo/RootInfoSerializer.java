/*
 * Reads and writes root info JSON as a tagged union. When parse opens the object itself, it reads
 * the tag. No tag or an empty tag parses the base fields; "team" and "user" hand the same parser
 * to the subtype serializers with the tag already consumed; any other tag fails. Serialization
 * picks the writer from the runtime type. Every error from parsing, checked or not, passes out
 * unchanged through rethrow.
 */
package rootinfo;

import com.dropbox.core.stone.CompositeSerializer;
import com.dropbox.core.stone.StoneDeserializerLogger;
import com.dropbox.core.stone.StoneSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import java.io.IOException;

public final class RootInfoSerializer extends CompositeSerializer<Object> {
  public static final RootInfoSerializer INSTANCE = new RootInfoSerializer();
  
  // Reads a root info, dispatching to the "team" and "user" subtypes by tag
  public static RootInfo parse(JsonParser parser, boolean tagRead) {
    // IOException from the parser and the JsonParseExceptions below leave through rethrow without
    // being wrapped.
    try {
      String rootNamespaceId = null;
      String tag;
      if (!tagRead) {
        expectStartObject(parser);
        tag = readTag(parser);
        // An empty tag is treated like a missing one, so the base fields are parsed.
        if ("".equals(tag))
          tag = null; 
      } else {
        // With the tag already read by a caller, the parser is positioned at the fields and only
        // the base fields are read here.
        tag = null;
      } 
      RootInfo value;
      if (tag == null) {
        String homeNamespaceId = null;
        // Reads fields until the object ends. Unknown fields are skipped, and a repeated known
        // field keeps its last value.
        while (parser.currentToken() == JsonToken.FIELD_NAME) {
          String field = parser.currentName();
          parser.nextToken();
          if ("root_namespace_id".equals(field)) {
            rootNamespaceId = StoneSerializers.string().deserialize(parser);
            continue;
          } 
          if ("home_namespace_id".equals(field)) {
            homeNamespaceId = StoneSerializers.string().deserialize(parser);
            continue;
          } 
          skipValue(parser);
        } 
        // Both ids are required; for example, an object carrying only root_namespace_id fails on
        // the home id.
        if (rootNamespaceId == null)
          throw new JsonParseException(parser, "Required field \"root_namespace_id\" missing."); 
        if (homeNamespaceId == null)
          throw new JsonParseException(parser, "Required field \"home_namespace_id\" missing."); 
        value = new RootInfo(rootNamespaceId, homeNamespaceId);
      } else if ("".equals(tag)) {
        value = parse(parser, true);
      } else if ("team".equals(tag)) {
        value = TeamRootInfoSerializer.parse(parser, true);
      } else {
        if (!"user".equals(tag))
          throw new JsonParseException(parser, "No subtype found that matches tag: \"" + tag + "\""); 
        value = UserRootInfoSerializer.parse(parser, true);
      } 
      // The end of the object is consumed only by the call that consumed its start.
      if (!tagRead)
        expectEndObject(parser); 
      StoneDeserializerLogger.log(value, value.toPrettyJson());
      return value;
    } catch (Throwable error) {
      throw rethrow(error);
    } 
  }
  
  @Override
  public final Object deserialize(JsonParser parser) {
    return parse(parser, false);
  }
  
  @Override
  public final void serialize(Object value, JsonGenerator generator) throws IOException {
    RootInfo rootInfo = (RootInfo)value;
    // Subtypes are checked first so their tags and extra fields are written; a plain RootInfo gets
    // just the two ids and no tag.
    if (rootInfo instanceof TeamRootInfo) {
      TeamRootInfoSerializer.writeStruct((TeamRootInfo)rootInfo, generator);
    } else if (rootInfo instanceof UserRootInfo) {
      UserRootInfoSerializer.writeStruct((UserRootInfo)rootInfo, generator);
    } else {
      generator.writeStartObject();
      generator.writeFieldName("root_namespace_id");
      StoneSerializers.string().serialize(rootInfo.rootNamespaceId, generator);
      generator.writeFieldName("home_namespace_id");
      StoneSerializers.string().serialize(rootInfo.homeNamespaceId, generator);
      generator.writeEndObject();
    } 
  }
  
  // Rethrows any throwable, checked or not, without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The generic cast is unchecked and erased, so the original throwable is thrown as is; the
    // RuntimeException return type only lets callers write throw rethrow(e).
    throw (T)thrown;
  }
}
