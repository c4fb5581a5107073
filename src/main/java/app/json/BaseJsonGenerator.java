package app.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.json.DupDetector;
import com.fasterxml.jackson.core.json.JsonWriteContext;
import com.fasterxml.jackson.core.util.DefaultPrettyPrinter;

public abstract class BaseJsonGenerator extends JsonGenerator {

    static {
        Feature.WRITE_NUMBERS_AS_STRINGS.getMask();
        Feature.ESCAPE_NON_ASCII.getMask();
        Feature.STRICT_DUPLICATE_DETECTION.getMask();
    }

    /*
    /**********************************************************
    /* Configuration
    /**********************************************************
     */

    /**
     * Bit flag composed of bits that indicate which
     * {@link JsonGenerator.Feature}s are enabled.
     */
    protected int features;

    /*
    /**********************************************************
    /* Output state
    /**********************************************************
     */

    /**
     * Object that keeps track of the current contextual state of the generator.
     */
    protected JsonWriteContext writeContext;

    /*
    /**********************************************************
    /* Life-cycle
    /**********************************************************
     */

    protected BaseJsonGenerator(int features) {
        super();
        this.features = features;
        // The context gets a DupDetector built from this generator only when
        // STRICT_DUPLICATE_DETECTION.enabledIn(features) holds; otherwise it gets null.
        writeContext = JsonWriteContext.createRootContext(Feature.STRICT_DUPLICATE_DETECTION.enabledIn(features)
                        ? DupDetector.rootDetector(this) : null);
        // Read once here; later changes to features leave this flag as it is.
        writeNumbersAsStrings = Feature.WRITE_NUMBERS_AS_STRINGS.enabledIn(features);
    }

    /*
     * /**********************************************************
     * /* Configuration methods; others from base class
     * /**********************************************************
     */

    @Override
    public final BaseJsonGenerator useDefaultPrettyPrinter() {
        // A non-null getPrettyPrinter() is left as it is; this is returned either way so calls can be chained.
        if (getPrettyPrinter() != null) {
            return this;
        }
        setPrettyPrinter(new DefaultPrettyPrinter());
        return this;
    }

    public final JsonWriteContext getWriteContext() {
        return writeContext;
    }

    public final boolean hasFeature(Feature f) {
        // True when any bit of f.getMask() is set in features: features 0b0110 with mask 0b0010 gives
        // true, and a zero mask always gives false.
        return (features & f.getMask()) != 0;
    }

    /**
     * Flag that indicates whether numbers should be serialized
     * as JSON Strings or not; set based on
     * {@link JsonGenerator.Feature#WRITE_NUMBERS_AS_STRINGS}.
     */
    protected boolean writeNumbersAsStrings;
}
