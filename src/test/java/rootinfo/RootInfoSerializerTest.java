/*
 * Tests the JSON codec for root info values and root results using exact strings and round trips.
 * RootInfoSerializer chooses RootInfo, TeamRootInfo or UserRootInfo from the ".tag" field and
 * gives the base type when the tag is absent or empty. Writing adds the tag only for subtypes.
 * Missing fields, unknown tags and non-object input must each raise JsonParseException with a
 * message that names the problem.
 */
package rootinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.core.JsonParseException;
import org.junit.Test;

public class RootInfoSerializerTest {
    /**
     * Both ids appear in the order the writer emits them, root id first and without spaces. The
     * exact-string assertions below depend on that order.
     */
    private static final String IDS = "\"root_namespace_id\":\"r1\",\"home_namespace_id\":\"h1\"";

    @Test
    public void readsEachSubtypeByTagAndTheBaseWithoutOne() throws Exception {
        // The unknown field "skip" holds a nested array and object, and it must be passed over
        // completely before the ids are read.
        RootInfo base = (RootInfo) RootInfoSerializer.INSTANCE.deserialize(
                "{\"skip\":[1,{\"a\":2}]," + IDS + "}");
        // The class is checked on its own, so a subtype returned in place of the base type fails
        // here even if equals would accept it.
        assertEquals(RootInfo.class, base.getClass());
        assertEquals(new RootInfo("r1", "h1"), base);
        assertEquals(new RootInfo("r1", "h1"), RootInfoSerializer.INSTANCE.deserialize("{\".tag\":\"\"," + IDS + "}"));
        assertEquals(new TeamRootInfo("r1", "h1", "/home"), RootInfoSerializer.INSTANCE.deserialize(
                "{\".tag\":\"team\"," + IDS + ",\"home_path\":\"/home\"}"));
        assertEquals(new UserRootInfo("r1", "h1"), RootInfoSerializer.INSTANCE.deserialize("{\".tag\":\"user\"," + IDS + "}"));
        // A subtype's own serializer reads the value without any tag.
        assertEquals(new UserRootInfo("r1", "h1"), UserRootInfoSerializer.INSTANCE.deserialize("{" + IDS + "}"));
    }

    @Test
    public void writesTheTagOfSubtypesOnlyAndReadsItBack() throws Exception {
        // toString gives the compact JSON, and the base type is written with no tag.
        assertEquals("{" + IDS + "}", new RootInfo("r1", "h1").toString());
        TeamRootInfo team = new TeamRootInfo("r1", "h1", "/home");
        String json = RootInfoSerializer.INSTANCE.serialize(team);
        assertEquals("{\".tag\":\"team\"," + IDS + ",\"home_path\":\"/home\"}", json);
        assertEquals(team, RootInfoSerializer.INSTANCE.deserialize(json));
        assertEquals("{\".tag\":\"user\"," + IDS + "}", new UserRootInfo("r1", "h1").toString());
        assertTrue(team.toPrettyJson().contains("\n"));
    }

    @Test
    public void missingFieldsAndUnknownTagsAreErrors() {
        JsonParseException error = assertThrows(JsonParseException.class,
                () -> RootInfoSerializer.INSTANCE.deserialize("{\"root_namespace_id\":\"r1\"}"));
        // Only the start of the message is compared, so any text after it may vary.
        assertTrue(error.getMessage().startsWith("Required field \"home_namespace_id\" missing."));
        error = assertThrows(JsonParseException.class,
                () -> RootInfoSerializer.INSTANCE.deserialize("{\"home_namespace_id\":\"h1\"}"));
        assertTrue(error.getMessage().startsWith("Required field \"root_namespace_id\" missing."));
        error = assertThrows(JsonParseException.class,
                () -> RootInfoSerializer.INSTANCE.deserialize("{\".tag\":\"team\"," + IDS + "}"));
        // A tag can add required fields: "team" needs home_path in addition to the two ids.
        assertTrue(error.getMessage().startsWith("Required field \"home_path\" missing."));
        error = assertThrows(JsonParseException.class,
                () -> RootInfoSerializer.INSTANCE.deserialize("{\".tag\":\"group\"," + IDS + "}"));
        assertTrue(error.getMessage().startsWith("No subtype found that matches tag: \"group\""));
        assertThrows(JsonParseException.class,
                () -> UserRootInfoSerializer.INSTANCE.deserialize("{\".tag\":\"team\"," + IDS + "}"));
        assertThrows(JsonParseException.class, () -> RootInfoSerializer.INSTANCE.deserialize("[]"));
    }

    @Test
    public void rootResultsAreWrittenAsTaggedUnion() throws Exception {
        assertThrows(IllegalArgumentException.class, () -> RootResult.invalidRoot(null));
        // A case with no value is written as a bare JSON string, not as an object.
        assertEquals("\"no_permission\"", RootResult.noPermission.toString());
        assertEquals(RootResult.other, RootResultSerializer.INSTANCE.deserialize("\"other\""));
        RootResult invalid = RootResult.invalidRoot(new UserRootInfo("r1", "h1"));
        String json = invalid.toString();
        // A case with a value becomes an object holding its tag and, under a key of the same name,
        // the value in its own tagged form.
        assertEquals("{\".tag\":\"invalid_root\",\"invalid_root\":{\".tag\":\"user\"," + IDS + "}}", json);
        RootResult read = RootResultSerializer.INSTANCE.deserialize(json);
        assertEquals(RootErrorKind.INVALID_ROOT, read.getKind());
        assertEquals(invalid, read);
    }
}
