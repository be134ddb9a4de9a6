/*
 * Provides layout sizing helpers: cached span and bound handles, three size types that measure
 * components, and conversions of sizes to pixels through one lazily created sizing engine. The
 * static helpers convert a size through getEngine, and the size types pick one of three layout
 * hints and take the largest measured value among the components.
 */
package app.data;

import java.awt.Component;
import java.awt.Container;
import java.io.Serializable;
import java.util.List;

public final class CoordinateSpace {
    private CoordinateSpace() {
    }

    /**
     * Built through the constructor with SPAN_KIND, unlike span(0).
     */
    public static final ResourceHandle ZERO_SPAN = spanWithBase(0);

    public static ResourceHandle span(int n) {
        return ResourceHandle.span(n);
    }

    public static ResourceHandle bound(int n) {
        return ResourceHandle.bound(n);
    }

    /**
     * Calls the handle constructor directly with SPAN_KIND rather than going through
     * ResourceHandle.span.
     */
    public static ResourceHandle spanWithBase(int n) {
        return new ResourceHandle(n, ResourceHandle.SPAN_KIND);
    }

    /**
     * Cached handles for the counts the layouts use often, so callers can share one instance per
     * count.
     */
    public static final ResourceHandle SPAN_1 = span(1);
    public static final ResourceHandle SPAN_2 = span(2);
    public static final ResourceHandle SPAN_3 = span(3);
    public static final ResourceHandle SPAN_4 = span(4);
    public static final ResourceHandle SPAN_5 = span(5);
    public static final ResourceHandle SPAN_6 = span(6);
    public static final ResourceHandle SPAN_7 = span(7);
    public static final ResourceHandle SPAN_8 = span(8);
    public static final ResourceHandle SPAN_9 = span(9);
    public static final ResourceHandle SPAN_11 = span(11);
    public static final ResourceHandle SPAN_14 = span(14);

    public static final ResourceHandle BOUND_1 = bound(1);
    public static final ResourceHandle BOUND_2 = bound(2);
    public static final ResourceHandle BOUND_3 = bound(3);
    public static final ResourceHandle BOUND_4 = bound(4);
    public static final ResourceHandle BOUND_5 = bound(5);
    public static final ResourceHandle BOUND_6 = bound(6);
    public static final ResourceHandle BOUND_7 = bound(7);
    public static final ResourceHandle BOUND_8 = bound(8);
    public static final ResourceHandle BOUND_9 = bound(9);
    public static final ResourceHandle BOUND_11 = bound(11);
    public static final ResourceHandle BOUND_14 = bound(14);

    public static LayoutMeasurer combine(LayoutMeasurer first, LayoutMeasurer second, LayoutMeasurer third) {
        return new CombinedMeasurer(first, second, third);
    }

    public static final SizeType MINIMUM = new SizeType("minimum");
    public static final SizeType PREFERRED = new SizeType("preferred");
    public static final SizeType DEFAULT = new SizeType("default");
    /**
     * Must list the constants in creation order, because each SizeType's ordinal indexes this
     * array in readResolve.
     */
    private static final SizeType[] SIZE_TYPES = { MINIMUM, PREFERRED, DEFAULT };

    /**
     * A size of zero returns 0 at once, without creating the engine; any other size maps to
     * computeWidth, as preferred maps to computeHeight and default to computeSpacing.
     */
    public static int minimumScaled(double size, Component arg) {
        if (size == 0.0) {
            return 0;
        } else {
            return getEngine().computeWidth(size, arg);
        }
    }

    public static int preferredScaled(double size, Component arg) {
        if (size == 0.0) {
            return 0;
        } else {
            return getEngine().computeHeight(size, arg);
        }
    }

    public static int defaultScaled(double size, Component arg) {
        if (size == 0.0) {
            return 0;
        } else {
            return getEngine().computeSpacing(size, arg);
        }
    }

    /**
     * Integer forms of the three scaled conversions above, with the same zero shortcut and the
     * same engine methods.
     */
    public static int minimumFixed(int size, Component arg) {
        if (size == 0) {
            return 0;
        } else {
            return getEngine().computeWidth(size, arg);
        }
    }

    public static int preferredFixed(int size, Component arg) {
        if (size == 0) {
            return 0;
        } else {
            return getEngine().computeHeight(size, arg);
        }
    }

    public static int defaultFixed(int size, Component arg) {
        if (size == 0) {
            return 0;
        } else {
            return getEngine().computeSpacing(size, arg);
        }
    }

    private static ComponentSizer engine;

    // created lazily on first use
    public static ComponentSizer getEngine() {
        if (engine == null) {
            engine = ComponentSizers.getDefault();
        }
        return engine;
    }

    static final class SizeType
            implements LayoutMeasurer, Serializable {
        private final transient String name;

        private SizeType(String name) {
            this.name = name;
        }

        /**
         * Accepts a short or long form of each name, such as "p" or "pref" for PREFERRED; any
         * other text, including the full word "minimum", returns null.
         */
        public static SizeType parse(String spec) {
            if (spec.equals("m") || spec.equals("min")) {
                return MINIMUM;
            } else if (spec.equals("p") || spec.equals("pref")) {
                return PREFERRED;
            } else if (spec.equals("d") || spec.equals("default")) {
                return DEFAULT;
            } else {
                return null;
            }
        }

        /**
         * The result is the largest value the chosen hint gives over all components, so widths 10
         * and 25 give 25, and an empty list gives 0.
         */
        public int measure(Container c, List components, LayoutHint x, LayoutHint pref, LayoutHint dflt) {
            // Identity comparison works because every SizeType is one of the three constants,
            // which readResolve keeps true after deserialization.
            LayoutHint alg = this == MINIMUM ? x : (this == PREFERRED ? pref : dflt);
            int result = 0;
            for (Component cc : (List<Component>) components) {
                result = Math.max(result, alg.measure(cc));
            }
            return result;
        }

        /**
         * Counts instances as they are built, giving MINIMUM 0, PREFERRED 1 and DEFAULT 2.
         */
        private static int nextOrdinal = 0;

        private final int ordinal = nextOrdinal++;

        public String toString() {
            // Returns the first letter of the name, such as "m" for MINIMUM, which is also a form
            // that parse accepts.
            return name.substring(0, 1);
        }

        /**
         * A deserialized copy is replaced by the constant of its ordinal, which keeps the name and
         * the identity that measure tests.
         */
        private Object readResolve() {
            return SIZE_TYPES[ordinal];
        }
    }
}
