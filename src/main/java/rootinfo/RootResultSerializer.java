/*
 * Converts RootResult to and from JSON as a tagged union. Cases without a payload are written as a
 * bare string. The invalid-root case is written as an object with a tag field and the root info
 * nested under "invalid_root". Reading accepts both the bare string and the object form, and maps
 * any tag it does not know to other.
 */
package rootinfo;

import com.dropbox.core.stone.CompositeSerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import java.io.IOException;

/**
 * Tagged union: "no_permission" and "other" are plain strings, "invalid_root" an object that
 * carries the root info under the same name.
 */
public final class RootResultSerializer extends CompositeSerializer<RootResult> {
  public static final RootResultSerializer INSTANCE = new RootResultSerializer();
  
  @Override
  public void serialize(RootResult value, JsonGenerator generator) throws IOException {
    // Every kind besides INVALID_ROOT and NO_PERMISSION is written as "other".
    switch (value.getKind()) {
      case INVALID_ROOT:
        generator.writeStartObject();
        writeTag("invalid_root", generator);
        generator.writeFieldName("invalid_root");
        RootInfoSerializer.INSTANCE.serialize(value.info, generator);
        generator.writeEndObject();
        break;
      case NO_PERMISSION:
        generator.writeString("no_permission");
        break;
      default:
        generator.writeString("other");
    } 
  }
  
  @Override
  public RootResult deserialize(JsonParser parser) throws IOException {
    // A bare string such as "no_permission" is the whole value, so the parser moves past it at
    // once; {".tag":"no_permission"} takes the object path and gives the same result.
    boolean collapsed = parser.currentToken() == JsonToken.VALUE_STRING;
    String tag;
    if (collapsed) {
      tag = getStringValue(parser);
      parser.nextToken();
    } else {
      expectStartObject(parser);
      tag = readTag(parser);
    } 
    if (tag == null)
      throw new JsonParseException(parser, "Required field missing: .tag"); 
    RootResult value;
    // The payload sits under a field named like the tag, and it must come next after the tag.
    if ("invalid_root".equals(tag)) {
      expectField("invalid_root", parser);
      value = RootResult.invalidRoot((RootInfo)RootInfoSerializer.INSTANCE.deserialize(parser));
    } else if ("no_permission".equals(tag)) {
      value = RootResult.noPermission;
    } else {
      // An unknown tag such as "foo" becomes other instead of failing.
      value = RootResult.other;
    } 
    // Only the object form has extra fields and a closing brace; they are skipped and consumed
    // here so the parser ends after this value.
    if (!collapsed) {
      skipFields(parser);
      expectEndObject(parser);
    } 
    return value;
  }
}
