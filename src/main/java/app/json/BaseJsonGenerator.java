package app.json;

import j0.g_2;
import j0.h_2;

public abstract class BaseJsonGenerator extends h_2 {

    static {
        g_2.WRITE_NUMBERS_AS_STRINGS.c();
        g_2.ESCAPE_NON_ASCII.c();
        g_2.STRICT_DUPLICATE_DETECTION.c();
    }

    /*
    /**********************************************************
    /* Configuration
    /**********************************************************
     */

    /**
     * Bit flag composed of bits that indicate which
     * {@link g_2}s are enabled.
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
    protected m0.e_2 writeContext;

    /*
    /**********************************************************
    /* Life-cycle
    /**********************************************************
     */

    protected BaseJsonGenerator(int features) {
        super();
        this.features = features;
        // The context gets an m0.b_2 built from this generator only when
        // STRICT_DUPLICATE_DETECTION.b(features) holds; otherwise it gets null.
        writeContext = m0.e_2.i(g_2.STRICT_DUPLICATE_DETECTION.b(features)
                        ? m0.b_2.c(this) : null);
        // Read once here; later changes to features leave this flag as it is.
        writeNumbersAsStrings = g_2.WRITE_NUMBERS_AS_STRINGS.b(features);
    }

    /*
     * /**********************************************************
     * /* Configuration methods; others from base class
     * /**********************************************************
     */

    @Override
    public final BaseJsonGenerator t() {
        // A non-null l() is left as it is; this is returned either way so calls can be chained.
        if (l() != null) {
            return this;
        }
        s(new o0.e_2());
        return this;
    }

    public final m0.e_2 getWriteContext() {
        return writeContext;
    }

    public final boolean hasFeature(g_2 f) {
        // True when any bit of f.c() is set in features: features 0b0110 with mask 0b0010 gives
        // true, and a zero mask always gives false.
        return (features & f.c()) != 0;
    }

    /**
     * Flag that indicates whether numbers should be serialized
     * as JSON Strings or not; set based on
     * {@link g_2#WRITE_NUMBERS_AS_STRINGS}.
     */
    protected boolean writeNumbersAsStrings;
}
