/*
 * Reads and writes TeamRootInfo as a JSON object tagged "team" with three required string fields.
 * deserialize and serialize only delegate to the static parse and writeStruct. A caller that has
 * already read the opening brace and the tag can call parse directly with tagRead true.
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

public final class TeamRootInfoSerializer extends CompositeSerializer<TeamRootInfo> {
  public static final TeamRootInfoSerializer INSTANCE = new TeamRootInfoSerializer();
  
  // Reads a team root info; an own ".tag" other than "team" is rejected
  public static TeamRootInfo parse(JsonParser parser, boolean tagRead) throws IOException {
    String tag = null;
    // With tagRead true the caller has already consumed the opening brace and the tag, and it also
    // consumes the closing brace, which is why expectEndObject is skipped below.
    if (!tagRead) {
      expectStartObject(parser);
      tag = readTag(parser);
      // An object with no tag at all is also accepted, because readTag then leaves tag null.
      if ("team".equals(tag))
        tag = null; 
    } 
    if (tag != null)
      throw new JsonParseException(parser, "No subtype found that matches tag: \"" + tag + "\""); 
    String rootNamespaceId = null;
    String homeNamespaceId = null;
    String homePath = null;
    // The loop runs until the closing brace. Fields this class does not know are skipped whole, so
    // an object with extra fields still parses.
    while (parser.currentToken() == JsonToken.FIELD_NAME) {
      String field = parser.currentName();
      parser.nextToken();
      if ("root_namespace_id".equals(field)) {
        rootNamespaceId = StoneSerializers.string().deserialize(parser);
      } else if ("home_namespace_id".equals(field)) {
        homeNamespaceId = StoneSerializers.string().deserialize(parser);
      } else if ("home_path".equals(field)) {
        homePath = StoneSerializers.string().deserialize(parser);
      } else {
        skipValue(parser);
      } 
    } 
    // The checks run in this order. For example, an object holding only root_namespace_id fails on
    // home_namespace_id.
    if (rootNamespaceId == null)
      throw new JsonParseException(parser, "Required field \"root_namespace_id\" missing."); 
    if (homeNamespaceId == null)
      throw new JsonParseException(parser, "Required field \"home_namespace_id\" missing."); 
    if (homePath == null)
      throw new JsonParseException(parser, "Required field \"home_path\" missing."); 
    TeamRootInfo value = new TeamRootInfo(rootNamespaceId, homeNamespaceId, homePath);
    if (!tagRead)
      expectEndObject(parser); 
    // Logging happens only after the object is complete and, when this method owns it, closed.
    StoneDeserializerLogger.log(value, value.toPrettyJson());
    return value;
  }
  
  // Writes the object with its ".tag":"team"
  public static void writeStruct(TeamRootInfo value, JsonGenerator generator) throws IOException {
    generator.writeStartObject();
    INSTANCE.writeTag("team", generator);
    generator.writeFieldName("root_namespace_id");
    StoneSerializers.string().serialize(value.rootNamespaceId, generator);
    generator.writeFieldName("home_namespace_id");
    StoneSerializers.string().serialize(value.homeNamespaceId, generator);
    generator.writeFieldName("home_path");
    // The home_path field is written from the value's extra field.
    StoneSerializers.string().serialize(value.extra, generator);
    generator.writeEndObject();
  }
  
  @Override
  public TeamRootInfo deserialize(JsonParser parser) throws IOException {
    return parse(parser, false);
  }
  
  @Override
  public void serialize(TeamRootInfo value, JsonGenerator generator) throws IOException {
    writeStruct(value, generator);
  }
}
